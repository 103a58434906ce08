/*
 * Ticket print request built on Transporte: each getter returns the value put under its own name
 * with get dropped and the next letter lower-cased, or null if absent. Values are grouped by
 * prefix: issuer data (dadosFiscal), trip and passenger data, reprint data, categoriaGrupo, manual
 * sale values, five item blocks of ten fields each, up to three formasPago, and card values under
 * the same keys as ComprovanteCartao, so the same put calls fill either request.
 */
package br.com.lanbemex.centralemissao.transporte;

import java.math.BigDecimal;

/**
 * Request to print a ticket: the fiscal coupon (items, payments, card receipt) and the boarding coupon.
 */
public class CupomFiscalEmbarque extends Transporte {

	/**
	 * Both ends of the socket deserialize against this value; changing it makes objects written
	 * with the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String getters cast to String inside the getter, so a value put with another type throws
	 * ClassCastException here, not at put.
	 */
	public String getDadosFiscalRazaoSocial() {
		return g("dadosFiscalRazaoSocial");
	}

	public String getDadosFiscalEndereco() {
		return g("dadosFiscalEndereco");
	}

	public String getDadosFiscalCNPJ() {
		return g("dadosFiscalCNPJ");
	}

	public String getDadosFiscalInscricaoEstadual() {
		return g("dadosFiscalInscricaoEstadual");
	}

	public String getDadosFiscalInscricaoMunicipal() {
		return g("dadosFiscalInscricaoMunicipal");
	}

	public String getDadosFiscalTelefone() {
		return g("dadosFiscalTelefone");
	}

	public String getServico() {
		return g("servico");
	}

	public String getDataHoraViagem() {
		return g("dataHoraViagem");
	}

	public String getEmbarque() {
		return g("embarque");
	}

	public String getCveEstadoOrigem() {
		return g("cveEstadoOrigem");
	}

	public String getDestino() {
		return g("destino");
	}

	public String getCveEstadoDestino() {
		return g("cveEstadoDestino");
	}

	public String getPoltrona() {
		return g("poltrona");
	}

	public String getBilhete() {
		return g("bilhete");
	}

	public String getPlataforma() {
		return g("plataforma");
	}

	/**
	 * Keys are case-sensitive: tipopassagem and tipoPassagem, read by the next getter, are two
	 * separate values, and a put under one leaves the other null.
	 */
	public String getTipopassagem() {
		return g("tipopassagem");
	}

	public String getTipoPassagem() {
		return g("tipoPassagem");
	}

	/**
	 * Keys with suffix 2, such as numDoc2 and descDocTipo2, are stored apart from the unsuffixed
	 * ones and never fall back to them.
	 */
	public String getNome() {
		return g("nome");
	}

	public String getNumDoc() {
		return g("numDoc");
	}

	public String getNumDoc2() {
		return g("numDoc2");
	}

	public String getDescDocTipo() {
		return g("descDocTipo");
	}

	public String getDescDocTipo2() {
		return g("descDocTipo2");
	}

	public String getRg() {
		return g("rg");
	}

	public String getEndereco() {
		return g("endereco");
	}

	/**
	 * The key is uFDestino exactly, with a lower-case u and upper-case F, matching the getter name
	 * after get.
	 */
	public String getuFDestino() {
		return g("uFDestino");
	}

	public String getUsuario() {
		return g("usuario");
	}

	public String getAgencia() {
		return g("agencia");
	}

	public String getLinha() {
		return g("linha");
	}

	public String getDescLinha() {
		return g("descLinha");
	}

	public String getPrefixo() {
		return g("prefixo");
	}

	public String getDatahoravenda() {
		return g("datahoravenda");
	}

	public String getData() {
		return g("data");
	}

	/**
	 * data, hora, dataVenda, dataViagem, datahoravenda and dataServico are strings read as put; no
	 * parsing or format is applied.
	 */
	public String getHora() {
		return g("hora");
	}

	public String getDataVenda() {
		return g("dataVenda");
	}

	public String getDataViagem() {
		return g("dataViagem");
	}

