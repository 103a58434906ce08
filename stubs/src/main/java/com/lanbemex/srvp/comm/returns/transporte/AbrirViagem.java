/* Stand-in for the AS400 host library (not available): request to open a trip on the host (trip manifest opening). */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.Calendar;

public class AbrirViagem {

	private String tfNumero;
	private String tfObservacao;
	private String tfUsuario;
	private Calendar dpData;

	public String getTfNumero() {
		return tfNumero;
	}

	public void setTfNumero(String tfNumero) {
		this.tfNumero = tfNumero;
	}

	public String getTfObservacao() {
		return tfObservacao;
	}

	public void setTfObservacao(String tfObservacao) {
		this.tfObservacao = tfObservacao;
	}

	public String getTfUsuario() {
		return tfUsuario;
	}

	public void setTfUsuario(String tfUsuario) {
		this.tfUsuario = tfUsuario;
	}

	public Calendar getDpData() {
		return dpData;
	}

	public void setDpData(Calendar dpData) {
		this.dpData = dpData;
	}
}
