/*
 * Holds the data of one reservation or sale receipt: the sale object and its confirmation, fixed
 * at construction, plus a long set of display fields filled afterwards through setters. Nothing
 * here is derived from the two fixed objects; whoever builds the receipt copies names, times,
 * payments and amounts into the setters, and the getters return them unchanged. Amounts are
 * BigDecimal and are neither summed nor checked against each other.
 */
package br.com.lanbemex.service.domain.vo;

import java.math.BigDecimal;

import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;

/** Reservation / sale receipt shown on the receipt screen and printed by the Reserva reports (bean fields). */
public class ReservaParameter {

	/**
	 * Final, so a receipt stays tied to the sale and confirmation it was built with; either may
	 * still be null if null was passed, and the objects behind them can change elsewhere.
	 */
	private final VendaPassagemVO vendaPassagemVO;
	private final ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem;

	public ReservaParameter(VendaPassagemVO vendaPassagemVO,
			ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem) {
		this.vendaPassagemVO = vendaPassagemVO;
		this.confirmacaoVendaReservaPassagem = confirmacaoVendaReservaPassagem;
	}

	public VendaPassagemVO getVendaPassagemVO() { return vendaPassagemVO; }
	public ConfirmacaoVendaReservaPassagem getConfirmacaoVendaReservaPassagem() { return confirmacaoVendaReservaPassagem; }

