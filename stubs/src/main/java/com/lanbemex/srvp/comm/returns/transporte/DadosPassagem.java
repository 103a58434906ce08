/* Stand-in for the AS400 host library (not available): full record of a sold ticket, mostly as display text. */
package com.lanbemex.srvp.comm.returns.transporte;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoVenda;

import java.math.BigDecimal;
import java.util.Calendar;

public class DadosPassagem {

	private CategoriaVO categoriaVO;
	private Localidade origem;
	private Localidade destino;
	private String fxAgencia;
	private String fxAgenciaImp;
	private String fxAte;
	private String fxClaseam;
	private String fxCodCliente;
	private String fxData;
	private String fxDataViagem;
	private String fxDe;
	private String fxDesconto1;
	private String fxDesconto2;
	private String fxDescontoD;
	private String fxDoc1;
	private String fxDoc2;
	private String fxDoc3;
	private String fxDoc4;
	private String fxFormaPagto1;
	private String fxFormaPagto2;
	private String fxFormaPagto1_fp;
	private String fxHora;
	private String fxHoraH;
	private String fxNome;
	private String fxNumero;
	private String fxNumeroDv;
	private String fxOutros;
	private String fxOutrosN;
	private String fxPassPreImpresso1;
	private String fxPassPreImpresso2;
	private String fxPedagio;
	private String fxPlataforma1;
	private String fxPlataforma2;
	private String fxPoltrona;
	private String fxPreco;
	private String fxPrecoN;
	private String fxPrefixo1;
	private String fxPrefixo2;
	private String fxPrepro;
	private String fxRemarcacao;
	private String fxSeguro;
	private String fxSerie;
	private String fxSerieDv;
	private String fxServico;
	private String fxSobeOnde;
	private String fxSubSerie;
	private String fxTaxa;
	private String fxTcltt;
	private String fxTipoVenda;
	private String fxUsuario;
	private String fxValor;
	private String fxVendido;
	private String fxEmpresa;
	private String fxImpressaoPost;
	private String fxPossuiSeguro;
	private String fxPossuiSeguroOpcional;
	private String fxPossuiTaxa;
	private String fxValorSeguroOpcional;
	private Calendar fxDataCal;
	private Calendar fxDataViagemCal;
	private BigDecimal fxDescontoP;
	private BigDecimal fxMultaBigDecimal;
	private BigDecimal fxPrecoBigDecimal;
	private Modalidade modalidade;
	private TipoVenda tipoVenda;
	private TransacaoFormaPagamento transacaoFormaPagamento1;
	private TransacaoFormaPagamento transacaoFormaPagamento2;

	public CategoriaVO getCategoriaVO() {
		return categoriaVO;
	}

	public void setCategoriaVO(CategoriaVO categoriaVO) {
		this.categoriaVO = categoriaVO;
	}

	public Localidade getOrigem() {
		return origem;
	}

	public void setOrigem(Localidade origem) {
		this.origem = origem;
	}

	public Localidade getDestino() {
		return destino;
	}

	public void setDestino(Localidade destino) {
		this.destino = destino;
	}

	public String getFxAgencia() {
		return fxAgencia;
	}

	public void setFxAgencia(String fxAgencia) {
		this.fxAgencia = fxAgencia;
	}

	public String getFxAgenciaImp() {
		return fxAgenciaImp;
	}

	public void setFxAgenciaImp(String fxAgenciaImp) {
		this.fxAgenciaImp = fxAgenciaImp;
	}

	public String getFxAte() {
		return fxAte;
	}

	public void setFxAte(String fxAte) {
		this.fxAte = fxAte;
	}

	public String getFxClaseam() {
		return fxClaseam;
	}

	public void setFxClaseam(String fxClaseam) {
		this.fxClaseam = fxClaseam;
	}

	public String getFxCodCliente() {
		return fxCodCliente;
	}

	public void setFxCodCliente(String fxCodCliente) {
		this.fxCodCliente = fxCodCliente;
	}

	public String getFxData() {
		return fxData;
	}

	public void setFxData(String fxData) {
		this.fxData = fxData;
	}

	public String getFxDataViagem() {
		return fxDataViagem;
	}

	public void setFxDataViagem(String fxDataViagem) {
		this.fxDataViagem = fxDataViagem;
	}

	public String getFxDe() {
		return fxDe;
	}

	public void setFxDe(String fxDe) {
		this.fxDe = fxDe;
	}

	public String getFxDesconto1() {
		return fxDesconto1;
	}

	public void setFxDesconto1(String fxDesconto1) {
		this.fxDesconto1 = fxDesconto1;
	}

	public String getFxDesconto2() {
		return fxDesconto2;
	}

	public void setFxDesconto2(String fxDesconto2) {
		this.fxDesconto2 = fxDesconto2;
	}

	public String getFxDescontoD() {
		return fxDescontoD;
	}

	public void setFxDescontoD(String fxDescontoD) {
		this.fxDescontoD = fxDescontoD;
	}

	public String getFxDoc1() {
		return fxDoc1;
	}

	public void setFxDoc1(String fxDoc1) {
		this.fxDoc1 = fxDoc1;
	}

