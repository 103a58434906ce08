/*
 * Receives request objects from a channel, prints them on the fiscal printer and builds a reply
 * object for the caller. processarObjeto chooses a branch by runtime type: a ping string, a
 * printer-counter query, a card receipt, a fiscal ticket followed by a boarding coupon, a trip
 * start document, or a manifest. Card receipts, tickets and trip start documents first check for
 * an open non-fiscal receipt and a pending Z reduction. A status text is fired when a request
 * starts, when it succeeds and when it fails. The ticket branch writes its reply to the stream
 * itself, then keeps printing, and from then on returns null.
 */
package br.com.lanbemex.centralemissao.comm.controller;

import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.bematech.vo.VendaManualVO;
import br.com.lanbemex.centralemissao.transporte.ComprovanteCartao;
import br.com.lanbemex.centralemissao.transporte.ControleFiscal;
import br.com.lanbemex.centralemissao.transporte.CupomFiscalEmbarque;
import br.com.lanbemex.centralemissao.transporte.DocumentoInicioViagem;
import br.com.lanbemex.centralemissao.transporte.ErroRequisicao;
import br.com.lanbemex.centralemissao.transporte.ManifestoFiscalEmbarcada;
import br.com.lanbemex.centralemissao.transporte.RequisicaoOk;
import br.com.lanbemex.centralemissao.transporte.RetornoDocumentoInicioViagem;
import br.com.lanbemex.centralemissao.transporte.RetornoManifestoFiscalEmbarcada;
import br.com.lanbemex.centralemissao.util.CEConfigSingleton;
import br.com.lanbemex.centralemissao.view.CentralEmissao;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.uteis.fiscal.ConstantesUtil;
import br.com.lanbemex.ecf.vo.ImpressoraFiscal;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.server.rest.dto.LocalidadeDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.utils.MoneyUtils;

import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

/**
 * Holds only injected collaborators, so calls share no per-request state; the printer objects and
 * the session are shared by every call.
 */
public class CtrlCanalECF {

	@Inject
	@CDILogger
	private Logger log;

	/**
	 * Session data that supplies the printer's serial number for ControleFiscal and the user's
	 * agency for manifests.
	 */
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private MoneyUtils moneyUtils;

	/**
	 * Format picked by the qualifier; it is used only to parse the ticket's service-date string
	 * into a Date.
	 */
	@Inject
	@RJDateFormat(DateFormatEnum.PADRAO_DATA_DMA)
	private DateFormat df_dma;

	@Inject
	public CtrlImpressaoFiscal ctrlImpressaoFiscal;

	@Inject
	private ImpressaoBematechFiscal impressaoBematechFiscal;

	@Inject
	private CEConfigSingleton configCE;
	
	@Inject
	private EmbarcadaWS serviceEmbarcada;
	
	/**
	 * Status channel: each request fires a "in use" text first, then either an "available" text or
	 * an error text.
	 */
	@Inject
	@CentralEmissao
	private Event<String> statusCentralEmissao;

	/**
	 * The incoming argument is discarded and a new ControleFiscal is built. getSerieSubSerie must
	 * give at least four entries, read as serie, subserie, CCF and COO; a shorter array throws,
	 * and both callers turn that into an ErroRequisicao. The URL joins the configured client host
	 * and port with a colon, e.g. "host" and 8080 give "host:8080".
	 */
	private Object buscaControleImpressao(Object objeto) throws Exception {

		String[] controle = this.impressaoBematechFiscal.getSerieSubSerie();
		ImpressoraFiscal impressoraFiscal = this.impressaoBematechFiscal.getImpressoraFiscal();
		// Side effect: reloads the tax rates into the printer object the session shares, before
		// the counters are packaged.
		impressoraFiscal.setAliquotas(this.impressaoBematechFiscal.buscarAliquotas());

		objeto = new ControleFiscal();
		((ControleFiscal) objeto).setSerie(controle[0]);
		((ControleFiscal) objeto).setSubserie(controle[1]);
		((ControleFiscal) objeto).setCcf(controle[2]);
		((ControleFiscal) objeto).setCoo(controle[3]);
		((ControleFiscal) objeto).setNumSerie20(dadosSessao.getImpressoraFiscalDTO().getNumeroSerie20());
		((ControleFiscal) objeto).setUrl(this.configCE.getConfiguracaoCentralEmissaoVO().getEnderecoClienteCE() + ":"
				+ this.configCE.getConfiguracaoCentralEmissaoVO().getPortaClienteCE());

		return objeto;
	}

