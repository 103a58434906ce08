package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.CabecalhoBilheteiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemBilheteiroAgencia;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Ticket clerks of an agency and their cash sessions.
 */
@Singleton
public class BilheteiroService {

	/** The clerks of the agency (its code as text), each with his last session there, under a header with the agency balance. */
	public Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> findBilheteiros(String codigoString)
			throws ComunicacaoAS400Exception, CommonException {
		// The code is trimmed before parsing, so " 12 " is read as 12. A blank or non-numeric code
		// throws NumberFormatException before the host is called.
		return HostCall.chamar(h -> AS400Relatorios.bilheteiros(h, Integer.valueOf(codigoString.trim())));
	}

	/** Writes each session's net total into its item. */
	public void carregarSaldo(List<ItemBilheteiroAgencia> itens) throws ComunicacaoAS400Exception, CommonException {
		// There is one host call per item, in list order. A failure stops the loop: the items
		// before it keep their new saldo and the rest keep the old one.
		for (ItemBilheteiroAgencia i : itens) {
			i.setSaldo(HostCall.chamar(h -> AS400Relatorios.saldoCaixa(h, Integer.parseInt(i.getSessao()))));
		}
	}

	/** Report of the clerk's session. */
	public Map<Integer, String> relatorioVerCaixa(ItemBilheteiroAgencia item) throws ComunicacaoAS400Exception {
		return caixa(item, false);
	}

	/** Closes the clerk's session and reports it. */
	public Map<Integer, String> relatorioFecharCaixa(ItemBilheteiroAgencia item) throws ComunicacaoAS400Exception {
		return caixa(item, true);
	}

	/**
	 * The session is chosen by number alone. No day is sent and the fechada argument is null. Host
	 * refusals come out as ComunicacaoAS400Exception, as failures do.
	 */
	private static Map<Integer, String> caixa(ItemBilheteiroAgencia item, boolean fechar) throws ComunicacaoAS400Exception {
		return HostCall.comunicar(h -> AS400Relatorios.caixaBilheteiro(h, item.getBilheteiro(), null, Integer.valueOf(item.getSessao()), null, fechar));
	}
}