	/**
	 * numPassagem and numeroPassagem, read further down, are distinct keys, as are numServico and
	 * numeroServico; each getter sees only what was put under its own key.
	 */
	public String getNumPassagem() {
		return g("numPassagem");
	}

	public String getNumServico() {
		return g("numServico");
	}

	public String getNumeroPassagem() {
		return g("numeroPassagem");
	}

	public String getNumeroServico() {
		return g("numeroServico");
	}

	public String getNumeroEmbarcada() {
		return g("numeroEmbarcada");
	}

	public String getCooAhve() {
		return g("cooAhve");
	}

	public String getNumFidelidade() {
		return g("numFidelidade");
	}

	public String getDescTelefone() {
		return g("descTelefone");
	}

	public String getClasse() {
		return g("classe");
	}

	public String getClaseDescricao() {
		return g("claseDescricao");
	}

	public String getCodClasseServicio() {
		return g("codClasseServicio");
	}

	public String getTipoServico() {
		return g("tipoServico");
	}

	public String getTipoViagem() {
		return g("tipoViagem");
	}

	public String getFormaPago() {
		return g("formaPago");
	}

	/**
	 * descFormaPago1 is a different key from descFormaPago, which getDescFormaPago reads near the
	 * end with the card values.
	 */
	public String getDescFormaPago1() {
		return g("descFormaPago1");
	}

	public String getCodigoCliente() {
		return g("codigoCliente");
	}

	public String getCodOrigem() {
		return g("codOrigem");
	}

	public String getCodDestino() {
		return g("codDestino");
	}

	public String getDataServico() {
		return g("dataServico");
	}

	public String getMensagemPromocional() {
		return g("mensagemPromocional");
	}

	public String getPrecioCompleto() {
		return g("precioCompleto");
	}

	public String getTarifaPromocional() {
		return g("tarifaPromocional");
	}

	public String getTarifaOriginalAlias() {
		return g("tarifaOriginalAlias");
	}

	/**
	 * outrosTributos and tributoOutros, read next, are separate keys; neither getter falls back to
	 * the other.
	 */
	public String getOutrosTributos() {
		return g("outrosTributos");
	}

	public String getTributoOutros() {
		return g("tributoOutros");
	}

	/**
	 * The four Reimpressao values are plain strings as put; nothing here converts or checks them.
	 */
	public String getCooBilhetePassagemReimpressao() {
		return g("cooBilhetePassagemReimpressao");
	}

	public String getCodDescontoReimpressao() {
		return g("codDescontoReimpressao");
	}

	public String getDatahoraEmissaoReimpressao() {
		return g("datahoraEmissaoReimpressao");
	}

	public String getCcfReimpressao() {
		return g("ccfReimpressao");
	}

	/**
	 * Money getters cast to BigDecimal, so these keys must be put as BigDecimal; a String such as
	 * "10,00" throws ClassCastException on read.
	 */
	public BigDecimal getValorTarifa() {
		return g("valorTarifa");
	}

	public BigDecimal getValorPedagio() {
		return g("valorPedagio");
	}

	public BigDecimal getValorTaxaEmbarque() {
		return g("valorTaxaEmbarque");
	}

	public BigDecimal getValorSeguro() {
		return g("valorSeguro");
	}

	public BigDecimal getValorOutros() {
		return g("valorOutros");
	}

	public BigDecimal getIcms() {
		return g("icms");
	}

	public BigDecimal getPorcDescuento() {
		return g("porcDescuento");
	}

	public BigDecimal getTotalDevolver() {
		return g("totalDevolver");
	}

	/**
	 * Boolean getters return null, not false, when the key was never put; assigning that result to
	 * a boolean throws NullPointerException on unboxing.
	 */
	public Boolean getCobraIcmsTaxa() {
		return g("cobraIcmsTaxa");
	}

	public Boolean getCobraIcmsPedagio() {
		return g("cobraIcmsPedagio");
	}

	public Boolean getCobraIcmsTarifa() {
		return g("cobraIcmsTarifa");
	}

