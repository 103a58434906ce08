package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.RecuperacaoFechamentoCaixa;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Cash sessions on the host: check and closing of the clerk's own and of another clerk's, and the closings of a period.
 */
@Singleton
public class CaixaService {

	/** Report of the logged clerk's open session. */
	public Map<Integer, String> conferirCaixa() throws ComunicacaoAS400Exception {
		// comunicar reports host refusals as ComunicacaoAS400Exception too, the only exception
		// this method declares.
		return HostCall.comunicar(AS400Relatorios::conferirCaixa);
	}

	/** Closes the logged clerk's session (the host opens his next one); the report is of the closed session. */
	public Map<Integer, String> fechamentoCaixa() throws ComunicacaoAS400Exception {
		return HostCall.comunicar(AS400Relatorios::fecharCaixa);
	}

	/** Closings between two days. Agency "0000", a blank clerk and a blank company mean all; the company comes as "code - description". */
	public Map<Integer, String> consultarFechamentoCaixa(Calendar de, Calendar ate, String agencia, String bilheteiro, String empresa,
			boolean resumo) throws ComunicacaoAS400Exception {
		// Null, blank, or any text that parses to 0 ("0000", "0") means all agencies and is sent
		// as null. Non-numeric text throws NumberFormatException before the host is called.
		Integer ag = agencia == null || agencia.trim().isEmpty() || Integer.parseInt(agencia.trim()) == 0 ? null : Integer.valueOf(agencia.trim());
		String bil = bilheteiro == null || bilheteiro.trim().isEmpty() ? null : bilheteiro.trim();
		// Only the code before " - " is sent: "12 - Description" gives "12". Text without " - " is
		// sent whole, trimmed.
		String emp = empresa == null || empresa.trim().isEmpty() ? null : empresa.split(" - ")[0].trim();
		return HostCall.comunicar(h -> AS400Relatorios.consultarFechamentos(h, AS400Comm.data(de), AS400Comm.data(ate), ag, bil, emp, resumo));
	}

	/** Report of a closed session of the clerk: the one numbered, or the one of that day. */
	public Map<Integer, String> recuperacaoFechamentoCaixa(RecuperacaoFechamentoCaixa recuperacao) throws ComunicacaoAS400Exception {
		return outro(recuperacao, true, false);
	}

	/** Report of another clerk's open session. */
	public Map<Integer, String> conferirCaixaOutros(RecuperacaoFechamentoCaixa recuperacao) throws ComunicacaoAS400Exception {
		return outro(recuperacao, false, false);
	}

	/** Closes another clerk's open session and reports it. */
	public Map<Integer, String> fechamentoCaixaOutros(RecuperacaoFechamentoCaixa recuperacao) throws ComunicacaoAS400Exception {
		return outro(recuperacao, false, true);
	}

	/**
	 * fechada true selects an already closed session, by number or by day. False selects the open
	 * one. fechar asks the host to close it.
	 */
	private static Map<Integer, String> outro(RecuperacaoFechamentoCaixa r, boolean fechada, boolean fechar) throws ComunicacaoAS400Exception {
		// The day is taken in the JVM's default zone. A null date stays null, so the host goes by
		// the session number.
		LocalDate data = r.getData() == null ? null : r.getData().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		return HostCall.comunicar(h -> AS400Relatorios.caixaBilheteiro(h, r.getBilheteiro(), data, r.getSessao(), fechada, fechar));
	}
}