	/**
	 * Text fields start null until set; all are strings, dates and times included, so they are
	 * shown exactly as the caller formatted them.
	 */
	private String nome;
	private String documento;
	private String origem;
	private String destino;
	private String origemHora;
	private String destinoHora;
	private String servico;
	private String data;
	private String dataHora;
	private String poltrona;
	private String ondeSobe;
	private String comprovante;
	/**
	 * Stored whatever exibeLocalizador holds; this class never consults that flag.
	 */
	private String localizador;
	private String info1;
	private String info2;
	private String modalidade;
	private String agencia;
	private String usuario;
	private String cliente;
	private String categoria;
	private String prefixo;
	private String linha;
	private String empresas;
	private String observacao;
	/**
	 * Two payment slots, each with description, value, NSU and authorization; the slots are
	 * independent, so either may be filled alone, and all start null.
	 */
	private String formaPag1;
	private BigDecimal formaPag1Valor;
	private String formaPag1NSU;
	private String formaPag1Autorizacao;
	private String formaPag2;
	private BigDecimal formaPag2Valor;
	private String formaPag2NSU;
	private String formaPag2Autorizacao;
	/**
	 * Stored as given, not computed from seguro, taxa, pedagio and outros or from the payment
	 * values, so a caller changing any of them must keep the total consistent.
	 */
	private BigDecimal valorTotal;
	private BigDecimal valorSeguro;
	private BigDecimal valorTaxa;
	private BigDecimal valorPedagio;
	private BigDecimal valorOutros;
	/**
	 * impressaoPosterior is a primitive starting false, while the two exibe flags are Boolean and
	 * start null; unboxing a null into boolean throws NullPointerException, so read them with a
	 * null check or Boolean.TRUE.equals.
	 */
	private boolean impressaoPosterior;
	private Boolean exibeLocalizador;
	private Boolean exibeVendaEmAberto;

	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public String getDocumento() { return documento; }
	public void setDocumento(String documento) { this.documento = documento; }
	public String getOrigem() { return origem; }
	public void setOrigem(String origem) { this.origem = origem; }
	public String getDestino() { return destino; }
	public void setDestino(String destino) { this.destino = destino; }
	public String getOrigemHora() { return origemHora; }
	public void setOrigemHora(String origemHora) { this.origemHora = origemHora; }
	public String getDestinoHora() { return destinoHora; }
	public void setDestinoHora(String destinoHora) { this.destinoHora = destinoHora; }
	public String getServico() { return servico; }
	public void setServico(String servico) { this.servico = servico; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getDataHora() { return dataHora; }
	public void setDataHora(String dataHora) { this.dataHora = dataHora; }
	public String getPoltrona() { return poltrona; }
	public void setPoltrona(String poltrona) { this.poltrona = poltrona; }
	public String getOndeSobe() { return ondeSobe; }
	public void setOndeSobe(String ondeSobe) { this.ondeSobe = ondeSobe; }
	public String getComprovante() { return comprovante; }
	public void setComprovante(String comprovante) { this.comprovante = comprovante; }
	public String getLocalizador() { return localizador; }
	public void setLocalizador(String localizador) { this.localizador = localizador; }
	public String getInfo1() { return info1; }
	public void setInfo1(String info1) { this.info1 = info1; }
	public String getInfo2() { return info2; }
	public void setInfo2(String info2) { this.info2 = info2; }
	public String getModalidade() { return modalidade; }
	public void setModalidade(String modalidade) { this.modalidade = modalidade; }
	public String getAgencia() { return agencia; }
	public void setAgencia(String agencia) { this.agencia = agencia; }
	public String getUsuario() { return usuario; }
	public void setUsuario(String usuario) { this.usuario = usuario; }
	public String getCliente() { return cliente; }
	public void setCliente(String cliente) { this.cliente = cliente; }
	public String getCategoria() { return categoria; }
	public void setCategoria(String categoria) { this.categoria = categoria; }
	public String getPrefixo() { return prefixo; }
	public void setPrefixo(String prefixo) { this.prefixo = prefixo; }
	public String getLinha() { return linha; }
	public void setLinha(String linha) { this.linha = linha; }
	public String getEmpresas() { return empresas; }
	public void setEmpresas(String empresas) { this.empresas = empresas; }
	public String getObservacao() { return observacao; }
	public void setObservacao(String observacao) { this.observacao = observacao; }
	public String getFormaPag1() { return formaPag1; }
	public void setFormaPag1(String formaPag1) { this.formaPag1 = formaPag1; }
	public BigDecimal getFormaPag1Valor() { return formaPag1Valor; }
	public void setFormaPag1Valor(BigDecimal formaPag1Valor) { this.formaPag1Valor = formaPag1Valor; }
	/**
	 * A getter such as getFormaPag1NSU gives the JavaBeans property formaPag1NSU, because the
	 * first letter is lowered when the second letter is lower case, whatever follows.
	 */
	public String getFormaPag1NSU() { return formaPag1NSU; }
	public void setFormaPag1NSU(String formaPag1NSU) { this.formaPag1NSU = formaPag1NSU; }
	public String getFormaPag1Autorizacao() { return formaPag1Autorizacao; }
	public void setFormaPag1Autorizacao(String formaPag1Autorizacao) { this.formaPag1Autorizacao = formaPag1Autorizacao; }
	public String getFormaPag2() { return formaPag2; }
	public void setFormaPag2(String formaPag2) { this.formaPag2 = formaPag2; }
	public BigDecimal getFormaPag2Valor() { return formaPag2Valor; }
	public void setFormaPag2Valor(BigDecimal formaPag2Valor) { this.formaPag2Valor = formaPag2Valor; }
	public String getFormaPag2NSU() { return formaPag2NSU; }
	public void setFormaPag2NSU(String formaPag2NSU) { this.formaPag2NSU = formaPag2NSU; }
	public String getFormaPag2Autorizacao() { return formaPag2Autorizacao; }
	public void setFormaPag2Autorizacao(String formaPag2Autorizacao) { this.formaPag2Autorizacao = formaPag2Autorizacao; }
	public BigDecimal getValorTotal() { return valorTotal; }
	public void setValorTotal(BigDecimal valorTotal) { this.valorTotal = valorTotal; }
	public BigDecimal getValorSeguro() { return valorSeguro; }
	public void setValorSeguro(BigDecimal valorSeguro) { this.valorSeguro = valorSeguro; }
	public BigDecimal getValorTaxa() { return valorTaxa; }
	public void setValorTaxa(BigDecimal valorTaxa) { this.valorTaxa = valorTaxa; }
	public BigDecimal getValorPedagio() { return valorPedagio; }
	public void setValorPedagio(BigDecimal valorPedagio) { this.valorPedagio = valorPedagio; }
	public BigDecimal getValorOutros() { return valorOutros; }
	public void setValorOutros(BigDecimal valorOutros) { this.valorOutros = valorOutros; }
	/**
	 * isImpressaoPosterior may use the is prefix because its type is primitive boolean;
	 * getExibeLocalizador needs get, since JavaBeans recognises is only for primitive boolean, not
	 * for the Boolean wrapper.
	 */
	public boolean isImpressaoPosterior() { return impressaoPosterior; }
	public void setImpressaoPosterior(boolean impressaoPosterior) { this.impressaoPosterior = impressaoPosterior; }
	public Boolean getExibeLocalizador() { return exibeLocalizador; }
	public void setExibeLocalizador(Boolean exibeLocalizador) { this.exibeLocalizador = exibeLocalizador; }
	public Boolean getExibeVendaEmAberto() { return exibeVendaEmAberto; }
	public void setExibeVendaEmAberto(Boolean exibeVendaEmAberto) { this.exibeVendaEmAberto = exibeVendaEmAberto; }
}