	public Boolean getVendaManual() {
		return g("vendaManual");
	}

	public Boolean getRemarcacao() {
		return g("remarcacao");
	}

	/**
	 * The key keeps the is prefix, isSegundaVia, since only get is dropped from the getter's name.
	 */
	public Boolean getIsSegundaVia() {
		return g("isSegundaVia");
	}

	/**
	 * The categoriaGrupo values come in three types: strings for codes, descriptions and the five
	 * Desconto suffixes, BigDecimal for categoriaGrupoDesconto, and Integer for the quantity and
	 * sequence values.
	 */
	public String getCategoriaGrupoCodigo() {
		return g("categoriaGrupoCodigo");
	}

	public String getCategoriaGrupoDescricao() {
		return g("categoriaGrupoDescricao");
	}

	public String getCategoriaGrupoDescricao2() {
		return g("categoriaGrupoDescricao2");
	}

	public String getCategoriaGrupoDescricao3() {
		return g("categoriaGrupoDescricao3");
	}

	public String getCategoriaGrupoDescontoOTR() {
		return g("categoriaGrupoDescontoOTR");
	}

	public String getCategoriaGrupoDescontoPEA() {
		return g("categoriaGrupoDescontoPEA");
	}

	public String getCategoriaGrupoDescontoSEG() {
		return g("categoriaGrupoDescontoSEG");
	}

	public String getCategoriaGrupoDescontoTAR() {
		return g("categoriaGrupoDescontoTAR");
	}

	public String getCategoriaGrupoDescontoTAX() {
		return g("categoriaGrupoDescontoTAX");
	}

	public BigDecimal getCategoriaGrupoDesconto() {
		return g("categoriaGrupoDesconto");
	}

	/**
	 * Integer getters follow the Boolean rule: null when absent, so unboxing to int throws
	 * NullPointerException.
	 */
	public Integer getCategoriaGrupoQuantidadeMinima() {
		return g("categoriaGrupoQuantidadeMinima");
	}

	public Integer getCategoriaGrupoQuantidadeMinimaDto() {
		return g("categoriaGrupoQuantidadeMinimaDto");
	}

	public String getCategoriaGrupoResolucaoIdoso() {
		return g("categoriaGrupoResolucaoIdoso");
	}

	public Integer getCategoriaGrupoSequencia() {
		return g("categoriaGrupoSequencia");
	}

	public String getCategoriaGrupoTipoDesconto() {
		return g("categoriaGrupoTipoDesconto");
	}

	/**
	 * Values for a manual sale; they are only read here, and nothing in this class ties them to
	 * getVendaManual.
	 */
	public String getManualCodCliente() {
		return g("manualCodCliente");
	}

	public String getManualCodLinha() {
		return g("manualCodLinha");
	}

	public String getManualCodLugar() {
		return g("manualCodLugar");
	}

	public String getManualDescTotalizadores() {
		return g("manualDescTotalizadores");
	}

	public String getManualFolioPreimpreso() {
		return g("manualFolioPreimpreso");
	}

	public String getManualSerie() {
		return g("manualSerie");
	}

	public String getManualSubSerie() {
		return g("manualSubSerie");
	}

	/**
	 * Manual amounts are BigDecimal, unlike manualSerie and the other manual codes above, which
	 * are strings.
	 */
	public BigDecimal getManualValorOutro() {
		return g("manualValorOutro");
	}

	public BigDecimal getManualValorPedagio() {
		return g("manualValorPedagio");
	}

	public BigDecimal getManualValorSeguro() {
		return g("manualValorSeguro");
	}

	public BigDecimal getManualValorTarifa() {
		return g("manualValorTarifa");
	}

	public BigDecimal getManualValorTaxaEmbarque() {
		return g("manualValorTaxaEmbarque");
	}

	/**
	 * The keys manualaIcms and manualvIcms differ only in the letter after manual, so a put must
	 * use the exact spelling.
	 */
	public BigDecimal getManualaIcms() {
		return g("manualaIcms");
	}

	public BigDecimal getManualvIcms() {
		return g("manualvIcms");
	}

