/* Stand-in for the AS400 host library (not available): refusal by the host, with a message for the user. */
package com.lanbemex.srvp.comm.exceptions;

public class AS400MensagemException extends Exception {

	private static final long serialVersionUID = 1L;

	public AS400MensagemException(String message) {
		super(message);
	}
}
