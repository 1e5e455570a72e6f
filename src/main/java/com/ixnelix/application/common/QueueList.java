/*
 * Serializable wrapper around a list of Queue. ShareActivity passes it as an Intent extra,
 * Preferences stores it as Gson JSON, and lookups match _queueId ignoring case.
 */
package com.ixnelix.application.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueueList implements Serializable {
	private static final long serialVersionUID = 6014432809446807958L;

	public List<Queue> _queueList;
	
	public QueueList() {
		_queueList = new ArrayList<Queue>();
	}
	
	public QueueList(List<Queue> queueList) {
		_queueList = queueList;
	}
	
	public void add(Queue queue) {
		_queueList.add(queue);
	}
	
	/**
	 * An index at or past the size gives null, but a negative index still throws.
	 */
	public Queue get(int index) {
		if(index < _queueList.size()) {
			return _queueList.get(index);
		}
		
		return null;
	}
	
	public int size() {
		return _queueList != null ? _queueList.size() : 0;
	}

	private Queue find(Queue queue) {
		return queue != null ? find(queue._queueId) : null;
	}

	/**
	 * Returns the first queue whose _queueId equals the given id, ignoring case; a null id, null
	 * list or empty list gives null.
	 */
	private Queue find(String queueId) {
		if (queueId != null && _queueList != null && _queueList.size() > 0) {
			final int size = _queueList.size();
			for (int i = 0; i < size; i++) {
				if (queueId.equalsIgnoreCase(_queueList.get(i)._queueId)) {
					return _queueList.get(i);
				}
			}
		}

		return null;
	}
	
	public boolean contains(Queue queue) {
		return find(queue) != null;
	}
	
	/**
	 * Removes the stored queue with the matching id, not necessarily the object passed in, and
	 * returns false when none matches.
	 */
	public boolean remove(Queue queue) {
		Queue remove = find(queue);
		if(remove != null) {
			_queueList.remove(remove);
			return true;
		}
		return false;
	}
	
	public List<Queue> getQueueList() {
		return _queueList;
	}
}
