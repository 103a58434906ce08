/*
 * Stores one onboard sale as plain mutable fields with getters, but with setters for only some of
 * them, and turns itself into the backup DTO through a JSON round trip. Every field is an object
 * type, so a new instance starts with all of them null. Nothing here checks or links the fields:
 * codes, dates and amounts are kept exactly as set.
 */
package br.com.lanbemex.ecf.vo;

import br.com.lanbemex.server.rest.dto.EmbarcadaBackupDTO;
import br.com.lanbemex.ws.json.JSONObject;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A sale made on the onboard device, as downloaded from it. Also used as the filter of the onboard
 * sales report.
 */
public class PassagemEmbarcadaVO {

	/**
	 * Counters are Integer, not int, so a sale without them reads as null rather than 0, and
	 * callers that unbox them must check for null first.
	 */
	private Integer ccf;
	private String classe;
	private Integer codigoHorario;
	private String codigoSessao;
	private String codigoVenda;
	private Integer coo;
	/**
	 * The Date fields are mutable and their getters return the stored object itself, so changing a
	 * returned Date also changes this sale.
	 */
	private Date dataAberturaCaixa;
	private Date dataAberturaVenda;
	private Date dataAberturaViagem;
	private Date dataFechamento;
	private String descricaoDestino;
	private String descricaoLinha;
	private String descricaoOrigem;
	private Integer destino;
	private Integer div;
	private Integer linha;
	private Integer operador;
	private String operadorDescricao;
	private Integer origem;
	private String documentoCPF;
	private String documentoRG;
	private String empresa;
	/**
	 * Times are Strings kept beside the Date fields, with no format enforced and no check that a
	 * time agrees with its Date.
	 */
	private String horaAberturaCaixa;
	private String horaAberturaVenda;
	private String horaFechamento;
	private String nomePassageiro;
	private Integer numeroBilhete;
	private String pda;
	private String tipoVenda;
	/**
	 * The amounts are neither summed nor checked here, so valorTotalBilhete, which is set on its
	 * own, need not equal the other values added up.
	 */
	private BigDecimal valorOutros;
	private BigDecimal valorPedagio;
	private BigDecimal valorSeguro;
	private BigDecimal valorTaxaEmbarque;
	private BigDecimal valorTotalBilhete;
	/**
	 * Besides true and false this can be null, so test it with Boolean.TRUE.equals rather than by
	 * unboxing.
	 */
	private Boolean vendaCancelada;

	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	/**
	 * This class has no setter for classe, nor for several later fields such as codigoSessao,
	 * codigoVenda, the documents and the other amounts.
	 */
	public String getClasse() {
		return classe;
	}

	public Integer getCodigoHorario() {
		return codigoHorario;
	}

	public void setCodigoHorario(Integer codigoHorario) {
		this.codigoHorario = codigoHorario;
	}

	public String getCodigoSessao() {
		return codigoSessao;
	}

	public String getCodigoVenda() {
		return codigoVenda;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Date getDataAberturaCaixa() {
		return dataAberturaCaixa;
	}

	public Date getDataAberturaVenda() {
		return dataAberturaVenda;
	}

	public void setDataAberturaVenda(Date dataAberturaVenda) {
		this.dataAberturaVenda = dataAberturaVenda;
	}

	public Date getDataAberturaViagem() {
		return dataAberturaViagem;
	}

	public Date getDataFechamento() {
		return dataFechamento;
	}

	public String getDescricaoDestino() {
		return descricaoDestino;
	}

	public void setDescricaoDestino(String descricaoDestino) {
		this.descricaoDestino = descricaoDestino;
	}

	public String getDescricaoLinha() {
		return descricaoLinha;
	}

	public void setDescricaoLinha(String descricaoLinha) {
		this.descricaoLinha = descricaoLinha;
	}

	public String getDescricaoOrigem() {
		return descricaoOrigem;
	}

	public void setDescricaoOrigem(String descricaoOrigem) {
		this.descricaoOrigem = descricaoOrigem;
	}

	public Integer getDestino() {
		return destino;
	}

	public void setDestino(Integer destino) {
		this.destino = destino;
	}

	public Integer getDiv() {
		return div;
	}

	public void setDiv(Integer div) {
		this.div = div;
	}

	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	public Integer getOperador() {
		return operador;
	}

	public void setOperador(Integer operador) {
		this.operador = operador;
	}

	public String getOperadorDescricao() {
		return operadorDescricao;
	}

	public void setOperadorDescricao(String operadorDescricao) {
		this.operadorDescricao = operadorDescricao;
	}

	public Integer getOrigem() {
		return origem;
	}

	public void setOrigem(Integer origem) {
		this.origem = origem;
	}

	public String getDocumentoCPF() {
		return documentoCPF;
	}

	public String getDocumentoRG() {
		return documentoRG;
	}

	public String getEmpresa() {
		return empresa;
	}

	public String getHoraAberturaCaixa() {
		return horaAberturaCaixa;
	}

	public String getHoraAberturaVenda() {
		return horaAberturaVenda;
	}

	public String getHoraFechamento() {
		return horaFechamento;
	}

	public String getNomePassageiro() {
		return nomePassageiro;
	}

	public Integer getNumeroBilhete() {
		return numeroBilhete;
	}

	public String getPda() {
		return pda;
	}

	public String getTipoVenda() {
		return tipoVenda;
	}

	public BigDecimal getValorOutros() {
		return valorOutros;
	}

	public BigDecimal getValorPedagio() {
		return valorPedagio;
	}

	public BigDecimal getValorSeguro() {
		return valorSeguro;
	}

	public BigDecimal getValorTaxaEmbarque() {
		return valorTaxaEmbarque;
	}

	public BigDecimal getValorTotalBilhete() {
		return valorTotalBilhete;
	}

	public void setValorTotalBilhete(BigDecimal valorTotalBilhete) {
		this.valorTotalBilhete = valorTotalBilhete;
	}

	public Boolean getVendaCancelada() {
		return vendaCancelada;
	}

	/** A new backup record holding a copy of this sale's fields (same names on both sides). */
	public EmbarcadaBackupDTO getEmbarcadaBackupDTO() {
		// Each call writes all fields to JSON text and parses that text into a new DTO, so the
		// result reflects this sale at that moment and later changes to this object do not reach
		// it.
		return JSONObject.objeto(JSONObject.escrever(this), EmbarcadaBackupDTO.class);
	}
}
