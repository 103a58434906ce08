/* Stand-in for the AS400 host library (not available): one trip between two stops: prices, discounts and seat map. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ServicoDetalhado {

	private String servico;
	private String codigoLinha;
	private String descricaoLinha;
	private String classe;
	private String tipo;
	private String trecho;
	private String prefixo;
	private String plataforma;
	private String piso;
	private String carro;
	private String orgaoConcedente;
	private String nomeEmpresa;
	private String codigoEmpresaServico;
	private String codigoPassagem;
	private String codigoTarifaExcecaoPreco;
	private String servicoRelacionado;
	private String servicoOrigemHora;
	private String servicoDestinoHora;
	private String buscaOrigemHora;
	private String buscaDestinoHora;
	private Integer aliasOrigem;
	private Integer aliasDestino;
	private Integer buscaOrigem;
	private Integer buscaDestino;
	private Integer servicoOrigem;
	private Integer servicoDestino;
	private Integer obrigatoriedade;
	private Integer poltronas;
	private Integer poltronasEmPe;
	private Date servicoOrigemData;
	private Date buscaOrigemData;
	private Date buscaDestinoData;
	private BigDecimal valorTarifa;
	private BigDecimal valorTarifaN;
	private BigDecimal valorTarifaR;
	private BigDecimal valorTaxa;
	private BigDecimal valorTaxaN;
	private BigDecimal valorPedagio;
	private BigDecimal valorPedagioN;
	private BigDecimal valorSeguro;
	private BigDecimal valorSeguroN;
	private BigDecimal valorOutros;
	private BigDecimal valorOutrosN;
	private BigDecimal valorSeguroOpcional;
	private BigDecimal descontoRetorno;
	private BigDecimal porcentagemDesconto;
	private Boolean precoPromocional;
	private Boolean seguroOpcionalMarcado;
	private Collection<CategoriaVO> cotas;
	private List<Poltrona> fila1;
	private List<Poltrona> fila2;
	private List<Poltrona> fila3;
	private List<Poltrona> fila4;
	private List<Poltrona> corredor;

	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

	public String getCodigoLinha() {
		return codigoLinha;
	}

	public void setCodigoLinha(String codigoLinha) {
		this.codigoLinha = codigoLinha;
	}

	public String getDescricaoLinha() {
		return descricaoLinha;
	}

	public void setDescricaoLinha(String descricaoLinha) {
		this.descricaoLinha = descricaoLinha;
	}

	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTrecho() {
		return trecho;
	}

	public void setTrecho(String trecho) {
		this.trecho = trecho;
	}

	public String getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(String prefixo) {
		this.prefixo = prefixo;
	}

	public String getPlataforma() {
		return plataforma;
	}

	public void setPlataforma(String plataforma) {
		this.plataforma = plataforma;
	}

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public String getCarro() {
		return carro;
	}

	public void setCarro(String carro) {
		this.carro = carro;
	}

	public String getOrgaoConcedente() {
		return orgaoConcedente;
	}

	public void setOrgaoConcedente(String orgaoConcedente) {
		this.orgaoConcedente = orgaoConcedente;
	}

	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	public String getCodigoEmpresaServico() {
		return codigoEmpresaServico;
	}

	public void setCodigoEmpresaServico(String codigoEmpresaServico) {
		this.codigoEmpresaServico = codigoEmpresaServico;
	}

	public String getCodigoPassagem() {
		return codigoPassagem;
	}

	public void setCodigoPassagem(String codigoPassagem) {
		this.codigoPassagem = codigoPassagem;
	}

	public String getCodigoTarifaExcecaoPreco() {
		return codigoTarifaExcecaoPreco;
	}

	public void setCodigoTarifaExcecaoPreco(String codigoTarifaExcecaoPreco) {
		this.codigoTarifaExcecaoPreco = codigoTarifaExcecaoPreco;
	}

	public String getServicoRelacionado() {
		return servicoRelacionado;
	}

	public void setServicoRelacionado(String servicoRelacionado) {
		this.servicoRelacionado = servicoRelacionado;
	}

	public String getServicoOrigemHora() {
		return servicoOrigemHora;
	}

	public void setServicoOrigemHora(String servicoOrigemHora) {
		this.servicoOrigemHora = servicoOrigemHora;
	}

	public String getServicoDestinoHora() {
		return servicoDestinoHora;
	}

	public void setServicoDestinoHora(String servicoDestinoHora) {
		this.servicoDestinoHora = servicoDestinoHora;
	}

	public String getBuscaOrigemHora() {
		return buscaOrigemHora;
	}

	public void setBuscaOrigemHora(String buscaOrigemHora) {
		this.buscaOrigemHora = buscaOrigemHora;
	}

	public String getBuscaDestinoHora() {
		return buscaDestinoHora;
	}

	public void setBuscaDestinoHora(String buscaDestinoHora) {
		this.buscaDestinoHora = buscaDestinoHora;
	}

	public Integer getAliasOrigem() {
		return aliasOrigem;
	}

	public void setAliasOrigem(Integer aliasOrigem) {
		this.aliasOrigem = aliasOrigem;
	}

	public Integer getAliasDestino() {
		return aliasDestino;
	}

	public void setAliasDestino(Integer aliasDestino) {
		this.aliasDestino = aliasDestino;
	}

	public Integer getBuscaOrigem() {
		return buscaOrigem;
	}

	public void setBuscaOrigem(Integer buscaOrigem) {
		this.buscaOrigem = buscaOrigem;
	}

	public Integer getBuscaDestino() {
		return buscaDestino;
	}

	public void setBuscaDestino(Integer buscaDestino) {
		this.buscaDestino = buscaDestino;
	}

	public Integer getServicoOrigem() {
		return servicoOrigem;
	}

	public void setServicoOrigem(Integer servicoOrigem) {
		this.servicoOrigem = servicoOrigem;
	}

	public Integer getServicoDestino() {
		return servicoDestino;
	}

	public void setServicoDestino(Integer servicoDestino) {
		this.servicoDestino = servicoDestino;
	}

	public Integer getObrigatoriedade() {
		return obrigatoriedade;
	}

	public void setObrigatoriedade(Integer obrigatoriedade) {
		this.obrigatoriedade = obrigatoriedade;
	}

	public Integer getPoltronas() {
		return poltronas;
	}

	public void setPoltronas(Integer poltronas) {
		this.poltronas = poltronas;
	}

	public Integer getPoltronasEmPe() {
		return poltronasEmPe;
	}

	public void setPoltronasEmPe(Integer poltronasEmPe) {
		this.poltronasEmPe = poltronasEmPe;
	}

	public Date getServicoOrigemData() {
		return servicoOrigemData;
	}

	public void setServicoOrigemData(Date servicoOrigemData) {
		this.servicoOrigemData = servicoOrigemData;
	}

	public Date getBuscaOrigemData() {
		return buscaOrigemData;
	}

	public void setBuscaOrigemData(Date buscaOrigemData) {
		this.buscaOrigemData = buscaOrigemData;
	}

	public Date getBuscaDestinoData() {
		return buscaDestinoData;
	}

	public void setBuscaDestinoData(Date buscaDestinoData) {
		this.buscaDestinoData = buscaDestinoData;
	}

	public BigDecimal getValorTarifa() {
		return valorTarifa;
	}

	public void setValorTarifa(BigDecimal valorTarifa) {
		this.valorTarifa = valorTarifa;
	}

	public BigDecimal getValorTarifaN() {
		return valorTarifaN;
	}

	public void setValorTarifaN(BigDecimal valorTarifaN) {
		this.valorTarifaN = valorTarifaN;
	}

	public BigDecimal getValorTarifaR() {
		return valorTarifaR;
	}

	public void setValorTarifaR(BigDecimal valorTarifaR) {
		this.valorTarifaR = valorTarifaR;
	}

	public BigDecimal getValorTaxa() {
		return valorTaxa;
	}

	public void setValorTaxa(BigDecimal valorTaxa) {
		this.valorTaxa = valorTaxa;
	}

	public BigDecimal getValorTaxaN() {
		return valorTaxaN;
	}

	public void setValorTaxaN(BigDecimal valorTaxaN) {
		this.valorTaxaN = valorTaxaN;
	}

	public BigDecimal getValorPedagio() {
		return valorPedagio;
	}

	public void setValorPedagio(BigDecimal valorPedagio) {
		this.valorPedagio = valorPedagio;
	}

	public BigDecimal getValorPedagioN() {
		return valorPedagioN;
	}

	public void setValorPedagioN(BigDecimal valorPedagioN) {
		this.valorPedagioN = valorPedagioN;
	}

	public BigDecimal getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(BigDecimal valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public BigDecimal getValorSeguroN() {
		return valorSeguroN;
	}

	public void setValorSeguroN(BigDecimal valorSeguroN) {
		this.valorSeguroN = valorSeguroN;
	}

	public BigDecimal getValorOutros() {
		return valorOutros;
	}

	public void setValorOutros(BigDecimal valorOutros) {
		this.valorOutros = valorOutros;
	}

	public BigDecimal getValorOutrosN() {
		return valorOutrosN;
	}

	public void setValorOutrosN(BigDecimal valorOutrosN) {
		this.valorOutrosN = valorOutrosN;
	}

	public BigDecimal getValorSeguroOpcional() {
		return valorSeguroOpcional;
	}

	public void setValorSeguroOpcional(BigDecimal valorSeguroOpcional) {
		this.valorSeguroOpcional = valorSeguroOpcional;
	}

	public BigDecimal getDescontoRetorno() {
		return descontoRetorno;
	}

	public void setDescontoRetorno(BigDecimal descontoRetorno) {
		this.descontoRetorno = descontoRetorno;
	}

	public BigDecimal getPorcentagemDesconto() {
		return porcentagemDesconto;
	}

	public void setPorcentagemDesconto(BigDecimal porcentagemDesconto) {
		this.porcentagemDesconto = porcentagemDesconto;
	}

	public Boolean getPrecoPromocional() {
		return precoPromocional;
	}

	public void setPrecoPromocional(Boolean precoPromocional) {
		this.precoPromocional = precoPromocional;
	}

	public Boolean getSeguroOpcionalMarcado() {
		return seguroOpcionalMarcado;
	}

	public void setSeguroOpcionalMarcado(Boolean seguroOpcionalMarcado) {
		this.seguroOpcionalMarcado = seguroOpcionalMarcado;
	}

	public Collection<CategoriaVO> getCotas() {
		return cotas;
	}

	public void setCotas(Collection<CategoriaVO> cotas) {
		this.cotas = cotas;
	}

	public List<Poltrona> getFila1() {
		return fila1;
	}

	public void setFila1(List<Poltrona> fila1) {
		this.fila1 = fila1;
	}

	public List<Poltrona> getFila2() {
		return fila2;
	}

	public void setFila2(List<Poltrona> fila2) {
		this.fila2 = fila2;
	}

	public List<Poltrona> getFila3() {
		return fila3;
	}

	public void setFila3(List<Poltrona> fila3) {
		this.fila3 = fila3;
	}

	public List<Poltrona> getFila4() {
		return fila4;
	}

	public void setFila4(List<Poltrona> fila4) {
		this.fila4 = fila4;
	}

	public List<Poltrona> getCorredor() {
		return corredor;
	}

	public void setCorredor(List<Poltrona> corredor) {
		this.corredor = corredor;
	}
}
