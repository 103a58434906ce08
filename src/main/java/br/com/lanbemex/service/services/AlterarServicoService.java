package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.model.vendapassagens.vo.InitializeVendaPassagensVO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;

import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Passengers of a trip: their data, and their move to a seat of another trip.
 */
@Singleton
public class AlterarServicoService {

	@Inject
	private VendaPassagensService vendaPassagensService;

	public void alterarServico(ItemAlterarServico item) throws ComunicacaoAS400Exception, CommonException {
		// The lambda returns null only to fit chamar, which takes a function with a result.
		HostCall.chamar(h -> {
			h.alterarPassageiro(item);
			return null;
		});
	}

	/** Sold and reserved seats of the service on that day. */
	public List<ItemAlterarServico> consultarServico(Integer servico, Date data) throws ComunicacaoAS400Exception {
		// The day is taken in the JVM default zone; a null date throws NullPointerException.
		return HostCall.comunicar(h -> h.consultarPassageiros(servico, data.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()));
	}

	/** Moves the passenger to seat poltronaNova of the service on that day; false when it cannot (seat taken, trip not serving the section, host down). */
	public boolean doTransferencia(Integer servico, LocalDate dataViagem, ItemAlterarServico item, PrincipalVO principalVO) {
		try {
			// The ticket and seat numbers are trimmed and parsed here. Non-numeric or null text
			// throws a runtime exception that is not caught below, so it propagates instead of
			// giving false.
			return HostCall.chamar(h -> h.transferirPassagem(Integer.parseInt(item.getNumeroPassagem().trim()), servico, dataViagem,
					Integer.parseInt(item.getPoltronaNova().trim())));
		} catch (ComunicacaoAS400Exception | CommonException e) {
			// Any host or business error becomes false, and its cause is not kept.
			return false;
		}
	}

	public Future<InitializeVendaPassagensVO> getInitializeVendaPassagensVO(PrincipalVO principalVO)
			throws ComunicacaoAS400Exception, CommonException {
		return vendaPassagensService.getInitializeVendaPassagensVO(principalVO);
	}

	/** Ends the use of the trip whose seat map was open. */
	public void liberarServico() throws ComunicacaoAS400Exception, CommonException {
		// Same null-returning lambda as alterarServico, since no result is needed.
		HostCall.chamar(h -> {
			h.liberarServico();
			return null;
		});
	}
}
