/* Stand-in for the AS400 host library (not available): failure talking to the host. */
package com.lanbemex.srvp.comm.exceptions;

public class AS400Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public AS400Exception(String message) {
		super(message);
	}
}
