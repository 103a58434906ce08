/*
 * Event carrying a PrincipalVO together with, optionally, either a VendaPassagemParameter or an
 * EsquemaOperacionalEnum. Each constructor fills the VO and at most one of the other two, leaving
 * the rest null, so a receiver can tell which form was sent by which getter returns a value. Only
 * the VO can be replaced after construction.
 */
package br.com.lanbemex.principal.view.event;

import br.com.lanbemex.esquemaoperacional.view.EsquemaOperacionalEnum;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.vendapassagens.view.VendaPassagemParameter;

public class PrincipalActionEvent extends RJEvent {
	
	private PrincipalVO principalVO;
	private EsquemaOperacionalEnum tipoTela;
	private VendaPassagemParameter retorno;
	
	public PrincipalActionEvent(PrincipalVO principalVO) {
		super();
		this.principalVO = principalVO;
	}

	public PrincipalActionEvent(PrincipalVO principalVO, VendaPassagemParameter retorno) {
		super();
		this.principalVO = principalVO;
		this.retorno = retorno;
	}

	public PrincipalActionEvent(PrincipalVO principalVO, EsquemaOperacionalEnum tipoTela) {
		super();
		this.principalVO = principalVO;
		this.tipoTela = tipoTela;
	}

	public PrincipalVO getPrincipalVO() {
		return principalVO;
	}

	public void setPrincipalVO(PrincipalVO principalVO) {
		this.principalVO = principalVO;
	}

	public EsquemaOperacionalEnum getTipoTela() {
		return tipoTela;
	}

	public VendaPassagemParameter getRetorno() {
		return retorno;
	}
	
}
