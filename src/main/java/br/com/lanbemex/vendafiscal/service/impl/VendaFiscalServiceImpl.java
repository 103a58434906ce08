package br.com.lanbemex.vendafiscal.service.impl;

import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.bematech.exception.ImpressaoFiscalErrorCancelavelException;
import br.com.lanbemex.centralemissao.transporte.ComprovanteCartao;
import br.com.lanbemex.centralemissao.transporte.ControleFiscal;
import br.com.lanbemex.centralemissao.transporte.CupomFiscalEmbarque;
import br.com.lanbemex.centralemissao.transporte.Transporte;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.DevolucaoAnulacaoFiscalVO;
import br.com.lanbemex.ecf.ImpressaoPassagemFiscalVO;
import br.com.lanbemex.ecf.TermoDeRecusaVO;
import br.com.lanbemex.ecf.uteis.fiscal.ConstantesUtil;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.pagotarjeta.CCD;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.util.impressao.FiscalUtils;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;

import com.lanbemex.srvp.comm.returns.transporte.Cartao;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.event.ObserverException;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Prints what the sale flow fires: the ticket (fiscal coupon and boarding coupon), the refund or
 * cancellation, the refusal term and the card receipt. A terminal with its own fiscal printer
 * prints them there; one that uses the Central Emissão sends the ticket and the card receipt to it.
 */
public class VendaFiscalServiceImpl {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private ImpressaoBematechFiscal impressao;

	@Inject
	private CtrlImpressaoFiscal ctrlImpressaoFiscal;

	@Inject
	private CentralEmissaoService centralEmissaoService;

	@Inject
	private FiscalUtils fiscalUtils;

	/** Prints a sold ticket; through the Central Emissão the reply's fiscal counters go to the session. */
	void imprimirPassagem(@Observes @ImpressaoFiscal ImpressaoPassagemFiscalVO passagem) throws RestServiceException {
		VendaPassagemVO venda = passagem.getVendaPassagemVO();
		List<Object[]> itens = itens(venda, passagem.getConfirmacao());
		List<TransacaoFormaPagamento> formas = Stream.of(venda.getFp1(), venda.getFp2(), venda.getFp3())
				.filter(fp -> fp != null && fp.getDescricao() != null && fp.getValor() != null).collect(Collectors.toList());
		// cash pays what the other forms leave, all in cents as the host books them (the sale screen sends cash as 0)
		BigDecimal resto = itens.stream().map(i -> (BigDecimal) i[6]).reduce(BigDecimal.ZERO, BigDecimal::add).subtract(formas.stream()
				.filter(fp -> !"DI".equals(fp.getCodigo())).map(fp -> BigDecimal.valueOf(fp.getValor()).setScale(2, RoundingMode.HALF_UP)).reduce(BigDecimal.ZERO, BigDecimal::add));
		List<Object[]> pagamentos = formas.stream().map(fp -> new Object[] { fp.getDescricao(),
				"DI".equals(fp.getCodigo()) ? BigDecimal.valueOf(fp.getValor()).max(resto) : BigDecimal.valueOf(fp.getValor()).setScale(2, RoundingMode.HALF_UP) }).collect(Collectors.toList());
		CupomFiscalEmbarque c = cupom(venda, passagem.getConfirmacao(), itens, pagamentos);
		if (ctrlImpressaoFiscal.usaImpressoraFiscal()) {
			imprimirLocal(c, itens, pagamentos, venda.getCategoria());
		} else if (Boolean.TRUE.equals(dadosSessao.getConfiguracaoVO().getUsaCentralEmissao())) {
			dadosSessao.getGlobal().setCentralEmissaoControleFiscal((ControleFiscal) enviarCentralEmissao(c));
		}
	}

	/** A reservation's ticket printed when it is collected. */
	void imprimirPosterior(@Observes @ImpressaoPosterior ImpressaoPassagemFiscalVO passagem) throws RestServiceException {
		imprimirPassagem(passagem);
	}

