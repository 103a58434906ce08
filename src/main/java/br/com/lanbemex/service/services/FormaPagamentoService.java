package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.returns.transporte.Voucher;

import java.util.Optional;

import javax.inject.Singleton;

/**
 * Checks of payment means on the host.
 */
@Singleton
public class FormaPagamentoService {

	/** The voucher's value; null when no voucher was typed; an unknown voucher throws. */
	public Voucher validarFormaPagamento(Optional<String> voucher) throws ComunicacaoAS400Exception {
		// An absent, empty or blank voucher returns null without calling the host.
		if (!voucher.isPresent() || voucher.get().trim().isEmpty()) {
			return null;
		}
		Voucher v = HostCall.comunicar(h -> h.validarVoucher(voucher.get()));
		// A null answer is treated as an unknown voucher and reported with the same exception type
		// as a host failure.
		if (v == null) {
			throw new ComunicacaoAS400Exception("Vale " + voucher.get() + " inválido.");
		}
		return v;
	}
}
