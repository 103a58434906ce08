/* Stand-in for the AS400 host library (not available): occupation of a passenger. */
package com.lanbemex.srvp.comm.enums;

public enum Ocupacao {

	ESTUDANTE, EMPREGADO, AUTONOMO, APOSENTADO, OUTRA;

	/** Message key of the name. */
	public String getProperty() {
		return "ocupacao." + name();
	}
}
