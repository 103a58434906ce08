/*
 * Carries one sale recorded on the onboard device, filled field by field through its setters, with
 * the printer it was printed on held as a nested FiscalImpressoraDTO. The opening and closing
 * dates are Date values, and the matching times are separate text fields. Money values are
 * BigDecimal, so cents are kept exactly. Wrapper types let any field stay null when the sale did
 * not supply it.
 */
package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Backup on the application server of one sale made on the onboard device, with the fiscal data
 * of its printing.
 */
public class EmbarcadaBackupDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ccf, coo and the other numeric fields are Integer rather than int, so a value that was never
	 * set stays null and is not confused with 0.
	 */
	private Integer ccf;
	/** DIV the sale was made under; copied from the sale with its other fields. */
	private Integer div;
	private String classe;
	private Integer codigoHorario;
	private String codigoSessao;
	private String codigoVenda;
	private Integer coo;
	/**
	 * Each of the four Date fields holds a date and a time in one value. The hora fields below
	 * hold times as String, and this class does not keep the two in step.
	 */
	private Date dataAberturaCaixa;
	private Date dataAberturaVenda;
	private Date dataAberturaViagem;
	private Date dataFechamento;
	private String descricaoDestino;
	private String descricaoLinha;
	private String descricaoOrigem;
	private Integer destino;
	private Integer linha;
	private Integer operador;
	private Integer origem;
	private String documentoCPF;
	private String documentoRG;
	private String empresa;
	/**
	 * Times are plain text and no format is checked here, so whatever the caller passes is kept as
	 * is.
	 */
	private String horaAberturaCaixa;
	private String horaAberturaVenda;
	private String horaFechamento;
	private String nomePassageiro;
	private Integer numeroBilhete;
	private String pda;
	private String tipoVenda;
	/**
	 * Amounts use BigDecimal. This class does not add them up, so valorTotalBilhete is whatever
	 * the caller sets, not a sum of the parts above.
	 */
	private BigDecimal valorOutros;
	private BigDecimal valorPedagio;
	private BigDecimal valorSeguro;
	private BigDecimal valorTaxaEmbarque;
	private BigDecimal valorTotalBilhete;
	/**
	 * A Boolean wrapper, so null means never set, which differs from false.
	 */
	private Boolean vendaCancelada;
	private String codigoDispositivo;
	private String codigoUsuario;
	/**
	 * dataBackup and dataImpressao are set by the caller. Date is mutable and the setters keep the
	 * reference they are given.
	 */
	private Date dataBackup;
	private Date dataImpressao;
	/**
	 * The whole printer record travels with each backup, not just its id as in
	 * EmbarcadaAbstractDTO.
	 */
	private FiscalImpressoraDTO fiscalImpressoraDTO;

	/**
	 * This class declares setters only. Each stores its argument as given, with no validation or
	 * copying.
	 */
	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	public void setCodigoHorario(Integer codigoHorario) {
		this.codigoHorario = codigoHorario;
	}

	public void setCodigoSessao(String codigoSessao) {
		this.codigoSessao = codigoSessao;
	}

	public void setCodigoVenda(String codigoVenda) {
		this.codigoVenda = codigoVenda;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public void setDataAberturaCaixa(Date dataAberturaCaixa) {
		this.dataAberturaCaixa = dataAberturaCaixa;
	}

	public void setDataAberturaVenda(Date dataAberturaVenda) {
		this.dataAberturaVenda = dataAberturaVenda;
	}

	public void setDataAberturaViagem(Date dataAberturaViagem) {
		this.dataAberturaViagem = dataAberturaViagem;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	public void setDescricaoDestino(String descricaoDestino) {
		this.descricaoDestino = descricaoDestino;
	}

	public void setDescricaoLinha(String descricaoLinha) {
		this.descricaoLinha = descricaoLinha;
	}

	public void setDescricaoOrigem(String descricaoOrigem) {
		this.descricaoOrigem = descricaoOrigem;
	}

	public void setDestino(Integer destino) {
		this.destino = destino;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	public void setOperador(Integer operador) {
		this.operador = operador;
	}

	public void setOrigem(Integer origem) {
		this.origem = origem;
	}

	public void setDocumentoCPF(String documentoCPF) {
		this.documentoCPF = documentoCPF;
	}

	public void setDocumentoRG(String documentoRG) {
		this.documentoRG = documentoRG;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public void setHoraAberturaCaixa(String horaAberturaCaixa) {
		this.horaAberturaCaixa = horaAberturaCaixa;
	}

	public void setHoraAberturaVenda(String horaAberturaVenda) {
		this.horaAberturaVenda = horaAberturaVenda;
	}

	public void setHoraFechamento(String horaFechamento) {
		this.horaFechamento = horaFechamento;
	}

	public void setNomePassageiro(String nomePassageiro) {
		this.nomePassageiro = nomePassageiro;
	}

	public void setNumeroBilhete(Integer numeroBilhete) {
		this.numeroBilhete = numeroBilhete;
	}

	public void setPda(String pda) {
		this.pda = pda;
	}

	public void setTipoVenda(String tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public void setValorOutros(BigDecimal valorOutros) {
		this.valorOutros = valorOutros;
	}

	public void setValorPedagio(BigDecimal valorPedagio) {
		this.valorPedagio = valorPedagio;
	}

	public void setValorSeguro(BigDecimal valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public void setValorTaxaEmbarque(BigDecimal valorTaxaEmbarque) {
		this.valorTaxaEmbarque = valorTaxaEmbarque;
	}

	public void setValorTotalBilhete(BigDecimal valorTotalBilhete) {
		this.valorTotalBilhete = valorTotalBilhete;
	}

	public void setVendaCancelada(Boolean vendaCancelada) {
		this.vendaCancelada = vendaCancelada;
	}

	public void setCodigoDispositivo(String codigoDispositivo) {
		this.codigoDispositivo = codigoDispositivo;
	}

	public void setCodigoUsuario(String codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public void setDataBackup(Date dataBackup) {
		this.dataBackup = dataBackup;
	}

	public void setDataImpressao(Date dataImpressao) {
		this.dataImpressao = dataImpressao;
	}

	public void setFiscalImpressoraDTO(FiscalImpressoraDTO fiscalImpressoraDTO) {
		this.fiscalImpressoraDTO = fiscalImpressoraDTO;
	}
}
