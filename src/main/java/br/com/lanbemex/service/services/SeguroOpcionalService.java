package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.DocumentoVOBean;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.enums.TipoMovimentoFinanceiro;
import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;
import com.lanbemex.srvp.comm.returns.transporte.SeguroOpcionalImprimir;

import java.math.BigDecimal;
import java.util.Date;

import javax.inject.Singleton;

/**
 * Optional travel insurance sold with a ticket.
 */
@Singleton
public class SeguroOpcionalService {

	/** Issues the certificate of the ticket just sold (the seguro's ticket number); the passenger data typed stays in it. */
	public SeguroOpcionalImprimir addSeguroOpcional(VendaPassagemVO venda, SeguroOpcionalImprimir seguro)
			throws ComunicacaoAS400Exception, CommonException {
		// The ticket number is parsed before any host call. A blank or non-numeric number throws
		// NumberFormatException without reaching the host.
		int bilhete = Integer.parseInt(seguro.getNumeroBilhete().trim());
		return HostCall.chamar(h -> h.emitirSeguroOpcional(bilhete, seguro));
	}

	/** Certificate of a ticket, or null when it has none. */
	public SeguroOpcionalImprimir recuperarDadosSeguro(String origem, String numeroPassagem, Date dataViagem)
			throws ComunicacaoAS400Exception, CommonException {
		// Host refusals arrive as CommonException.
		return HostCall.chamar(h -> h.consultarSeguroOpcional(Integer.parseInt(numeroPassagem.trim())));
	}

	/** Basket item ("M.C.") for the insurance of a reserved seat, paid when the basket is confirmed. */
	public CestaVOBean reservarCesta(VendaPassagemVO venda) throws CommonException {
		// A configured code of 0 means the insurance cannot be sold. comum also turns a failed
		// lookup into CommonException.
		if (HostCall.comum(AS400Comm::consultarCodigoSeguroOpcional) == 0) {
			throw new CommonException("Seguro opcional não disponível.");
		}
		BigDecimal valor = venda.getServicoDetalhado().getValorSeguroOpcional();
		// The entry marked seguroOpcional is the income that pays the insurance when the basket is
		// confirmed.
		DespesaReceita dr = new DespesaReceita();
		dr.setSeguroOpcional(true);
		dr.setTipo(TipoMovimentoFinanceiro.RECEITAS);
		dr.setValor(valor);
		// The entry is dated when the item is built, not on the trip day.
		dr.setData(new Date());
		dr.setComentario("SEGURO OPCIONAL POLTRONA " + venda.getPoltrona());
		// "M.C." goes into the basket item as is. The insurance value is both the item's price and
		// the entry's value.
		return new CestaVOBean(venda.getPoltrona(), "M.C.", AS400Comm.data(venda.getDataViagem()), venda.getOrigem(),
				venda.getDestino(), valor, venda.getLocalEmbarque(), venda.getNome(),
				new DocumentoVOBean(venda.getTipoDocumento(), venda.getNumeroDocumento(), venda.getNacionalidade()),
				venda.isImpressaoPosterior(), venda.getTipoDocumento2(), venda.getNumeroDocumento2(), venda, null, dr);
	}
}