	public Boolean getManualEsPbBa() {
		return g("manualEsPbBa");
	}

	/**
	 * Item blocks return Object with no cast, so any type put under these keys reads back
	 * unchanged and the caller must cast it.
	 */
	public Object getItemTarifaCodigo() {
		return g("itemTarifaCodigo");
	}

	public Object getItemTarifaDescricao() {
		return g("itemTarifaDescricao");
	}

	public Object getItemTarifaCodigoProduto() {
		return g("itemTarifaCodigoProduto");
	}

	public Object getItemTarifaAliquota() {
		return g("itemTarifaAliquota");
	}

	public Object getItemTarifaTipoQuantidade() {
		return g("itemTarifaTipoQuantidade");
	}

	public Object getItemTarifaQuantidade() {
		return g("itemTarifaQuantidade");
	}

	public Object getItemTarifaValorUnitario() {
		return g("itemTarifaValorUnitario");
	}

	public Object getItemTarifaTipoDesconto() {
		return g("itemTarifaTipoDesconto");
	}

	public Object getItemTarifaValorDesconto() {
		return g("itemTarifaValorDesconto");
	}

	public Object getItemTarifaTotalizadorParcial() {
		return g("itemTarifaTotalizadorParcial");
	}

	/**
	 * The same ten fields as the tarifa item, under the itemTaxa prefix; a missing field returns
	 * null.
	 */
	public Object getItemTaxaCodigo() {
		return g("itemTaxaCodigo");
	}

	public Object getItemTaxaDescricao() {
		return g("itemTaxaDescricao");
	}

	public Object getItemTaxaCodigoProduto() {
		return g("itemTaxaCodigoProduto");
	}

	public Object getItemTaxaAliquota() {
		return g("itemTaxaAliquota");
	}

	public Object getItemTaxaTipoQuantidade() {
		return g("itemTaxaTipoQuantidade");
	}

	public Object getItemTaxaQuantidade() {
		return g("itemTaxaQuantidade");
	}

	public Object getItemTaxaValorUnitario() {
		return g("itemTaxaValorUnitario");
	}

	public Object getItemTaxaTipoDesconto() {
		return g("itemTaxaTipoDesconto");
	}

	public Object getItemTaxaValorDesconto() {
		return g("itemTaxaValorDesconto");
	}

	public Object getItemTaxaTotalizadorParcial() {
		return g("itemTaxaTotalizadorParcial");
	}

	/**
	 * The seguro item mirrors the same ten fields under itemSeguro.
	 */
	public Object getItemSeguroCodigo() {
		return g("itemSeguroCodigo");
	}

	public Object getItemSeguroDescricao() {
		return g("itemSeguroDescricao");
	}

	public Object getItemSeguroCodigoProduto() {
		return g("itemSeguroCodigoProduto");
	}

	public Object getItemSeguroAliquota() {
		return g("itemSeguroAliquota");
	}

	public Object getItemSeguroTipoQuantidade() {
		return g("itemSeguroTipoQuantidade");
	}

	public Object getItemSeguroQuantidade() {
		return g("itemSeguroQuantidade");
	}

	public Object getItemSeguroValorUnitario() {
		return g("itemSeguroValorUnitario");
	}

	public Object getItemSeguroTipoDesconto() {
		return g("itemSeguroTipoDesconto");
	}

	public Object getItemSeguroValorDesconto() {
		return g("itemSeguroValorDesconto");
	}

	public Object getItemSeguroTotalizadorParcial() {
		return g("itemSeguroTotalizadorParcial");
	}

	/**
	 * The pedagio item repeats the ten fields under itemPedagio.
	 */
	public Object getItemPedagioCodigo() {
		return g("itemPedagioCodigo");
	}

	public Object getItemPedagioDescricao() {
		return g("itemPedagioDescricao");
	}

	public Object getItemPedagioCodigoProduto() {
		return g("itemPedagioCodigoProduto");
	}

	public Object getItemPedagioAliquota() {
		return g("itemPedagioAliquota");
	}

