/* Stand-in for the AS400 host library (not available): options of the boarding fee report. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.Calendar;

public class RelatorioTaxaEmbarque {

	private Localidade cmbLocalidade;
	private String tfAgencia;
	private String tgTipoData;
	private boolean ckbSubtrairICMS;
	private Calendar dpDataDe;
	private Calendar dpDataAte;

	public Localidade getCmbLocalidade() {
		return cmbLocalidade;
	}

	public void setCmbLocalidade(Localidade cmbLocalidade) {
		this.cmbLocalidade = cmbLocalidade;
	}

	public String getTfAgencia() {
		return tfAgencia;
	}

	public void setTfAgencia(String tfAgencia) {
		this.tfAgencia = tfAgencia;
	}

	public String getTgTipoData() {
		return tgTipoData;
	}

	public void setTgTipoData(String tgTipoData) {
		this.tgTipoData = tgTipoData;
	}

	public boolean isCkbSubtrairICMS() {
		return ckbSubtrairICMS;
	}

	public void setCkbSubtrairICMS(boolean ckbSubtrairICMS) {
		this.ckbSubtrairICMS = ckbSubtrairICMS;
	}

	public Calendar getDpDataDe() {
		return dpDataDe;
	}

	public void setDpDataDe(Calendar dpDataDe) {
		this.dpDataDe = dpDataDe;
	}

	public Calendar getDpDataAte() {
		return dpDataAte;
	}

	public void setDpDataAte(Calendar dpDataAte) {
		this.dpDataAte = dpDataAte;
	}
}
