package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;

/**
 * Calls the AS400 host and turns its failures into the program's exceptions.
 */
public final class HostCall {

	/** One call on the host connection. */
	@FunctionalInterface
	public interface Chamada<T> {
		/**
		 * These three exceptions are the ones chamar maps. Anything else thrown propagates
		 * unchanged.
		 */
		T executar(AS400Comm host) throws AS400Exception, AS400MensagemException, AS400TimeOutException;
	}

	private HostCall() {
	}

	/** A host failure or time-out becomes ComunicacaoAS400Exception, a refusal CommonException (its message is for the user). */
	public static <T> T chamar(Chamada<T> c) throws ComunicacaoAS400Exception, CommonException {
		try {
			// The host connection is fetched from AS400Comm.getInstance() on every call.
			return c.executar(AS400Comm.getInstance());
		} catch (AS400Exception | AS400TimeOutException e) {
			throw new ComunicacaoAS400Exception(e.getMessage());
		} catch (AS400MensagemException e) {
			throw new CommonException(e.getMessage());
		}
	}

	/** Failures and refusals both as CommonException. */
	public static <T> T comum(Chamada<T> c) throws CommonException {
		try {
			// A refusal is already a CommonException and passes through unchanged.
			return chamar(c);
		} catch (ComunicacaoAS400Exception e) {
			throw new CommonException(e.getMessage());
		}
	}

	/** Failures and refusals both as ComunicacaoAS400Exception. */
	public static <T> T comunicar(Chamada<T> c) throws ComunicacaoAS400Exception {
		try {
			// A failure is already a ComunicacaoAS400Exception and passes through unchanged.
			return chamar(c);
		} catch (CommonException e) {
			throw new ComunicacaoAS400Exception(e.getMessage());
		}
	}
}