	public String getFxDoc2() {
		return fxDoc2;
	}

	public void setFxDoc2(String fxDoc2) {
		this.fxDoc2 = fxDoc2;
	}

	public String getFxDoc3() {
		return fxDoc3;
	}

	public void setFxDoc3(String fxDoc3) {
		this.fxDoc3 = fxDoc3;
	}

	public String getFxDoc4() {
		return fxDoc4;
	}

	public void setFxDoc4(String fxDoc4) {
		this.fxDoc4 = fxDoc4;
	}

	public String getFxFormaPagto1() {
		return fxFormaPagto1;
	}

	public void setFxFormaPagto1(String fxFormaPagto1) {
		this.fxFormaPagto1 = fxFormaPagto1;
	}

	public String getFxFormaPagto2() {
		return fxFormaPagto2;
	}

	public void setFxFormaPagto2(String fxFormaPagto2) {
		this.fxFormaPagto2 = fxFormaPagto2;
	}

	public String getFxFormaPagto1_fp() {
		return fxFormaPagto1_fp;
	}

	public void setFxFormaPagto1_fp(String fxFormaPagto1_fp) {
		this.fxFormaPagto1_fp = fxFormaPagto1_fp;
	}

	public String getFxHora() {
		return fxHora;
	}

	public void setFxHora(String fxHora) {
		this.fxHora = fxHora;
	}

	public String getFxHoraH() {
		return fxHoraH;
	}

	public void setFxHoraH(String fxHoraH) {
		this.fxHoraH = fxHoraH;
	}

	public String getFxNome() {
		return fxNome;
	}

	public void setFxNome(String fxNome) {
		this.fxNome = fxNome;
	}

	public String getFxNumero() {
		return fxNumero;
	}

	public void setFxNumero(String fxNumero) {
		this.fxNumero = fxNumero;
	}

	public String getFxNumeroDv() {
		return fxNumeroDv;
	}

	public void setFxNumeroDv(String fxNumeroDv) {
		this.fxNumeroDv = fxNumeroDv;
	}

	public String getFxOutros() {
		return fxOutros;
	}

	public void setFxOutros(String fxOutros) {
		this.fxOutros = fxOutros;
	}

	public String getFxOutrosN() {
		return fxOutrosN;
	}

	public void setFxOutrosN(String fxOutrosN) {
		this.fxOutrosN = fxOutrosN;
	}

	public String getFxPassPreImpresso1() {
		return fxPassPreImpresso1;
	}

	public void setFxPassPreImpresso1(String fxPassPreImpresso1) {
		this.fxPassPreImpresso1 = fxPassPreImpresso1;
	}

	public String getFxPassPreImpresso2() {
		return fxPassPreImpresso2;
	}

	public void setFxPassPreImpresso2(String fxPassPreImpresso2) {
		this.fxPassPreImpresso2 = fxPassPreImpresso2;
	}

	public String getFxPedagio() {
		return fxPedagio;
	}

	public void setFxPedagio(String fxPedagio) {
		this.fxPedagio = fxPedagio;
	}

	public String getFxPlataforma1() {
		return fxPlataforma1;
	}

	public void setFxPlataforma1(String fxPlataforma1) {
		this.fxPlataforma1 = fxPlataforma1;
	}

	public String getFxPlataforma2() {
		return fxPlataforma2;
	}

	public void setFxPlataforma2(String fxPlataforma2) {
		this.fxPlataforma2 = fxPlataforma2;
	}

	public String getFxPoltrona() {
		return fxPoltrona;
	}

	public void setFxPoltrona(String fxPoltrona) {
		this.fxPoltrona = fxPoltrona;
	}

	public String getFxPreco() {
		return fxPreco;
	}

	public void setFxPreco(String fxPreco) {
		this.fxPreco = fxPreco;
	}

	public String getFxPrecoN() {
		return fxPrecoN;
	}

	public void setFxPrecoN(String fxPrecoN) {
		this.fxPrecoN = fxPrecoN;
	}

	public String getFxPrefixo1() {
		return fxPrefixo1;
	}

	public void setFxPrefixo1(String fxPrefixo1) {
		this.fxPrefixo1 = fxPrefixo1;
	}

	public String getFxPrefixo2() {
		return fxPrefixo2;
	}

	public void setFxPrefixo2(String fxPrefixo2) {
		this.fxPrefixo2 = fxPrefixo2;
	}

	public String getFxPrepro() {
		return fxPrepro;
	}

	public void setFxPrepro(String fxPrepro) {
		this.fxPrepro = fxPrepro;
	}

	public String getFxRemarcacao() {
		return fxRemarcacao;
	}

	public void setFxRemarcacao(String fxRemarcacao) {
		this.fxRemarcacao = fxRemarcacao;
	}

	public String getFxSeguro() {
		return fxSeguro;
	}

	public void setFxSeguro(String fxSeguro) {
		this.fxSeguro = fxSeguro;
	}

	public String getFxSerie() {
		return fxSerie;
	}

	public void setFxSerie(String fxSerie) {
		this.fxSerie = fxSerie;
	}

	public String getFxSerieDv() {
		return fxSerieDv;
	}

