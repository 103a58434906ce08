/* Stand-in for the AS400 host library (not available): seat map of a bus: four rows and the aisle. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.List;

public class DiagramaOnibus {

	private List<Poltrona> fila1;
	private List<Poltrona> fila2;
	private List<Poltrona> fila3;
	private List<Poltrona> fila4;
	private List<Poltrona> corredor;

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
