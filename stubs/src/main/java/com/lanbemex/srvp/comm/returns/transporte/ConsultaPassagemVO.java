/* Stand-in for the AS400 host library (not available): query for one sold ticket. */
package com.lanbemex.srvp.comm.returns.transporte;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoConsultaPassagem;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;

import java.util.Calendar;

public class ConsultaPassagemVO {

	private String numpassagem;
	private String poltrona;
	private String bilheteiro;
	private String grupo;
	private String agencia;
	private Integer origemNumero;
	private Integer destinoNumero;
	private Integer servicoNumero;
	private Calendar dataTipoDate;
	private Modalidade modalidade;
	private TipoConsultaPassagem tipoConsultaPassagem;
	private TipoDevolucao tipoDevolucao;

	public ConsultaPassagemVO() {
	}

	/** Query for a ticket picked from a reservation search: ticket number, seat, group and, when numeric, the service. */
	public ConsultaPassagemVO(ItemBuscaReserva item, Modalidade modalidade) {
		this.numpassagem = item.getPassagem();
		this.poltrona = item.getPoltrona();
		this.grupo = item.getGrupo();
		this.modalidade = modalidade;
		if (item.getServico() != null && item.getServico().trim().matches("\\d+")) {
			this.servicoNumero = Integer.valueOf(item.getServico().trim());
		}
	}

	public String getNumpassagem() {
		return numpassagem;
	}

	public void setNumpassagem(String numpassagem) {
		this.numpassagem = numpassagem;
	}

	public String getPoltrona() {
		return poltrona;
	}

	public void setPoltrona(String poltrona) {
		this.poltrona = poltrona;
	}

	public String getBilheteiro() {
		return bilheteiro;
	}

	public void setBilheteiro(String bilheteiro) {
		this.bilheteiro = bilheteiro;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public Integer getOrigemNumero() {
		return origemNumero;
	}

	public void setOrigemNumero(Integer origemNumero) {
		this.origemNumero = origemNumero;
	}

	public Integer getDestinoNumero() {
		return destinoNumero;
	}

	public void setDestinoNumero(Integer destinoNumero) {
		this.destinoNumero = destinoNumero;
	}

	public Integer getServicoNumero() {
		return servicoNumero;
	}

	public void setServicoNumero(Integer servicoNumero) {
		this.servicoNumero = servicoNumero;
	}

	public Calendar getDataTipoDate() {
		return dataTipoDate;
	}

	public void setDataTipoDate(Calendar dataTipoDate) {
		this.dataTipoDate = dataTipoDate;
	}

	public Modalidade getModalidade() {
		return modalidade;
	}

	public void setModalidade(Modalidade modalidade) {
		this.modalidade = modalidade;
	}

	public TipoConsultaPassagem getTipoConsultaPassagem() {
		return tipoConsultaPassagem;
	}

	public void setTipoConsultaPassagem(TipoConsultaPassagem tipoConsultaPassagem) {
		this.tipoConsultaPassagem = tipoConsultaPassagem;
	}

	public TipoDevolucao getTipoDevolucao() {
		return tipoDevolucao;
	}

	public void setTipoDevolucao(TipoDevolucao tipoDevolucao) {
		this.tipoDevolucao = tipoDevolucao;
	}
}
