/*
 * Collects, as one flat bean, the values a ticket print needs: printer names, sale and passenger
 * data, trip times, price components, company identity and fiscal-printer data. The only logic is
 * setEndEmpresa, which cuts the company address into two lines at a fixed width. Every other
 * member just stores and returns what it was given, so formatting dates, times and amounts is the
 * caller's job. No field is checked or derived from another, so the total price is whatever was
 * set, not the sum of its parts.
 */
package br.com.lanbemex.service.domain.vo;

import java.math.BigDecimal;
import java.util.Calendar;

import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

/** Everything printed on a ticket (values of the ticket layout fields) and where to print it. */
public class ImpressaoPassagemVO {

	/** Width of one company address line on the ticket. */
	private static final int LARGURA_ENDERECO = 40;

	/** Boarding coupon format and printer; empty means the ticket itself is printed. */
	private final String formatoCupomEmbarque = "";
	/**
	 * Both boarding-coupon values are final empty strings with no setter, so their getters return
	 * "" for every instance.
	 */
	private final String impressoraCupomEmbarque = "";
	/**
	 * Written only by setEndEmpresa; both stay null until it is first called.
	 */
	private String endEmpresa1;
	private String endEmpresa2;

	public String getFormatoCupomEmbarque() { return formatoCupomEmbarque; }
	public String getImpressoraCupomEmbarque() { return impressoraCupomEmbarque; }
	public String getEndEmpresa1() { return endEmpresa1; }
	public String getEndEmpresa2() { return endEmpresa2; }

	/** Splits the company address into the ticket's two address lines. */
	public void setEndEmpresa(String endEmpresa) {
		if (endEmpresa == null || endEmpresa.length() <= LARGURA_ENDERECO) {
			endEmpresa1 = endEmpresa;
			endEmpresa2 = "";
		} else {
			endEmpresa1 = endEmpresa.substring(0, LARGURA_ENDERECO);
			endEmpresa2 = endEmpresa.substring(LARGURA_ENDERECO).trim();
		}
	}

	/**
	 * The two printer names are held separately; imprimePassagensVendidas is a primitive flag that
	 * starts false.
	 */
	private String impressora;
	private String impressoraPassagens;
	private boolean imprimePassagensVendidas;
	/**
	 * Sale classification values are kept as strings; the class maps none of them to an enum and
	 * checks none against known codes.
	 */
	private String codigoTipoUsuario;
	private String modalidade;
	private String d2D42;
	private String tipoVenda;
	private String tipoPassagem;
	/**
	 * Held by reference, so changes made to the confirmation object elsewhere also show here.
	 */
	private ConfirmacaoVendaReservaPassagem confirmacaoVenda;
	private String agencia;
	private String usuario;
	/**
	 * Trip fields are strings apart from dataViagem, so times such as horaViagem and horaChegada
	 * are printed as given, with no check that arrival follows departure.
	 */
	private String servicio;
	private String origemBusca;
	private String destinoBusca;
	private String destinoLugar;
	private String ondeSobe;
	private String dataServico;
	/**
	 * The only date held as a Calendar, a mutable object kept by reference, so altering that
	 * Calendar after setting it also alters what this bean returns.
	 */
	private Calendar dataViagem;
	private String horaViagem;
	private String paraHora;
	private String horaChegada;
	private String hora1Loc;
	private String classeAmpliada;
	private String plataforma;
	private String poltrona;
	/**
	 * Up to two passenger documents, each a type and number pair; nothing ties a type to its
	 * number, so one may be set without the other.
	 */
	private String nome;
	private String tipoDocumento;
	private String numeroDocumento;
	private String tipoDocumento2;
	private String numeroDocumento2;
	private String infoSeguro;
	/**
	 * fp1 and fp2 are independent payment slots, both null until set.
	 */
	private TransacaoFormaPagamento fp1;
	private TransacaoFormaPagamento fp2;
	/**
	 * Price components, all null until set; pPreco is stored as given and not computed from the
	 * other parts, so a caller that changes one part must set pPreco again to keep the ticket
	 * consistent.
	 */
	private BigDecimal pTarifa;
	private BigDecimal pTaxa;
	private BigDecimal pSeguro;
	private BigDecimal pPedagio;
	private BigDecimal pOutros;
	private BigDecimal pAumentoValor;
	private BigDecimal pDescontoValor;
	private BigDecimal pPreco;
	/**
	 * Nominal fare and other-charge values in two variants, prefixed pl and pn; they too are
	 * stored exactly as given.
	 */
	private BigDecimal plTarifaNominal;
	private BigDecimal pnTarifaNominal;
	private BigDecimal plOutrasNominal;
	private BigDecimal pnOutrasNominal;
	private BigDecimal tributo;
	/**
	 * Company identity printed on the ticket, kept apart from the address that setEndEmpresa
	 * splits.
	 */
	private String nomeEmpresa;
	private String cnpjEmpresa;
	private String sacEmpresa;
	/**
	 * Fiscal values such as serie, coo and ccf are strings, so leading zeros survive exactly as
	 * given.
	 */
	private String serie;
	private String subSerie;
	private String coo;
	private String ccf;
	private String md5ImpFiscal;
	private String codigoBarras2D;