	/**
	 * Takes one received object and returns the reply: "PONG", a ControleFiscal, RequisicaoOk, a
	 * return wrapper, an ErroRequisicao, the input unchanged for unhandled types, or null once a
	 * ticket's reply has already been written to outputStream.
	 */
	public Object processarObjeto(ObjectOutputStream outputStream, Object objeto){
		// Fired before any validation, so the status shows "in use" even when the request fails at
		// once.
		statusCentralEmissao.fire("Central de Emissão em uso...");
		try {

			// These pre-checks run only for the three printing types; ping, counter queries and
			// manifests skip them. Anything thrown here reaches the outer catch and becomes an
			// ErroRequisicao.
			if (objeto instanceof ComprovanteCartao || objeto instanceof CupomFiscalEmbarque || objeto instanceof DocumentoInicioViagem) {

				this.ctrlImpressaoFiscal.validaComprovanteNaoFiscalAberto();

				// validarReducaoZCE is consulted only when the printer reports a pending Z
				// reduction; an exception from it stops the request before any printing.
				if (this.ctrlImpressaoFiscal.reducaoZPendente(false)) {
					this.ctrlImpressaoFiscal.validarReducaoZCE();
				}
			}

			// A string that is not exactly "PING" is returned unchanged as the reply.
			if (objeto instanceof String) {
	
				if (objeto.toString().equals("PING")) {
	
					objeto = "PONG";
				}
	
			} else if (objeto instanceof ControleFiscal) {
	
				// A failure to read the counters gives a specific ErroRequisicao while the status
				// still ends as "available", not as the error text.
				try {
					objeto = buscaControleImpressao(objeto);
				} catch (Exception e) {
					objeto = new ErroRequisicao("Não foi possível recuperar as informações da Impressora Fiscal.");
				}

			} else if (objeto instanceof ComprovanteCartao) {
	
				// Builds up to two card rows, one per card slot, and prints them as a single card
				// receipt.
				ComprovanteCartao cartao = (ComprovanteCartao) objeto;
	
				List<Object[]> cartoes = new ArrayList<Object[]>();
	
				// Row layout is description, amount, authorization, installments, and the host NSU
				// twice. A slot is used only when its amount is not blank and its payment form
				// counts as debit or credit.
				if (StringUtils.isNotBlank(cartao.getImporteTarjeta()) && ConstantesUtil.isDebitoCredito(cartao.getIdFormaPago1())) {
					cartoes.add(new Object[] { cartao.getDescFormaPago(), this.moneyUtils.instanciar(cartao.getImporteTarjeta()),
							cartao.getAutorizacaoSitef(), cartao.getCantParcelasTarjeta(), cartao.getNsuHostSitef(), cartao.getNsuHostSitef() });
				}
	
				if (StringUtils.isNotBlank(cartao.getImporteTarjeta2()) && ConstantesUtil.isDebitoCredito(cartao.getIdFormaPago2())) {
					cartoes.add(new Object[] { cartao.getDescFormaPago2(), this.moneyUtils.instanciar(cartao.getImporteTarjeta2()),
							cartao.getAutorizacaoSitef2(), cartao.getCantParcelasTarjeta2(), cartao.getNsuHostSitef2(), cartao.getNsuHostSitef2() });
				}
				// Called even when both slots were skipped and the list is empty, unlike the
				// ticket branch.
				this.impressaoBematechFiscal.imprimeComprovanteCartao(cartoes);
				objeto = new RequisicaoOk();
			
			} else if (objeto instanceof CupomFiscalEmbarque) {
	
				// One timer covers the whole ticket flow; it is logged after the fiscal ticket and
				// again after the boarding coupon.
				long timer = System.currentTimeMillis();
	
				CupomFiscalEmbarque fiscalembarque = (CupomFiscalEmbarque) objeto;
				List<Object[]> cartoes = new ArrayList<Object[]>();
	
				// Same card rows as the card receipt branch, plus a null check on the payment-form
				// id before the debit/credit test.
				if (fiscalembarque.getIdFormaPago1() != null && StringUtils.isNotBlank(fiscalembarque.getImporteTarjeta()) && ConstantesUtil.isDebitoCredito(fiscalembarque.getIdFormaPago1())) {
					cartoes.add(new Object[] { fiscalembarque.getDescFormaPago(), this.moneyUtils.instanciar(fiscalembarque.getImporteTarjeta()),
							fiscalembarque.getAutorizacaoSitef(), fiscalembarque.getCantParcelasTarjeta(), fiscalembarque.getNsuHostSitef(), fiscalembarque.getNsuHostSitef() });
				}
	
				if (fiscalembarque.getIdFormaPago2() != null && StringUtils.isNotBlank(fiscalembarque.getImporteTarjeta2()) && ConstantesUtil.isDebitoCredito(fiscalembarque.getIdFormaPago2())) {
					cartoes.add(new Object[] { fiscalembarque.getDescFormaPago2(), this.moneyUtils.instanciar(fiscalembarque.getImporteTarjeta2()),
							fiscalembarque.getAutorizacaoSitef2(), fiscalembarque.getCantParcelasTarjeta2(), fiscalembarque.getNsuHostSitef2(), fiscalembarque.getNsuHostSitef2() });
				}
	
				// A card receipt is printed only if at least one card slot qualified.
				if (!cartoes.isEmpty()) {
					this.impressaoBematechFiscal.imprimeComprovanteCartao(cartoes);
				}
	
				// Up to three payment rows of (description, value); a slot is included when its
				// description is non-null, and its value may still be null.
				List<Object[]> itemsFormasPago = new ArrayList<Object[]>(0);
	
				if (fiscalembarque.getFormasPago1Descricao() != null) {
					itemsFormasPago.add(new Object[] { fiscalembarque.getFormasPago1Descricao(), fiscalembarque.getFormasPago1Valor() });
				}
	
				if (fiscalembarque.getFormasPago2Descricao() != null) {
					itemsFormasPago.add(new Object[] { fiscalembarque.getFormasPago2Descricao(), fiscalembarque.getFormasPago2Valor() });
				}
	
				if (fiscalembarque.getFormasPago3Descricao() != null) {
					itemsFormasPago.add(new Object[] { fiscalembarque.getFormasPago3Descricao(), fiscalembarque.getFormasPago3Valor() });
				}
	
				// Up to five ticket items (fare, fee, insurance, toll, other), each a ten-column
				// row, included when its code is non-null. The column order must match what
				// imprimeBillhetePassagem reads.
				List<Object[]> itemsBilhete = new ArrayList<Object[]>(0);
	
				if (fiscalembarque.getItemTarifaCodigo() != null) {
					itemsBilhete.add(new Object[] { fiscalembarque.getItemTarifaCodigo(), fiscalembarque.getItemTarifaDescricao(), fiscalembarque.getItemTarifaCodigoProduto(), fiscalembarque.getItemTarifaAliquota(), fiscalembarque.getItemTarifaTipoQuantidade(), fiscalembarque.getItemTarifaQuantidade(),
							fiscalembarque.getItemTarifaValorUnitario(), fiscalembarque.getItemTarifaTipoDesconto(), fiscalembarque.getItemTarifaValorDesconto(), fiscalembarque.getItemTarifaTotalizadorParcial() });
				}
	
				if (fiscalembarque.getItemTaxaCodigo() != null) {
					itemsBilhete.add(new Object[] { fiscalembarque.getItemTaxaCodigo(), fiscalembarque.getItemTaxaDescricao(), fiscalembarque.getItemTaxaCodigoProduto(), fiscalembarque.getItemTaxaAliquota(), fiscalembarque.getItemTaxaTipoQuantidade(), fiscalembarque.getItemTaxaQuantidade(),
							fiscalembarque.getItemTaxaValorUnitario(), fiscalembarque.getItemTaxaTipoDesconto(), fiscalembarque.getItemTaxaValorDesconto(), fiscalembarque.getItemTaxaTotalizadorParcial() });
				}
	
				if (fiscalembarque.getItemSeguroCodigo() != null) {
					itemsBilhete.add(new Object[] { fiscalembarque.getItemSeguroCodigo(), fiscalembarque.getItemSeguroDescricao(), fiscalembarque.getItemSeguroCodigoProduto(), fiscalembarque.getItemSeguroAliquota(), fiscalembarque.getItemSeguroTipoQuantidade(),
							fiscalembarque.getItemSeguroQuantidade(), fiscalembarque.getItemSeguroValorUnitario(), fiscalembarque.getItemSeguroTipoDesconto(), fiscalembarque.getItemSeguroValorDesconto(), fiscalembarque.getItemSeguroTotalizadorParcial() });
				}
	
				if (fiscalembarque.getItemPedagioCodigo() != null) {
					itemsBilhete.add(new Object[] { fiscalembarque.getItemPedagioCodigo(), fiscalembarque.getItemPedagioDescricao(), fiscalembarque.getItemPedagioCodigoProduto(), fiscalembarque.getItemPedagioAliquota(), fiscalembarque.getItemPedagioTipoQuantidade(),
							fiscalembarque.getItemPedagioQuantidade(), fiscalembarque.getItemPedagioValorUnitario(), fiscalembarque.getItemPedagioTipoDesconto(), fiscalembarque.getItemPedagioValorDesconto(), fiscalembarque.getItemPedagioTotalizadorParcial() });
				}
	
				if (fiscalembarque.getItemOutrosCodigo() != null) {
					itemsBilhete.add(new Object[] { fiscalembarque.getItemOutrosCodigo(), fiscalembarque.getItemOutrosDescricao(), fiscalembarque.getItemOutrosCodigoProduto(), fiscalembarque.getItemOutrosAliquota(), fiscalembarque.getItemOutrosTipoQuantidade(),
							fiscalembarque.getItemOutrosQuantidade(), fiscalembarque.getItemOutrosValorUnitario(), fiscalembarque.getItemOutrosTipoDesconto(), fiscalembarque.getItemOutrosValorDesconto(), fiscalembarque.getItemOutrosTotalizadorParcial() });
				}
	
				// Remains null unless the sale is flagged as manual; later, a non-null manual with
				// the ES_PB_BA flag ends the branch early.
				VendaManualVO manual = null;
	
				if (fiscalembarque.getVendaManual()) {
					manual = new VendaManualVO();
					manual.setCodCliente(fiscalembarque.getManualCodCliente());
					manual.setCodLinha(fiscalembarque.getManualCodLinha());
					manual.setCodLugar(fiscalembarque.getManualCodLugar());
					manual.setDescTotalizadores(fiscalembarque.getManualDescTotalizadores());
					manual.setFolioPreimpreso(fiscalembarque.getManualFolioPreimpreso());
					manual.setSerie(fiscalembarque.getManualSerie());
					manual.setSubSerie(fiscalembarque.getManualSubSerie());
					manual.setaValorPedagio(fiscalembarque.getManualValorPedagio());
					manual.setaValorSeguro(fiscalembarque.getManualValorSeguro());
					manual.setaValorTarifa(fiscalembarque.getManualValorTarifa());
					manual.setaValorOutro(fiscalembarque.getManualValorOutro());
					manual.setaValorTaxaEmbarque(fiscalembarque.getManualValorTaxaEmbarque());
					manual.setaIcms(fiscalembarque.getManualaIcms());
					manual.setvIcms(fiscalembarque.getManualvIcms());
					manual.setManualES_PB_BA(fiscalembarque.getManualEsPbBa());
				}
	
				// An unparsable date is only logged; dataServico stays null and the ticket and
				// coupon print without it.
				Date dataServico = null;
				if (fiscalembarque.getDataServico() != null) {
					try {
						dataServico = this.df_dma.parse(fiscalembarque.getDataServico());
					} catch (ParseException e) {
						log.error(e.getMessage(), e);
					}
				}
				
				// Every "@MD5" in the promotional message is replaced with the printer's MD5
				// value, e.g. "ref @MD5" becomes "ref " plus that value. A null message throws
				// here and fails the whole request.
				String mensagemPromocional = fiscalembarque.getMensagemPromocional().toString();
				StringBuilder mensagemPromocionalMD5 = new StringBuilder(mensagemPromocional.replace("@MD5", this.impressaoBematechFiscal.getMD5()));
				
				this.impressaoBematechFiscal.imprimeBillhetePassagem(
						fiscalembarque.getEmbarque(), 
						fiscalembarque.getDestino(), 
						fiscalembarque.getLinha(), 
						fiscalembarque.getAgencia(), 
						fiscalembarque.getData(), 
						fiscalembarque.getHora(), 
						fiscalembarque.getPoltrona(), 
						fiscalembarque.getPlataforma(), 
						fiscalembarque.getTipoPassagem(), 
						fiscalembarque.getRg(), 
						fiscalembarque.getNome(), 
						fiscalembarque.getEndereco(), 
						fiscalembarque.getuFDestino(), 
						itemsBilhete, 
						itemsFormasPago, 
						fiscalembarque.getTotalDevolver(), 
						mensagemPromocionalMD5, 
						fiscalembarque.getCodOrigem(), 
						fiscalembarque.getCodDestino(), 
						fiscalembarque.getClaseDescricao(), 
						fiscalembarque.getTipoServico(), 
						fiscalembarque.getPrecioCompleto(), 
						fiscalembarque.getNumeroPassagem(), 
						fiscalembarque.getNumeroServico(), 
						dataServico,
						fiscalembarque.getCodClasseServicio(), manual, fiscalembarque.getCodigoCliente(), fiscalembarque.getDescLinha(), fiscalembarque.getDataViagem());
	
				// The counters are read after the ticket is printed, so serie, CCF and COO in the
				// reply show the printer state after this ticket.
				try {
					objeto = buscaControleImpressao(objeto);
				} catch (Exception e) {
					objeto = new ErroRequisicao("Não foi possível recuperar as informações da Impressora Fiscal.");
				}
	
				// The fiscal ticket time, formatted by msToHourSecond.
				log.info("CUPOM FISCAL :: " + msToHourSecond(System.currentTimeMillis() - timer));
	
				// Envia o retorno do cupom fiscal antes de imprimir o cupom de embarque
				try {
					// The reply is sent here, before the boarding coupon prints; a write failure
					// is only logged and printing goes on. Later errors in this branch still
					// replace the return value with an ErroRequisicao.
					outputStream.writeObject(objeto);
				} catch (IOException e1) {
					log.error(e1.getMessage(), e1);
				}
	
				// For manual ES_PB_BA sales no boarding coupon is printed and the control object
				// already written is returned.
				if (manual != null && manual.isManualES_PB_BA()) {
					return objeto;
				}

				// From here the branch ends with null, since its reply has already been written to
				// the stream.
				objeto = null;
				String categoriaGrupoCodigo = fiscalembarque.getCategoriaGrupoCodigo();
				// A null or empty code becomes a single space so that toCharArray()[0] always has
				// a character: "" gives ' ', while "AB" gives 'A'.
				if (categoriaGrupoCodigo == null || categoriaGrupoCodigo.isEmpty()) {
					categoriaGrupoCodigo = " ";
				}

				CategoriaVO categoriaGrupo = new CategoriaVO(categoriaGrupoCodigo.toCharArray()[0], fiscalembarque.getCategoriaGrupoDescricao());
				categoriaGrupo.setDesconto(fiscalembarque.getCategoriaGrupoDesconto());
				categoriaGrupo.setDescontoTAX(fiscalembarque.getCategoriaGrupoDescontoTAX());
				categoriaGrupo.setDescontoSEG(fiscalembarque.getCategoriaGrupoDescontoSEG());
				categoriaGrupo.setDescontoPEA(fiscalembarque.getCategoriaGrupoDescontoPEA());
				categoriaGrupo.setDescontoOTR(fiscalembarque.getCategoriaGrupoDescontoOTR());
				categoriaGrupo.setDescontoTAR(fiscalembarque.getCategoriaGrupoDescontoTAR());
				categoriaGrupo.setSequencia(fiscalembarque.getCategoriaGrupoSequencia());
				categoriaGrupo.setDescricao2(fiscalembarque.getCategoriaGrupoDescricao2());
				categoriaGrupo.setDescricao3(fiscalembarque.getCategoriaGrupoDescricao3());
				categoriaGrupo.setQuantidadeMinima(fiscalembarque.getCategoriaGrupoQuantidadeMinima());
				categoriaGrupo.setQuantidadeMinimaDto(fiscalembarque.getCategoriaGrupoQuantidadeMinimaDto());
				categoriaGrupo.setTipoDesconto(fiscalembarque.getCategoriaGrupoTipoDesconto());
				categoriaGrupo.setResolucaoIdoso(fiscalembarque.getCategoriaGrupoResolucaoIdoso());

				// An open fiscal coupon is cancelled before the boarding coupon; a
				// RestServiceException from the cancel is only logged, and other exceptions go to
				// the outer catch.
				if (this.impressaoBematechFiscal.verificaCupomFiscalAberto()) {
					try {
						this.impressaoBematechFiscal.cancelaCupom();
					} catch (RestServiceException e) {
						log.error(e.getMessage(), e);
					}
				}
				
				// Either locality may stay null, and the coupon is printed with whatever was
				// found.
				LocalidadeDTO origemDTO = null;
				LocalidadeDTO destinoDTO = null;
				
				try {
					// If either code is not numeric or a lookup fails, the error is only
					// logged, and one or both DTOs stay null for printing.
					origemDTO = this.serviceEmbarcada.buscaLocalidadePorId(Integer.valueOf(fiscalembarque.getCodOrigem()));
					destinoDTO = this.serviceEmbarcada.buscaLocalidadePorId(Integer.valueOf(fiscalembarque.getCodDestino()));
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
				
				// The boarding coupon prints only when numeroEmbarcada is null or empty; otherwise
				// the branch ends after the fiscal ticket.
				if(fiscalembarque.getNumeroEmbarcada() == null || fiscalembarque.getNumeroEmbarcada().isEmpty()) {
					
					// The first copy passes null as its last argument and returns a COO string,
					// which is passed to the second copy.
					String cooCupomPrimeiraVia = this.impressaoBematechFiscal.imprimeCupomEmbarque(
							fiscalembarque.getDadosFiscalRazaoSocial(),
							fiscalembarque.getDadosFiscalEndereco(), 
							fiscalembarque.getDadosFiscalCNPJ(), 
							fiscalembarque.getDadosFiscalInscricaoEstadual(), 
							fiscalembarque.getDadosFiscalInscricaoMunicipal(), 
							fiscalembarque.getDadosFiscalTelefone(), 
							fiscalembarque.getServico(),
							fiscalembarque.getDataHoraViagem(), 
							fiscalembarque.getEmbarque(), 
							fiscalembarque.getCveEstadoOrigem(), 
							fiscalembarque.getDestino(), 
							fiscalembarque.getCveEstadoDestino(), 
							fiscalembarque.getPoltrona(), 
							fiscalembarque.getBilhete(), 
							fiscalembarque.getPlataforma(), 
							fiscalembarque.getTipopassagem(), 
							fiscalembarque.getNome(),
							fiscalembarque.getNumDoc(), 
							fiscalembarque.getUsuario(), 
							fiscalembarque.getAgencia(), 
							fiscalembarque.getLinha(), 
							fiscalembarque.getPrefixo(), 
							fiscalembarque.getDatahoravenda(),
							fiscalembarque.getValorTarifa(), 
							fiscalembarque.getValorPedagio(), 
							fiscalembarque.getValorTaxaEmbarque(), 
							fiscalembarque.getValorSeguro(),
							fiscalembarque.getValorOutros(), 
							fiscalembarque.getIcms(), 
							fiscalembarque.getPorcDescuento(), 
							fiscalembarque.getTarifaPromocional(), 
							categoriaGrupo, 
							fiscalembarque.getFormaPago(), 
							fiscalembarque.getClasse(), 
							fiscalembarque.getTipoServico(), 
							ImpressaoBematechFiscal.TipoCorrida.getTipoCorrida(fiscalembarque.getTipoViagem()), 
							fiscalembarque.getCodOrigem(), fiscalembarque.getCodDestino(), 
							fiscalembarque.getCooBilhetePassagemReimpressao(), 
							fiscalembarque.getCodDescontoReimpressao(), 
							fiscalembarque.getDatahoraEmissaoReimpressao(), 
							fiscalembarque.getCcfReimpressao(),
							fiscalembarque.getOutrosTributos(), 
							fiscalembarque.getIsSegundaVia(), fiscalembarque.getPrecioCompleto().toString(),
							fiscalembarque.getNumFidelidade(), fiscalembarque.getNumDoc2(), fiscalembarque.getDescDocTipo(), fiscalembarque.getDescDocTipo2(),
							fiscalembarque.getTarifaOriginalAlias(), fiscalembarque.getDescFormaPago1(), fiscalembarque.getDescTelefone(),
							fiscalembarque.getTributoOutros(), fiscalembarque.getDataVenda(),
							fiscalembarque.getNumPassagem(), fiscalembarque.getNumServico(), dataServico, fiscalembarque.getDescLinha(),
							fiscalembarque.getNumeroEmbarcada(), fiscalembarque.getCooAhve(),
							fiscalembarque.getCobraIcmsTaxa(), fiscalembarque.getCobraIcmsPedagio(), fiscalembarque.getCobraIcmsTarifa(),
							origemDTO, destinoDTO,
							null);
					
					// Imprimir a Segunda Via
					if (new BigDecimal("100.00").equals(fiscalembarque.getPorcDescuento()) || fiscalembarque.getRemarcacao()) {
						// A second copy prints when the discount equals 100.00 or the sale is a
						// rebooking. BigDecimal.equals also compares scale, so a discount of "100"
						// or "100.0" does not match "100.00" and gets no second copy.
						this.impressaoBematechFiscal.imprimeCupomEmbarque( 
								fiscalembarque.getDadosFiscalRazaoSocial(),
								fiscalembarque.getDadosFiscalEndereco(), 
								fiscalembarque.getDadosFiscalCNPJ(), 
								fiscalembarque.getDadosFiscalInscricaoEstadual(), 
								fiscalembarque.getDadosFiscalInscricaoMunicipal(),
								fiscalembarque.getDadosFiscalTelefone(), 
								fiscalembarque.getServico(), 
								fiscalembarque.getDataHoraViagem(), 
								fiscalembarque.getEmbarque(), 
								fiscalembarque.getCveEstadoOrigem(), 
								fiscalembarque.getDestino(), 
								fiscalembarque.getCveEstadoDestino(),
								fiscalembarque.getPoltrona(), 
								fiscalembarque.getBilhete(), 
								fiscalembarque.getPlataforma(), 
								fiscalembarque.getTipopassagem(), 
								fiscalembarque.getNome(), 
								fiscalembarque.getNumDoc(), 
								fiscalembarque.getUsuario(), 
								fiscalembarque.getAgencia(), 
								fiscalembarque.getLinha(), 
								fiscalembarque.getPrefixo(), 
								fiscalembarque.getDatahoravenda(), 
								fiscalembarque.getValorTarifa(), 
								fiscalembarque.getValorPedagio(), 
								fiscalembarque.getValorTaxaEmbarque(), 
								fiscalembarque.getValorSeguro(), 
								fiscalembarque.getValorOutros(), 
								fiscalembarque.getIcms(), 
								fiscalembarque.getPorcDescuento(), 
								fiscalembarque.getTarifaPromocional(), 
								categoriaGrupo,
								fiscalembarque.getFormaPago(), 
								fiscalembarque.getClasse(), 
								fiscalembarque.getTipoServico(), 
								ImpressaoBematechFiscal.TipoCorrida.getTipoCorrida(fiscalembarque.getTipoViagem()),
								fiscalembarque.getCodOrigem(), fiscalembarque.getCodDestino(), 
								fiscalembarque.getCooBilhetePassagemReimpressao(), fiscalembarque.getCodDescontoReimpressao(), 
								fiscalembarque.getDatahoraEmissaoReimpressao(), fiscalembarque.getCcfReimpressao(),
								fiscalembarque.getOutrosTributos(), 
								fiscalembarque.getIsSegundaVia(), fiscalembarque.getPrecioCompleto().toString(),
								fiscalembarque.getNumFidelidade(), fiscalembarque.getNumDoc2(), fiscalembarque.getDescDocTipo(), fiscalembarque.getDescDocTipo2(),
								fiscalembarque.getTarifaOriginalAlias(), fiscalembarque.getDescFormaPago1(), fiscalembarque.getDescTelefone(),
								fiscalembarque.getTributoOutros(), fiscalembarque.getDataVenda(),
								fiscalembarque.getNumPassagem(), fiscalembarque.getNumServico(), dataServico, fiscalembarque.getDescLinha(),
								fiscalembarque.getNumeroEmbarcada(), fiscalembarque.getCooAhve(), 
								fiscalembarque.getCobraIcmsTaxa(), fiscalembarque.getCobraIcmsPedagio(), fiscalembarque.getCobraIcmsTarifa(),
								origemDTO, destinoDTO, cooCupomPrimeiraVia);
					}
				}
				
				// Total time since the timer started, covering the fiscal ticket, the reply and
				// the boarding coupon or coupons.
				log.info("CUPOM EMBARQUE :: " + msToHourSecond(System.currentTimeMillis() - timer));
	
			} else if (objeto instanceof DocumentoInicioViagem) {
	
				// Trip start document: clears any open fiscal coupon, then prints the opening
				// document.
				DocumentoInicioViagem div = (DocumentoInicioViagem) objeto;
	
				// Unlike the ticket branch, a failed cancel here is not caught locally, so it
				// aborts the request with an ErroRequisicao.
				if (this.impressaoBematechFiscal.verificaCupomFiscalAberto()) {
					this.impressaoBematechFiscal.cancelaCupom();
				}
	
				// The reply wraps whatever imprimeAberturaDNFCE returns for this document.
				objeto = new RetornoDocumentoInicioViagem(this.ctrlImpressaoFiscal.imprimeAberturaDNFCE(div));
	
			} else if (objeto instanceof ManifestoFiscalEmbarcada) {
				
				// The manifest is missing from the pre-check list above, so it skips the
				// non-fiscal receipt and Z reduction checks.
				ManifestoFiscalEmbarcada manifesto =  (ManifestoFiscalEmbarcada) objeto;
	
				if (this.impressaoBematechFiscal.verificaCupomFiscalAberto()) {
					this.impressaoBematechFiscal.cancelaCupom();
				}
				
				log.info("IMPRESSÃO MANIFESTO EMBARCADA");
				
				String servicoId = manifesto.getServico();
				Integer div = manifesto.getDiv();
				// The agency comes from the session user, not from the manifest.
				Integer codigoAgencia = this.dadosSessao.getUsuarioSessao().getAgencia();
				
				this.impressaoBematechFiscal.imprimirManifestoFiscalEmbarcada(servicoId, div, codigoAgencia);
				
				// The reply echoes the manifest's div value back to the caller.
				objeto = new RetornoManifestoFiscalEmbarcada(div);
			}
			
			// Reached by every branch that did not return early, including unhandled types that
			// return unchanged.
			statusCentralEmissao.fire("Central de Emissão disponivel...");
		} catch (Exception e) {
			// Any exception from any branch becomes an ErroRequisicao carrying its message, which
			// may be null for exceptions without one.
			objeto = new ErroRequisicao(e.getMessage());
			log.error(e.getMessage(), e);
			statusCentralEmissao.fire("Erro ao imprimir... ");
		}

		return objeto;
	}

	/**
	 * Formats milliseconds as hours:minutes:seconds, cutting off leftover milliseconds. Hours take
	 * at least three digits and grow past 999. Example: 3,725,000 ms gives seg = 3725 % 60 = 5,
	 * min = 62 % 60 = 2, hor = 1, so "001:02:05".
	 */
	private String msToHourSecond(long ms) {

		long seg = (ms / 1000) % 60;
		long min = (ms / (60 * 1000)) % 60;
		long hor = ms / (3600 * 1000);

		return String.format("%03d:%02d:%02d", hor, min, seg);
	}
}
