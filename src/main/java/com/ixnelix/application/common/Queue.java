/*
 * Serializable record of one print queue and its printer; QueueList matches entries by _queueId,
 * ignoring case.
 */
package com.ixnelix.application.common;

import java.io.Serializable;

public class Queue implements Serializable {
	/*
	 * {"id":"37f2n1ux1","name":"Word","printerId":"1ymal8js2-xxx","printerName":"xxx","printerIp":"203.0.113.10"}
	 */
	private static final long serialVersionUID = -397689043903107911L;
	public String _queueId;
	public String _queueName;
	
	public String _printerId;
	public String _printerName;
	public String _printerIp;
}
