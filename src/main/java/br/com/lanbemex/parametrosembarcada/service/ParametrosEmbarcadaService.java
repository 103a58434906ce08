/*
 * Loads and stores the on-board parameters through the injected CacheDB, with both calls using the
 * same group key, GRUPO. Reading fills a new value object and returns it as an already completed
 * future.
 */
package br.com.lanbemex.parametrosembarcada.service;

import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.ParametrosEmbarcadaVO;
import br.com.lanbemex.util.cache.db.CacheDB;

import java.sql.SQLException;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parameters of the on-board sale device, kept in the local database.
 */
@Singleton
public class ParametrosEmbarcadaService {

	private static final String GRUPO = "EMBARCADA";

	@Inject
	private CacheDB db;

	/**
	 * Any SQLException from the read propagates, and no future is built.
	 */
	public Future<ParametrosEmbarcadaVO> getParametrosEmbarcada() throws SQLException {
		ParametrosEmbarcadaVO parametros = new ParametrosEmbarcadaVO();
		db.ler(GRUPO, parametros);
		return new AsyncFutureResult<>(parametros);
	}

	public void salvarParametrosEmbarcada(ParametrosEmbarcadaVO parametros) throws SQLException {
		db.gravar(GRUPO, parametros);
	}
}
