/*
 * Checks that PrinterList and QueueList compare entries by id while ignoring case. A null id
 * matches nothing, and get returns null for a missing index. Also checks that Preferences stores
 * and reads back the recent printer and queue lists, and that an empty or null list reads back as
 * absent.
 */
package com.ixnelix.application.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recent printers and queues: ids match whatever their case, and Preferences keeps the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentListsTest {

	/**
	 * The name is derived from the id, so a list read back from Preferences can be checked by
	 * name.
	 */
	private static Printer printer(String id) {
		Printer printer = new Printer();
		printer._id = id;
		printer._name = "Printer " + id;
		return printer;
	}

	private static Queue queue(String id) {
		Queue queue = new Queue();
		queue._queueId = id;
		queue._queueName = "Queue " + id;
		return queue;
	}

	@Test
	public void printerAndQueueListsMatchIdsRegardlessOfCase() {
		PrinterList printers = new PrinterList();
		printers.add(printer("PRN-1"));
		// A printer with a null id can be added but is not found by another null-id printer.
		printers.add(printer(null));
		assertTrue(printers.contains(printer("prn-1")));
		assertFalse(printers.contains(printer("PRN-2")));
		assertFalse(printers.contains(printer(null)));
		// remove finds "PRN-1" through "Prn-1"; a second remove finds nothing and returns false.
		assertTrue(printers.remove(printer("Prn-1")));
		assertFalse(printers.remove(printer("PRN-1")));
		// Only the null-id printer is left, at index 0, and get(1) returns null instead of
		// throwing.
		assertEquals(1, printers.size());
		assertNull(printers.get(1));

		QueueList queues = new QueueList();
		queues.add(queue("Q-1"));
		assertTrue(queues.contains(queue("q-1")));
		assertFalse(queues.contains(queue("Q-2")));
		assertTrue(queues.remove(queue("q-1")));
		assertEquals(0, queues.size());
		// An empty queue list also returns null for index 0.
		assertNull(queues.get(0));
	}

	@Test
	public void preferencesStoreReadBackAndClearTheRecentLists() {
		// Preferences needs a Context, which a plain activity built and set up by Robolectric
		// supplies.
		Preferences preferences = new Preferences(Robolectric.buildActivity(Activity.class).setup().get());
		// Lists that were never stored read back as null, not as empty lists.
		assertNull(preferences.getRecentPrinterList());
		assertNull(preferences.getRecentQueueList());

		PrinterList printers = new PrinterList();
		printers.add(printer("PRN-1"));
		printers.add(printer("PRN-2"));
		preferences.setRecentPrinterList(printers);
		QueueList queues = new QueueList();
		queues.add(queue("Q-1"));
		preferences.setRecentQueueList(queues);

		// The lists come back in their stored order, with their fields intact.
		assertEquals("Printer PRN-2", preferences.getRecentPrinterList().get(1)._name);
		assertEquals(2, preferences.getRecentPrinterList().size());
		assertEquals("Queue Q-1", preferences.getRecentQueueList().get(0)._queueName);

		// Storing an empty printer list and a null queue list both clear the stored value: each
		// reads back as null.
		preferences.setRecentPrinterList(new PrinterList());
		preferences.setRecentQueueList(null);
		assertNull(preferences.getRecentPrinterList());
		assertNull(preferences.getRecentQueueList());
	}
}
