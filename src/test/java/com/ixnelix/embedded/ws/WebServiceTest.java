package com.ixnelix.embedded.ws;

import static org.junit.Assert.assertEquals;

import com.ixnelix.application.AppTest;
import com.ixnelix.application.common.Printer;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.IxnelixSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The print-server client's rules, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest extends AppTest {

	@Before
	public void pointAtTheServer() throws Exception {
		startServer();
		IxnelixSettings settings = new IxnelixSettings();
		settings._ipAddress = address();
		settings._virtualDirectory = "ixnelix";
		ConfigData.instance().setIxnelixSettings(settings);
	}

	@Test
	public void printerListLeavesOutBlockedPrintersAndFiltersByBrand() {
		assertEquals(List.of("PRN-1", "PRN-2", "PRN-3"), ids(WebService.instance().getPrinterList(null)));
		assertEquals(List.of("PRN-1", "PRN-2"), ids(WebService.instance().getPrinterList("Acme")));
	}

	private static List<String> ids(List<Printer> printers) {
		List<String> ids = new ArrayList<>();
		for (Printer printer : printers)
			ids.add(printer._id);
		return ids;
	}
}
