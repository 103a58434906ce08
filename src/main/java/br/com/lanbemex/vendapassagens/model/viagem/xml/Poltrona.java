package br.com.lanbemex.vendapassagens.model.viagem.xml;

/**
 * Seat button of the seat map: number, status (PoltronaStatus code), column index and flags. A new
 * seat is the placeholder 1000, which the seat map hides.
 */
public class Poltrona {

	private Integer numero = 1000;
	/**
	 * Empty rather than null, so status comparisons need no null check.
	 */
	private String status = "";
	private int indice;
	/**
	 * ocupado and reservado are kept apart; setting one never changes the other.
	 */
	private boolean ocupado;
	/**
	 * Starts FALSE, but the setter accepts null.
	 */
	private Boolean reservado = Boolean.FALSE;

	public Integer getNumero() { return numero; }
	public void setNumero(Integer numero) { this.numero = numero; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public int getIndice() { return indice; }
	public void setIndice(int indice) { this.indice = indice; }
	public boolean isOcupado() { return ocupado; }
	public void setOcupado(boolean ocupado) { this.ocupado = ocupado; }
	public Boolean getReservado() { return reservado; }
	public void setReservado(Boolean reservado) { this.reservado = reservado; }
}