	public void setFxSerieDv(String fxSerieDv) {
		this.fxSerieDv = fxSerieDv;
	}

	public String getFxServico() {
		return fxServico;
	}

	public void setFxServico(String fxServico) {
		this.fxServico = fxServico;
	}

	public String getFxSobeOnde() {
		return fxSobeOnde;
	}

	public void setFxSobeOnde(String fxSobeOnde) {
		this.fxSobeOnde = fxSobeOnde;
	}

	public String getFxSubSerie() {
		return fxSubSerie;
	}

	public void setFxSubSerie(String fxSubSerie) {
		this.fxSubSerie = fxSubSerie;
	}

	public String getFxTaxa() {
		return fxTaxa;
	}

	public void setFxTaxa(String fxTaxa) {
		this.fxTaxa = fxTaxa;
	}

	public String getFxTcltt() {
		return fxTcltt;
	}

	public void setFxTcltt(String fxTcltt) {
		this.fxTcltt = fxTcltt;
	}

	public String getFxTipoVenda() {
		return fxTipoVenda;
	}

	public void setFxTipoVenda(String fxTipoVenda) {
		this.fxTipoVenda = fxTipoVenda;
	}

	public String getFxUsuario() {
		return fxUsuario;
	}

	public void setFxUsuario(String fxUsuario) {
		this.fxUsuario = fxUsuario;
	}

	public String getFxValor() {
		return fxValor;
	}

	public void setFxValor(String fxValor) {
		this.fxValor = fxValor;
	}

	public String getFxVendido() {
		return fxVendido;
	}

	public void setFxVendido(String fxVendido) {
		this.fxVendido = fxVendido;
	}

	public String getFxEmpresa() {
		return fxEmpresa;
	}

	public void setFxEmpresa(String fxEmpresa) {
		this.fxEmpresa = fxEmpresa;
	}

	public String getFxImpressaoPost() {
		return fxImpressaoPost;
	}

	public void setFxImpressaoPost(String fxImpressaoPost) {
		this.fxImpressaoPost = fxImpressaoPost;
	}

	public String getFxPossuiSeguro() {
		return fxPossuiSeguro;
	}

	public void setFxPossuiSeguro(String fxPossuiSeguro) {
		this.fxPossuiSeguro = fxPossuiSeguro;
	}

	public String getFxPossuiSeguroOpcional() {
		return fxPossuiSeguroOpcional;
	}

	public void setFxPossuiSeguroOpcional(String fxPossuiSeguroOpcional) {
		this.fxPossuiSeguroOpcional = fxPossuiSeguroOpcional;
	}

	public String getFxPossuiTaxa() {
		return fxPossuiTaxa;
	}

	public void setFxPossuiTaxa(String fxPossuiTaxa) {
		this.fxPossuiTaxa = fxPossuiTaxa;
	}

	public String getFxValorSeguroOpcional() {
		return fxValorSeguroOpcional;
	}

	public void setFxValorSeguroOpcional(String fxValorSeguroOpcional) {
		this.fxValorSeguroOpcional = fxValorSeguroOpcional;
	}

	public Calendar getFxDataCal() {
		return fxDataCal;
	}

	public void setFxDataCal(Calendar fxDataCal) {
		this.fxDataCal = fxDataCal;
	}

	public Calendar getFxDataViagemCal() {
		return fxDataViagemCal;
	}

	public void setFxDataViagemCal(Calendar fxDataViagemCal) {
		this.fxDataViagemCal = fxDataViagemCal;
	}

	public BigDecimal getFxDescontoP() {
		return fxDescontoP;
	}

	public void setFxDescontoP(BigDecimal fxDescontoP) {
		this.fxDescontoP = fxDescontoP;
	}

	public BigDecimal getFxMultaBigDecimal() {
		return fxMultaBigDecimal;
	}

	public void setFxMultaBigDecimal(BigDecimal fxMultaBigDecimal) {
		this.fxMultaBigDecimal = fxMultaBigDecimal;
	}

	public BigDecimal getFxPrecoBigDecimal() {
		return fxPrecoBigDecimal;
	}

	public void setFxPrecoBigDecimal(BigDecimal fxPrecoBigDecimal) {
		this.fxPrecoBigDecimal = fxPrecoBigDecimal;
	}

	public Modalidade getModalidade() {
		return modalidade;
	}

	public void setModalidade(Modalidade modalidade) {
		this.modalidade = modalidade;
	}

	public TipoVenda getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(TipoVenda tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public TransacaoFormaPagamento getTransacaoFormaPagamento1() {
		return transacaoFormaPagamento1;
	}

	public void setTransacaoFormaPagamento1(TransacaoFormaPagamento transacaoFormaPagamento1) {
		this.transacaoFormaPagamento1 = transacaoFormaPagamento1;
	}

	public TransacaoFormaPagamento getTransacaoFormaPagamento2() {
		return transacaoFormaPagamento2;
	}

	public void setTransacaoFormaPagamento2(TransacaoFormaPagamento transacaoFormaPagamento2) {
		this.transacaoFormaPagamento2 = transacaoFormaPagamento2;
	}
}
