/*
 * Gathers what a cancel or refund request needs: origin, destination, service, date and seat, the
 * ticket number and agency, the refund type and function, and the group and user. The confirmation
 * returned for the request is stored back through setConfirmacao, so one instance carries both the
 * request and its result.
 */
package br.com.lanbemex.service.domain.vo;

import java.util.Calendar;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;

/** Request to cancel (anular) or refund (devolver) a ticket, and the ticket the host found for it. */
public class AnularDevolverParameter {

	private Integer origem;
	private Integer destino;
	private Integer servico;
	/**
	 * Calendar is mutable and the setter keeps the caller's instance, so changing that Calendar
	 * later also changes this request's date.
	 */
	private Calendar data;
	/**
	 * Seat and ticket number are kept as text, so leading zeros are preserved.
	 */
	private String poltrona;
	private String numeroPassagem;
	private Integer agencia;
	private TipoDevolucao tipoDevolucao;
	private Modalidade funcao;
	private String grupo;
	private String usuario;
	/**
	 * Stays null until a confirmation is set, so code that reads it before then gets null.
	 */
	private ConfirmacaoDevolucaoPassagem confirmacao;

	public Integer getOrigem() { return origem; }
	public void setOrigem(Integer origem) { this.origem = origem; }
	public Integer getDestino() { return destino; }
	public void setDestino(Integer destino) { this.destino = destino; }
	public Integer getServico() { return servico; }
	public void setServico(Integer servico) { this.servico = servico; }
	public Calendar getData() { return data; }
	public void setData(Calendar data) { this.data = data; }
	public String getPoltrona() { return poltrona; }
	public void setPoltrona(String poltrona) { this.poltrona = poltrona; }
	public String getNumeroPassagem() { return numeroPassagem; }
	public void setNumeroPassagem(String numeroPassagem) { this.numeroPassagem = numeroPassagem; }
	public Integer getAgencia() { return agencia; }
	public void setAgencia(Integer agencia) { this.agencia = agencia; }
	public TipoDevolucao getTipoDevolucao() { return tipoDevolucao; }
	public void setTipoDevolucao(TipoDevolucao tipoDevolucao) { this.tipoDevolucao = tipoDevolucao; }
	public Modalidade getFuncao() { return funcao; }
	public void setFuncao(Modalidade funcao) { this.funcao = funcao; }
	public String getGrupo() { return grupo; }
	public void setGrupo(String grupo) { this.grupo = grupo; }
	public String getUsuario() { return usuario; }
	public void setUsuario(String usuario) { this.usuario = usuario; }
	public ConfirmacaoDevolucaoPassagem getConfirmacao() { return confirmacao; }
	public void setConfirmacao(ConfirmacaoDevolucaoPassagem confirmacao) { this.confirmacao = confirmacao; }
}
