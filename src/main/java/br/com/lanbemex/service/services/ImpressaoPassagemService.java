package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.ItemBuscaReserva;

import java.util.List;

import javax.inject.Singleton;

/**
 * Search of the tickets to print again or the reservations to confirm.
 */
@Singleton
public class ImpressaoPassagemService {

	/**
	 * By passenger name, or by document or ticket number when isNumDoc; reservations for the
	 * reservation confirmation modes, sold tickets otherwise.
	 */
	public List<ItemBuscaReserva> getReservas(String nome, String numDoc, boolean isNumDoc, String modalidadeTipo)
			throws ComunicacaoAS400Exception, CommonException {
		// Only the two reservation-confirmation modes search reservations. Any other tipo, null
		// included, searches sold tickets; the constant is on the left of equals, so null is safe.
		boolean reservas = Modalidade.ConfirmacaoReserva.getTipo().equals(modalidadeTipo)
				|| Modalidade.ConfirmacaoReservaAgencia.getTipo().equals(modalidadeTipo);
		return HostCall.chamar(h -> h.consultarReservas(nome, numDoc, isNumDoc, reservas));
	}
}