	/**
	 * A refund or cancellation of a printed ticket: a management report with the amounts, and the
	 * cash paid back (price less fine) taken out of the drawer as a sangria. An exchange, whose fine
	 * is paid in a form of the new sale, pays the new ticket with the old one and takes no cash out.
	 */
	void devolucao(@Observes @DevolucaoAnulacaoFiscal DevolucaoAnulacaoFiscalVO d) throws RestServiceException {
		if (!ctrlImpressaoFiscal.usaImpressoraFiscal() || Boolean.TRUE.equals(d.getPossuiImpressaoPosterior())) {
			return;
		}
		BigDecimal multa = d.getMulta() == null ? BigDecimal.ZERO : d.getMulta();
		BigDecimal devolvido = d.getPreco().subtract(multa);
		impressao.relatorio(d.isRemarcacao() ? "REMARCACAO DE PASSAGEM" : "DEVOLUCAO DE PASSAGEM", ImpressaoBematechFiscal.linhas("VALOR PAGO R$",
				d.getPreco(), "MULTA R$", multa, "MULTA PAGA EM", d.getDescFormaPagoMulta(), "DEVOLVIDO R$", devolvido, "DEVOLVIDO EM", d.getDescFormaPago()));
		if (devolvido.signum() > 0 && "Dinheiro".equalsIgnoreCase(d.getDescFormaPago()) && d.getDescFormaPagoMulta() == null) {
			ctrlImpressaoFiscal.imprimirSangria(devolvido.setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
	}

	/** The refusal term, on the fiscal printer or, without one, as a text document. */
	void termoRecusa(@Observes @TermoRecusa TermoDeRecusaVO termo) throws IOException {
		List<String> l = ImpressaoBematechFiscal.linhas("SERVICO", termo.getServico(), "DATA", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(termo.getData().getTime()),
				"CATEGORIA", termo.getCategoria() == null ? null : termo.getCategoria().getDescription(), "", termo.getMensagem());
		l.add("Declaro que me foi oferecida a passagem nesta categoria e que a recusei.");
		l.add("");
		l.add("Assinatura: ______________________________");
		if (ctrlImpressaoFiscal.usaImpressoraFiscal()) {
			impressao.relatorio("TERMO DE RECUSA", l);
		} else {
			fiscalUtils.gravarDocumento("TERMO DE RECUSA", l);
		}
	}

	/** Receipt of the card payments of a sale, when the configuration asks for it. */
	void comprovanteCartao(@Observes @CCD RJParameterEvent<VendaPassagemVO> evento) throws RestServiceException {
		VendaPassagemVO venda = evento.getParameter();
		List<TransacaoFormaPagamento> cartoes = Stream.of(venda.getFp1(), venda.getFp2(), venda.getFp3())
				.filter(fp -> fp != null && ConstantesUtil.isDebitoCredito(fp.getCodigo())).collect(Collectors.toList());
		if (cartoes.isEmpty() || !Boolean.TRUE.equals(dadosSessao.getConfiguracaoVO().getImpCupomCartao())) {
			return;
		}
		if (ctrlImpressaoFiscal.usaImpressoraFiscal()) {
			impressao.imprimeComprovanteCartao(cartoes.stream().map(VendaFiscalServiceImpl::comprovante).collect(Collectors.toList()));
		} else if (Boolean.TRUE.equals(dadosSessao.getConfiguracaoVO().getUsaCentralEmissao())) {
			ComprovanteCartao c = new ComprovanteCartao();
			for (int i = 0; i < cartoes.size() && i < 2; i++) {
				String n = i == 0 ? "" : "2";
				TransacaoFormaPagamento fp = cartoes.get(i);
				Object[] d = comprovante(fp);
				put(c, "idFormaPago" + (i + 1), fp.getCodigo(), "importeTarjeta" + n, ((BigDecimal) d[1]).toPlainString(), "descFormaPago" + n,
						d[0], "autorizacaoSitef" + n, d[2], "cantParcelasTarjeta" + n, d[3], "nsuHostSitef" + n, d[4]);
			}
			enviarCentralEmissao(c);
		}
	}

	/**
	 * Sends the request to the session's Central Emissão terminal. A failure is thrown unchecked
	 * with its message, which CDI then hands to the sale as it is (a checked one it wraps in an
	 * ObserverException without a message).
	 */
	private Object enviarCentralEmissao(Object requisicao) {
		try {
			return centralEmissaoService.enviar(dadosSessao.getGlobal().getCentralEmissaoImpressoraFiscalCE(), requisicao);
		} catch (RestServiceException e) {
			throw new ObserverException(e.getMessage(), e);
		}
	}

	/**
	 * A card payment on the receipt: description, amount, authorisation, installments, NSU and host
	 * NSU; a payment made on the card terminal carries the terminal's answer.
	 */
	private static Object[] comprovante(TransacaoFormaPagamento fp) {
		Cartao t = fp.getCartao();
		return t == null ? new Object[] { fp.getDescricao(), BigDecimal.valueOf(fp.getValor()), fp.getNumeroDocumento(), "1", fp.getEntidade(), fp.getEntidade() }
				: new Object[] { fp.getDescricao(), BigDecimal.valueOf(fp.getValor()), t.getAutorizacao(), t.getParcelas(), t.getNsu(), t.getNsu() };
	}

	/** Fiscal coupon then boarding coupon (none for a sale made on the onboard device). */
	private void imprimirLocal(CupomFiscalEmbarque c, List<Object[]> itens, List<Object[]> pagamentos, CategoriaVO categoria) throws RestServiceException {
		try {
			impressao.imprimeBillhetePassagem(c.getEmbarque(), c.getDestino(), c.getLinha(), c.getAgencia(), c.getData(), c.getHora(), c.getPoltrona(),
					c.getPlataforma(), c.getTipoPassagem(), c.getRg(), c.getNome(), c.getEndereco(), c.getuFDestino(), itens, pagamentos, c.getTotalDevolver(),
					new StringBuilder(c.getMensagemPromocional()), c.getCodOrigem(), c.getCodDestino(), c.getClaseDescricao(), c.getTipoServico(),
					c.getPrecioCompleto(), c.getNumeroPassagem(), c.getNumeroServico(), null, c.getCodClasseServicio(), null, c.getCodigoCliente(),
					c.getDescLinha(), c.getDataViagem());
		} catch (ImpressaoFiscalErrorCancelavelException e) {
			impressao.cancelaCupom();
			throw e;
		}
		if (c.getNumeroEmbarcada() == null || c.getNumeroEmbarcada().isEmpty()) {
			impressao.imprimeCupomEmbarque(c.getDadosFiscalRazaoSocial(), null, null, null, null, null, c.getServico(), c.getDataHoraViagem(),
					c.getEmbarque(), null, c.getDestino(), null, c.getPoltrona(), c.getBilhete(), c.getPlataforma(), c.getTipopassagem(), c.getNome(),
					c.getNumDoc(), c.getUsuario(), c.getAgencia(), c.getLinha(), c.getPrefixo(), c.getDatahoravenda(), c.getValorTarifa(),
					c.getValorPedagio(), c.getValorTaxaEmbarque(), c.getValorSeguro(), c.getValorOutros(), c.getIcms(), c.getPorcDescuento(), null,
					categoria, c.getFormaPago(), c.getClasse(), c.getTipoServico(), ImpressaoBematechFiscal.TipoCorrida.getTipoCorrida(c.getTipoViagem()),
					c.getCodOrigem(), c.getCodDestino(), null, null, null, null, null, false, c.getPrecioCompleto(), null, c.getNumDoc2(),
					c.getDescDocTipo(), c.getDescDocTipo2(), null, c.getDescFormaPago1(), null, null, c.getDataVenda(), c.getNumPassagem(),
					c.getNumServico(), null, c.getDescLinha(), null, null, c.getCobraIcmsTaxa(), c.getCobraIcmsPedagio(), c.getCobraIcmsTarifa(), null,
					null, null);
		}
	}

	/**
	 * Coupon items: fare, boarding tax, insurance, toll and others, each as code, description,
	 * product, tax rate, unit, quantity, price in cents (as the sale screen rounds its total),
	 * discount type, discount, totaliser. The fare pays the route's ICMS; tax and toll only when
	 * the sale says so.
	 */
	private List<Object[]> itens(VendaPassagemVO venda, ConfirmacaoVendaReservaPassagem conf) {
		Double pIcms = conf.getPercentualICMS();
		String icms = pIcms == null || pIcms == 0 ? "II" : String.format("T%04d", Math.round(pIcms * 100));
		List<Object[]> l = new ArrayList<>();
		item(l, "01", "TARIFA", venda.getPTarifa(), icms, true);
		item(l, "02", "TAXA DE EMBARQUE", venda.getPTaxa(), Boolean.TRUE.equals(conf.getAtribuirICMSTaxa()) ? icms : "NN", false);
		item(l, "03", "SEGURO", venda.getPSeguro(), "II", false);
		item(l, "04", "PEDAGIO", venda.getPPedagio(), Boolean.TRUE.equals(conf.getAtribuirICMSPedagio()) ? icms : "NN", false);
		item(l, "05", "OUTROS", venda.getPOutros(), "NN", false);
		return l;
	}

	private static void item(List<Object[]> l, String codigo, String descricao, BigDecimal valor, String aliquota, boolean sempre) {
		if (valor != null && (sempre || valor.signum() > 0)) {
			l.add(new Object[] { codigo, descricao, codigo, aliquota, "UN", BigDecimal.ONE, valor.setScale(2, RoundingMode.HALF_UP), "$", BigDecimal.ZERO, aliquota });
		}
	}

	/** The ticket as the Central Emissão request (also the source of the local printing). */
	private CupomFiscalEmbarque cupom(VendaPassagemVO v, ConfirmacaoVendaReservaPassagem conf, List<Object[]> itens, List<Object[]> pagamentos) {
		CupomFiscalEmbarque c = new CupomFiscalEmbarque();
		String data = v.getDataViagem() == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(v.getDataViagem().getTime());
		Date agora = new Date();
		CategoriaVO cat = v.getCategoria();
		BigDecimal total = itens.stream().map(i -> (BigDecimal) i[6]).reduce(BigDecimal.ZERO, BigDecimal::add);
		String forma = pagamentos.isEmpty() ? null : (String) pagamentos.get(0)[0];
		// the placeholders that the sale sets for the Central Emissão are cleared as in SelecionarPoltronaBS.imprimirPassagem
		String nome = v.getNome() != null && v.getNome().contains("TOKEN") ? "" : v.getNome();
		boolean semDocumento = v.getTipoDocumento() != null && v.getTipoDocumento().contains("XXX");
		put(c, "dadosFiscalRazaoSocial", v.getNomeEmpresa(), "servico", v.getServico(), "numServico", v.getServico(), "numeroServico", v.getServico(),
				"dataHoraViagem", data + " " + v.getHoraViagem(), "data", data, "dataViagem", data, "dataServico", data, "hora", v.getHoraViagem(),
				"embarque", localidade(v.getOrigem()), "destino", localidade(v.getDestino()), "codOrigem", v.getOrigem(), "codDestino", v.getDestino(),
				"poltrona", v.getPoltrona(), "plataforma", v.getPlataforma(), "bilhete", conf.getNumeroPassagemGeradoSRVP(),
				"numPassagem", conf.getNumeroPassagemGeradoSRVP(), "numeroPassagem", conf.getNumeroPassagemGeradoSRVP(),
				"tipopassagem", cat.getDescription(), "tipoPassagem", cat.getDescription(), "nome", nome, "numDoc", semDocumento ? "" : v.getNumeroDocumento(),
				"descDocTipo", semDocumento ? "" : v.getTipoDocumento(), "numDoc2", v.getNumeroDocumento2(), "descDocTipo2", v.getTipoDocumento2(), "rg", v.getNumeroDocumento2(),
				"usuario", dadosSessao.getUsuarioSessao().getCodigo(), "agencia", String.valueOf(v.getAgencia()), "linha", v.getLinha(),
				"descLinha", conf.getDescricaoLinha(), "prefixo", v.getPrefixo(), "datahoravenda", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(agora),
				"dataVenda", new SimpleDateFormat("dd/MM/yyyy").format(agora), "numeroEmbarcada", v.getNumeroEmbarcada(), "classe", conf.getClaseCarro(),
				"claseDescricao", conf.getClaseCarro(), "tipoViagem", v.getTipoViagem(), "formaPago", forma, "descFormaPago1", forma,
				"codigoCliente", v.getCodigoCliente(), "mensagemPromocional", "", "precioCompleto", total.toPlainString(),
				"valorTarifa", v.getPTarifa(), "valorPedagio", v.getPPedagio(), "valorTaxaEmbarque", v.getPTaxa(), "valorSeguro", v.getPSeguro(),
				"valorOutros", v.getPOutros(), "icms", conf.getPercentualICMS() == null ? null : BigDecimal.valueOf(conf.getPercentualICMS()),
				"porcDescuento", BigDecimal.valueOf(v.getPercentualDesconto() == null ? 0 : v.getPercentualDesconto()).setScale(2),
				"totalDevolver", BigDecimal.ZERO, "cobraIcmsTarifa", Boolean.TRUE, "cobraIcmsTaxa", conf.getAtribuirICMSTaxa(),
				"cobraIcmsPedagio", conf.getAtribuirICMSPedagio(), "vendaManual", Boolean.FALSE, "remarcacao", v.isRemarcacao(), "isSegundaVia", Boolean.FALSE,
				"categoriaGrupoCodigo", String.valueOf(cat.getCodigo()), "categoriaGrupoDescricao", cat.getDescription(),
				"categoriaGrupoDescricao2", cat.getDescricao2(), "categoriaGrupoDescricao3", cat.getDescricao3(), "categoriaGrupoDesconto", cat.getDesconto(),
				"categoriaGrupoDescontoOTR", cat.getDescontoOTR(), "categoriaGrupoDescontoPEA", cat.getDescontoPEA(),
				"categoriaGrupoDescontoSEG", cat.getDescontoSEG(), "categoriaGrupoDescontoTAX", cat.getDescontoTAX(),
				"categoriaGrupoDescontoTAR", cat.getDescontoTAR(), "categoriaGrupoQuantidadeMinima", cat.getQuantidadeMinima(),
				"categoriaGrupoQuantidadeMinimaDto", cat.getQuantidadeMinimaDto(), "categoriaGrupoSequencia", cat.getSequencia(),
				"categoriaGrupoResolucaoIdoso", cat.getResolucaoIdoso(), "categoriaGrupoTipoDesconto", cat.getTipoDesconto());
		String[] campos = { "Codigo", "Descricao", "CodigoProduto", "Aliquota", "TipoQuantidade", "Quantidade", "ValorUnitario", "TipoDesconto", "ValorDesconto",
				"TotalizadorParcial" };
		String[] nomes = { "Tarifa", "Taxa", "Seguro", "Pedagio", "Outros" };
		for (Object[] i : itens) {
			for (int k = 0; k < campos.length; k++) {
				c.put("item" + nomes[Integer.parseInt((String) i[0]) - 1] + campos[k], i[k]);
			}
		}
		for (int k = 0; k < pagamentos.size(); k++) {
			put(c, "formasPago" + (k + 1) + "Descricao", pagamentos.get(k)[0], "formasPago" + (k + 1) + "Valor", pagamentos.get(k)[1]);
		}
		return c;
	}

	private String localidade(String codigo) {
		Localidade l = codigo == null ? null : dadosSessao.localidadesProperty().get(Integer.valueOf(codigo.trim()));
		return l == null ? codigo : l.getDescription();
	}

	private static void put(Transporte t, Object... nomeValor) {
		for (int i = 0; i < nomeValor.length; i += 2) {
			t.put((String) nomeValor[i], nomeValor[i + 1]);
		}
	}
}