	public String getImpressora() { return impressora; }
	public void setImpressora(String impressora) { this.impressora = impressora; }
	public String getImpressoraPassagens() { return impressoraPassagens; }
	public void setImpressoraPassagens(String impressoraPassagens) { this.impressoraPassagens = impressoraPassagens; }
	/**
	 * Uses a get prefix for a boolean, which JavaBeans also accepts, giving the property
	 * imprimePassagensVendidas.
	 */
	public boolean getImprimePassagensVendidas() { return imprimePassagensVendidas; }
	public void setImprimePassagensVendidas(boolean imprimePassagensVendidas) { this.imprimePassagensVendidas = imprimePassagensVendidas; }
	public String getCodigoTipoUsuario() { return codigoTipoUsuario; }
	public void setCodigoTipoUsuario(String codigoTipoUsuario) { this.codigoTipoUsuario = codigoTipoUsuario; }
	public String getModalidade() { return modalidade; }
	public void setModalidade(String modalidade) { this.modalidade = modalidade; }
	public String getD2D42() { return d2D42; }
	public void setD2D42(String d2D42) { this.d2D42 = d2D42; }
	public String getTipoVenda() { return tipoVenda; }
	public void setTipoVenda(String tipoVenda) { this.tipoVenda = tipoVenda; }
	public String getTipoPassagem() { return tipoPassagem; }
	public void setTipoPassagem(String tipoPassagem) { this.tipoPassagem = tipoPassagem; }
	public ConfirmacaoVendaReservaPassagem getConfirmacaoVenda() { return confirmacaoVenda; }
	public void setConfirmacaoVenda(ConfirmacaoVendaReservaPassagem confirmacaoVenda) { this.confirmacaoVenda = confirmacaoVenda; }
	public String getAgencia() { return agencia; }
	public void setAgencia(String agencia) { this.agencia = agencia; }
	public String getUsuario() { return usuario; }
	public void setUsuario(String usuario) { this.usuario = usuario; }
	public String getServicio() { return servicio; }
	public void setServicio(String servicio) { this.servicio = servicio; }
	public String getOrigemBusca() { return origemBusca; }
	public void setOrigemBusca(String origemBusca) { this.origemBusca = origemBusca; }
	public String getDestinoBusca() { return destinoBusca; }
	public void setDestinoBusca(String destinoBusca) { this.destinoBusca = destinoBusca; }
	public String getDestinoLugar() { return destinoLugar; }
	public void setDestinoLugar(String destinoLugar) { this.destinoLugar = destinoLugar; }
	public String getOndeSobe() { return ondeSobe; }
	public void setOndeSobe(String ondeSobe) { this.ondeSobe = ondeSobe; }
	public String getDataServico() { return dataServico; }
	public void setDataServico(String dataServico) { this.dataServico = dataServico; }
	public Calendar getDataViagem() { return dataViagem; }
	public void setDataViagem(Calendar dataViagem) { this.dataViagem = dataViagem; }
	public String getHoraViagem() { return horaViagem; }
	public void setHoraViagem(String horaViagem) { this.horaViagem = horaViagem; }
	public String getParaHora() { return paraHora; }
	public void setParaHora(String paraHora) { this.paraHora = paraHora; }
	public String getHoraChegada() { return horaChegada; }
	public void setHoraChegada(String horaChegada) { this.horaChegada = horaChegada; }
	public String getHora1Loc() { return hora1Loc; }
	public void setHora1Loc(String hora1Loc) { this.hora1Loc = hora1Loc; }
	public String getClasseAmpliada() { return classeAmpliada; }
	public void setClasseAmpliada(String classeAmpliada) { this.classeAmpliada = classeAmpliada; }
	public String getPlataforma() { return plataforma; }
	public void setPlataforma(String plataforma) { this.plataforma = plataforma; }
	public String getPoltrona() { return poltrona; }
	public void setPoltrona(String poltrona) { this.poltrona = poltrona; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public String getTipoDocumento() { return tipoDocumento; }
	public void setTipoDocumento(String tipoDocumento) { this.tipoDocumento = tipoDocumento; }
	public String getNumeroDocumento() { return numeroDocumento; }
	public void setNumeroDocumento(String numeroDocumento) { this.numeroDocumento = numeroDocumento; }
	public String getTipoDocumento2() { return tipoDocumento2; }
	public void setTipoDocumento2(String tipoDocumento2) { this.tipoDocumento2 = tipoDocumento2; }
	public String getNumeroDocumento2() { return numeroDocumento2; }
	public void setNumeroDocumento2(String numeroDocumento2) { this.numeroDocumento2 = numeroDocumento2; }
	public String getInfoSeguro() { return infoSeguro; }
	public void setInfoSeguro(String infoSeguro) { this.infoSeguro = infoSeguro; }
	public TransacaoFormaPagamento getFp1() { return fp1; }
	public void setFp1(TransacaoFormaPagamento fp1) { this.fp1 = fp1; }
	public TransacaoFormaPagamento getFp2() { return fp2; }
	public void setFp2(TransacaoFormaPagamento fp2) { this.fp2 = fp2; }
	/**
	 * Under JavaBeans naming, getPTarifa and its siblings expose properties named PTarifa, PTaxa
	 * and so on with a capital P, because the first two letters after get are both upper case;
	 * anything reading these by property name must use that form.
	 */
	public BigDecimal getPTarifa() { return pTarifa; }
	public void setPTarifa(BigDecimal pTarifa) { this.pTarifa = pTarifa; }
	public BigDecimal getPTaxa() { return pTaxa; }
	public void setPTaxa(BigDecimal pTaxa) { this.pTaxa = pTaxa; }
	public BigDecimal getPSeguro() { return pSeguro; }
	public void setPSeguro(BigDecimal pSeguro) { this.pSeguro = pSeguro; }
	public BigDecimal getPPedagio() { return pPedagio; }
	public void setPPedagio(BigDecimal pPedagio) { this.pPedagio = pPedagio; }
	public BigDecimal getPOutros() { return pOutros; }
	public void setPOutros(BigDecimal pOutros) { this.pOutros = pOutros; }
	public BigDecimal getPAumentoValor() { return pAumentoValor; }
	public void setPAumentoValor(BigDecimal pAumentoValor) { this.pAumentoValor = pAumentoValor; }
	public BigDecimal getPDescontoValor() { return pDescontoValor; }
	public void setPDescontoValor(BigDecimal pDescontoValor) { this.pDescontoValor = pDescontoValor; }
	public BigDecimal getPPreco() { return pPreco; }
	public void setPPreco(BigDecimal pPreco) { this.pPreco = pPreco; }
	public BigDecimal getPlTarifaNominal() { return plTarifaNominal; }
	public void setPlTarifaNominal(BigDecimal plTarifaNominal) { this.plTarifaNominal = plTarifaNominal; }
	public BigDecimal getPnTarifaNominal() { return pnTarifaNominal; }
	public void setPnTarifaNominal(BigDecimal pnTarifaNominal) { this.pnTarifaNominal = pnTarifaNominal; }
	public BigDecimal getPlOutrasNominal() { return plOutrasNominal; }
	public void setPlOutrasNominal(BigDecimal plOutrasNominal) { this.plOutrasNominal = plOutrasNominal; }
	public BigDecimal getPnOutrasNominal() { return pnOutrasNominal; }
	public void setPnOutrasNominal(BigDecimal pnOutrasNominal) { this.pnOutrasNominal = pnOutrasNominal; }
	public BigDecimal getTributo() { return tributo; }
	public void setTributo(BigDecimal tributo) { this.tributo = tributo; }
	public String getNomeEmpresa() { return nomeEmpresa; }
	public void setNomeEmpresa(String nomeEmpresa) { this.nomeEmpresa = nomeEmpresa; }
	public String getCnpjEmpresa() { return cnpjEmpresa; }
	public void setCnpjEmpresa(String cnpjEmpresa) { this.cnpjEmpresa = cnpjEmpresa; }
	public String getSacEmpresa() { return sacEmpresa; }
	public void setSacEmpresa(String sacEmpresa) { this.sacEmpresa = sacEmpresa; }
	public String getSerie() { return serie; }
	public void setSerie(String serie) { this.serie = serie; }
	public String getSubSerie() { return subSerie; }
	public void setSubSerie(String subSerie) { this.subSerie = subSerie; }
	public String getCoo() { return coo; }
	public void setCoo(String coo) { this.coo = coo; }
	public String getCcf() { return ccf; }
	public void setCcf(String ccf) { this.ccf = ccf; }
	public String getMd5ImpFiscal() { return md5ImpFiscal; }
	public void setMd5ImpFiscal(String md5ImpFiscal) { this.md5ImpFiscal = md5ImpFiscal; }
	public String getCodigoBarras2D() { return codigoBarras2D; }
	public void setCodigoBarras2D(String codigoBarras2D) { this.codigoBarras2D = codigoBarras2D; }
}
