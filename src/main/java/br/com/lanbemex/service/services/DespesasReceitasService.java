package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.util.cache.db.load.DespesasReceitasLoadDB;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.enums.Modo;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Cash expense and income entries: recorded in the clerk's session on the host and kept in this terminal's local history.
 */
@Singleton
public class DespesasReceitasService {

	@Inject
	private DespesasReceitasLoadDB despesasReceitasLoadDB;

	/** The entries of the local history, oldest first. */
	public Future<List<DespesaReceita>> carregaGrid() throws SQLException {
		// load runs here, before the Future is built. The caller therefore waits for the query,
		// and SQLException comes from this method.
		return new AsyncFutureResult<>(despesasReceitasLoadDB.load());
	}

	/** Records the entry in the session (one waiting in the basket, Modo.VALIDAR, is only checked) and adds it to the local history. */
	public void confirmacao(DespesaReceita dr)
			throws AS400Exception, AS400MensagemException, AS400TimeOutException, SQLException, ComunicacaoAS400Exception {
		// An entry still waiting in the basket is only checked. Any other mode is recorded in the
		// session.
		if (dr.getModo() == Modo.VALIDAR) {
			AS400Relatorios.validarDespesaReceita(AS400Comm.getInstance(), dr);
		} else {
			AS400Comm.getInstance().confirmaDespesasReceitas(dr, null);
		}
		// The local history is written only after the host call returns. If this save fails, the
		// host has the entry and the history lacks it.
		despesasReceitasLoadDB.save(dr);
	}

	/** Records the reversal of the entry (modo ANULAR) and takes it off the local history. */
	public void anuluar(DespesaReceita dr) throws AS400Exception, AS400MensagemException, AS400TimeOutException, SQLException {
		// The host goes first. A host failure leaves the local history untouched.
		AS400Comm.getInstance().confirmaDespesasReceitas(dr, null);
		despesasReceitasLoadDB.delete(dr);
	}

	/** Deletes the entry from the open session (modo ELIMINAR) and from the local history. */
	public void eliminar(DespesaReceita dr)
			throws AS400Exception, AS400MensagemException, AS400TimeOutException, SQLException, ComunicacaoAS400Exception {
		AS400Comm.getInstance().confirmaDespesasReceitas(dr, null);
		despesasReceitasLoadDB.delete(dr);
	}

	/**
	 * Clears only this terminal's history. Entries on the host stay.
	 */
	public void apagarHistoricoLocal() throws SQLException {
		despesasReceitasLoadDB.deleteAll();
	}
}
