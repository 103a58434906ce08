package br.com.lanbemex.model.vendapassagens.vo;

import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;

/** Data the sale screens open with: the detailed service (prices and seat map). */
public class InitializeVendaPassagensVO {

	private final ServicoDetalhado servicoDetalhado;

	/**
	 * Keeps the reference passed in; a null service is accepted and returned as null.
	 */
	public InitializeVendaPassagensVO(ServicoDetalhado servicoDetalhado) {
		this.servicoDetalhado = servicoDetalhado;
	}

	public ServicoDetalhado getServicoDetalhado() { return servicoDetalhado; }
}