	public Object getItemPedagioTipoQuantidade() {
		return g("itemPedagioTipoQuantidade");
	}

	public Object getItemPedagioQuantidade() {
		return g("itemPedagioQuantidade");
	}

	public Object getItemPedagioValorUnitario() {
		return g("itemPedagioValorUnitario");
	}

	public Object getItemPedagioTipoDesconto() {
		return g("itemPedagioTipoDesconto");
	}

	public Object getItemPedagioValorDesconto() {
		return g("itemPedagioValorDesconto");
	}

	public Object getItemPedagioTotalizadorParcial() {
		return g("itemPedagioTotalizadorParcial");
	}

	/**
	 * The outros item is the fifth and last block of ten fields.
	 */
	public Object getItemOutrosCodigo() {
		return g("itemOutrosCodigo");
	}

	public Object getItemOutrosDescricao() {
		return g("itemOutrosDescricao");
	}

	public Object getItemOutrosCodigoProduto() {
		return g("itemOutrosCodigoProduto");
	}

	public Object getItemOutrosAliquota() {
		return g("itemOutrosAliquota");
	}

	public Object getItemOutrosTipoQuantidade() {
		return g("itemOutrosTipoQuantidade");
	}

	public Object getItemOutrosQuantidade() {
		return g("itemOutrosQuantidade");
	}

	public Object getItemOutrosValorUnitario() {
		return g("itemOutrosValorUnitario");
	}

	public Object getItemOutrosTipoDesconto() {
		return g("itemOutrosTipoDesconto");
	}

	public Object getItemOutrosValorDesconto() {
		return g("itemOutrosValorDesconto");
	}

	public Object getItemOutrosTotalizadorParcial() {
		return g("itemOutrosTotalizadorParcial");
	}

	/**
	 * Up to three payment lines: a String description per slot here and a BigDecimal value per
	 * slot below, with slots 1 to 3 read independently.
	 */
	public String getFormasPago1Descricao() {
		return g("formasPago1Descricao");
	}

	public String getFormasPago2Descricao() {
		return g("formasPago2Descricao");
	}

	public String getFormasPago3Descricao() {
		return g("formasPago3Descricao");
	}

	/**
	 * Each value must be put as BigDecimal; an empty slot returns null rather than zero.
	 */
	public BigDecimal getFormasPago1Valor() {
		return g("formasPago1Valor");
	}

	public BigDecimal getFormasPago2Valor() {
		return g("formasPago2Valor");
	}

	public BigDecimal getFormasPago3Valor() {
		return g("formasPago3Valor");
	}

	/**
	 * From here the getters repeat ComprovanteCartao key for key, so one set of put calls serves
	 * both requests; keys ending in 2 hold the second card.
	 */
	public String getIdFormaPago1() {
		return g("idFormaPago1");
	}

	public String getIdFormaPago2() {
		return g("idFormaPago2");
	}

	/**
	 * importeTarjeta values are strings here, unlike the BigDecimal formasPago values above, so
	 * put them as String.
	 */
	public String getImporteTarjeta() {
		return g("importeTarjeta");
	}

	public String getImporteTarjeta2() {
		return g("importeTarjeta2");
	}

	public String getDescFormaPago() {
		return g("descFormaPago");
	}

	public String getDescFormaPago2() {
		return g("descFormaPago2");
	}

	public String getAutorizacaoSitef() {
		return g("autorizacaoSitef");
	}

	public String getAutorizacaoSitef2() {
		return g("autorizacaoSitef2");
	}

	/**
	 * Installment counts are strings too; a missing count reads as null, not zero.
	 */
	public String getCantParcelasTarjeta() {
		return g("cantParcelasTarjeta");
	}

	public String getCantParcelasTarjeta2() {
		return g("cantParcelasTarjeta2");
	}

	/**
	 * nsuHostSitef2 belongs with the other suffix-2 keys of the second card; it is null when only
	 * one card was put.
	 */
	public String getNsuHostSitef() {
		return g("nsuHostSitef");
	}

	public String getNsuHostSitef2() {
		return g("nsuHostSitef2");
	}
}
