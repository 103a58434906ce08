/* Stand-in for the AS400 host library (not available): options of the trip manifest report. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.Calendar;

public class MapaDeViagemVO {

	private Integer tfServico;
	private Calendar dpData;
	private String tfComentario;
	private Onibus combCarro;
	private Usuario combMotorista1;
	private Usuario combMotorista2;
	private Usuario combCobrador1;
	private Usuario combCobrador2;
	private Localidade combEmitidoEm;
	private Localidade combBloquearVendaLocalidade;
	private Localidade combSoImpTrechosOrigem;
	private boolean ckbAbrirViagemDigitacao;
	private boolean ckbExcecoesPreco;
	private boolean ckbImpSinonimoLocalidade;
	private boolean ckbImpUmPoltronaLinha;
	private boolean ckbInserirInfAdicional;
	private boolean ckbOrdenarLocalidade;
	private boolean ckbSegundaFolhaInfPreco;
	private boolean ckbSemNomeCliente;
	private Boolean fromTelaVenda;

	public Integer getTfServico() {
		return tfServico;
	}

	public void setTfServico(Integer tfServico) {
		this.tfServico = tfServico;
	}

	public Calendar getDpData() {
		return dpData;
	}

	public void setDpData(Calendar dpData) {
		this.dpData = dpData;
	}

	public String getTfComentario() {
		return tfComentario;
	}

	public void setTfComentario(String tfComentario) {
		this.tfComentario = tfComentario;
	}

	public Onibus getCombCarro() {
		return combCarro;
	}

	public void setCombCarro(Onibus combCarro) {
		this.combCarro = combCarro;
	}

	public Usuario getCombMotorista1() {
		return combMotorista1;
	}

	public void setCombMotorista1(Usuario combMotorista1) {
		this.combMotorista1 = combMotorista1;
	}

	public Usuario getCombMotorista2() {
		return combMotorista2;
	}

	public void setCombMotorista2(Usuario combMotorista2) {
		this.combMotorista2 = combMotorista2;
	}

	public Usuario getCombCobrador1() {
		return combCobrador1;
	}

	public void setCombCobrador1(Usuario combCobrador1) {
		this.combCobrador1 = combCobrador1;
	}

	public Usuario getCombCobrador2() {
		return combCobrador2;
	}

	public void setCombCobrador2(Usuario combCobrador2) {
		this.combCobrador2 = combCobrador2;
	}

	public Localidade getCombEmitidoEm() {
		return combEmitidoEm;
	}

	public void setCombEmitidoEm(Localidade combEmitidoEm) {
		this.combEmitidoEm = combEmitidoEm;
	}

	public Localidade getCombBloquearVendaLocalidade() {
		return combBloquearVendaLocalidade;
	}

	public void setCombBloquearVendaLocalidade(Localidade combBloquearVendaLocalidade) {
		this.combBloquearVendaLocalidade = combBloquearVendaLocalidade;
	}

	public Localidade getCombSoImpTrechosOrigem() {
		return combSoImpTrechosOrigem;
	}

	public void setCombSoImpTrechosOrigem(Localidade combSoImpTrechosOrigem) {
		this.combSoImpTrechosOrigem = combSoImpTrechosOrigem;
	}

	public boolean getCkbAbrirViagemDigitacao() {
		return ckbAbrirViagemDigitacao;
	}

	public void setCkbAbrirViagemDigitacao(boolean ckbAbrirViagemDigitacao) {
		this.ckbAbrirViagemDigitacao = ckbAbrirViagemDigitacao;
	}

	public boolean getCkbExcecoesPreco() {
		return ckbExcecoesPreco;
	}

	public void setCkbExcecoesPreco(boolean ckbExcecoesPreco) {
		this.ckbExcecoesPreco = ckbExcecoesPreco;
	}

	public boolean getCkbImpSinonimoLocalidade() {
		return ckbImpSinonimoLocalidade;
	}

	public void setCkbImpSinonimoLocalidade(boolean ckbImpSinonimoLocalidade) {
		this.ckbImpSinonimoLocalidade = ckbImpSinonimoLocalidade;
	}

	public boolean getCkbImpUmPoltronaLinha() {
		return ckbImpUmPoltronaLinha;
	}

	public void setCkbImpUmPoltronaLinha(boolean ckbImpUmPoltronaLinha) {
		this.ckbImpUmPoltronaLinha = ckbImpUmPoltronaLinha;
	}

	public boolean getCkbInserirInfAdicional() {
		return ckbInserirInfAdicional;
	}

	public boolean isCkbInserirInfAdicional() {
		return ckbInserirInfAdicional;
	}

	public void setCkbInserirInfAdicional(boolean ckbInserirInfAdicional) {
		this.ckbInserirInfAdicional = ckbInserirInfAdicional;
	}

	public boolean getCkbOrdenarLocalidade() {
		return ckbOrdenarLocalidade;
	}

	public void setCkbOrdenarLocalidade(boolean ckbOrdenarLocalidade) {
		this.ckbOrdenarLocalidade = ckbOrdenarLocalidade;
	}

	public boolean getCkbSegundaFolhaInfPreco() {
		return ckbSegundaFolhaInfPreco;
	}

	public void setCkbSegundaFolhaInfPreco(boolean ckbSegundaFolhaInfPreco) {
		this.ckbSegundaFolhaInfPreco = ckbSegundaFolhaInfPreco;
	}

	public boolean getCkbSemNomeCliente() {
		return ckbSemNomeCliente;
	}

	public void setCkbSemNomeCliente(boolean ckbSemNomeCliente) {
		this.ckbSemNomeCliente = ckbSemNomeCliente;
	}

	public Boolean getFromTelaVenda() {
		return fromTelaVenda;
	}

	public void setFromTelaVenda(Boolean fromTelaVenda) {
		this.fromTelaVenda = fromTelaVenda;
	}
}
