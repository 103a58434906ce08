package br.com.lanbemex.driver;

import com.lanbemex.srvp.comm.AS400Comm;

import javax.enterprise.inject.Produces;

/**
 * Hands out the terminal's connection to the AS400 host.
 */
public class AS400CommProducer {

	@Produces
	@AS400Connector
	public AS400Comm getAS400Comm() {
		// Injection points get whatever AS400Comm.getInstance returns; this producer creates
		// nothing itself.
		return AS400Comm.getInstance();
	}
}
