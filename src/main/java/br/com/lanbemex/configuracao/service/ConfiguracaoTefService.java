/*
 * Reads, inserts and updates the CONFIGURACAO_TEF row of a group through CacheDB, mapping columns
 * to ConfiguracaoTEFVO by position.
 */
package br.com.lanbemex.configuracao.service;

import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.ConfiguracaoTEFVO;
import br.com.lanbemex.util.cache.db.CacheDB;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * TEF (card terminal) settings per group, kept in the local database.
 */
@Singleton
public class ConfiguracaoTefService {

	@Inject
	private CacheDB db;

	/** The group's settings, or null when it has none. */
	public Future<ConfiguracaoTEFVO> getConfiguracaoTef(String grupo) throws SQLException {
		// Only the first row is read if the group has several; the query runs before the Future is
		// built.
		List<Object[]> l = db.consultar("SELECT EMPRESA, EMPRESA_TEF, FILIAL, PDV, IMPRIME_CUPOM, PINPAD, SERVIDOR_IP"
				+ " FROM CONFIGURACAO_TEF WHERE GRUPO = ?", grupo);
		if (l.isEmpty()) {
			return new AsyncFutureResult<>(null);
		}
		Object[] r = l.get(0);
		// Casts follow the SELECT column order, so IMPRIME_CUPOM (r[4]) comes before PINPAD
		// (r[5]); a column of another Java type throws ClassCastException here.
		return new AsyncFutureResult<>(new ConfiguracaoTEFVO(grupo, (String) r[0], (Integer) r[1], (Integer) r[2], (Integer) r[3],
				(Boolean) r[4], (Boolean) r[5], (String) r[6]));
	}

	public void salvarConfiguracaoTef(ConfiguracaoTEFVO tef) throws SQLException {
		db.executar("INSERT INTO CONFIGURACAO_TEF (EMPRESA, EMPRESA_TEF, FILIAL, PDV, PINPAD, IMPRIME_CUPOM, SERVIDOR_IP, GRUPO)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", valores(tef));
	}

	public void atualizarConfiguracaoTef(ConfiguracaoTEFVO tef) throws SQLException {
		db.executar("UPDATE CONFIGURACAO_TEF SET EMPRESA = ?, EMPRESA_TEF = ?, FILIAL = ?, PDV = ?, PINPAD = ?, IMPRIME_CUPOM = ?,"
				+ " SERVIDOR_IP = ? WHERE GRUPO = ?", valores(tef));
	}

	/**
	 * Order matches the placeholders of both statements: PINPAD before IMPRIME_CUPOM and GRUPO
	 * last, which in the UPDATE is the WHERE value; an UPDATE for an absent group changes no row.
	 */
	private static Object[] valores(ConfiguracaoTEFVO t) {
		return new Object[] { t.getEmpresa(), t.getEmpresaTef(), t.getFilial(), t.getPdv(), t.getPinpad(), t.getImprimeCupom(),
				t.getServidorIP(), t.getGrupo() };
	}
}
