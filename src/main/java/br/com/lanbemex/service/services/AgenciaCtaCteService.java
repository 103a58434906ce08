package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.AgenciaCtaCte;
import com.lanbemex.srvp.comm.returns.transporte.CabecalhoAgenciaCtaCte;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.RelatorioItemPadrao;

import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Current account of an agency with the bus companies.
 */
@Singleton
public class AgenciaCtaCteService {

	/** Entries of the agency (the clerk's own when blank) between two days, of the company when given, under a header with its balance. */
	public Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>> listarContaCorrente(String agencia, Date dataDe, Date dataAte, Empresa empresa)
			throws ComunicacaoAS400Exception, CommonException {
		// Null or blank becomes null; surrounding spaces are trimmed, so " 42 " gives 42.
		// Non-digit text such as "12a" throws NumberFormatException before any host call.
		Integer ag = agencia == null || agencia.trim().isEmpty() ? null : Integer.valueOf(agencia.trim());
		// Both days are taken in the JVM default zone, so an instant near midnight can fall on a
		// different day than in another zone. A null date throws NullPointerException, while a
		// null company is sent as null.
		return HostCall.chamar(h -> AS400Relatorios.contaCorrente(h, ag, dataDe.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
				dataAte.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), empresa == null ? null : empresa.getCodigo()));
	}

	/** Detail report of an entry: the movements of a settlement (LQ), or the entries of the period (the total item). */
	public Map<Integer, RelatorioItemPadrao> chamarItemContaCorrente(AgenciaCtaCte item) throws ComunicacaoAS400Exception {
		// Detail reports are returned as a map keyed by Integer.
		return HostCall.comunicar(h -> AS400Relatorios.itemContaCorrente(h, item));
	}

	/** Detail of a line of a detail report, by its key. */
	public Map<Integer, RelatorioItemPadrao> chamarItemContaCorrente(RelatorioItemPadrao item) throws ComunicacaoAS400Exception {
		return HostCall.comunicar(h -> AS400Relatorios.itemContaCorrente(h, item.getChave()));
	}
}
