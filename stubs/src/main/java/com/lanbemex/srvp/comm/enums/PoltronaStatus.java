/* Stand-in for the AS400 host library (not available): status of a seat in a seat map. */
package com.lanbemex.srvp.comm.enums;

/** A seat whose status is none of these (e.g. "L") is free. */
public enum PoltronaStatus {

	Vendido("V"), Reserva("R"), Ocupacao("O"), Cota("C"), Sugerida("S"), EmTransferencia("T");

	private final String status;

	PoltronaStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
