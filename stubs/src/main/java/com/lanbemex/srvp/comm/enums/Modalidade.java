/* Stand-in for the AS400 host library (not available): sale mode of the point of sale. */
package com.lanbemex.srvp.comm.enums;

/**
 * The code is the one-letter id of the mode's item in the Modalidade menu; the host and the sale
 * record know the mode by the same letter, so {@link #getTipo()} returns it too.
 */
public enum Modalidade {

	VendaNormal("V", "Venda normal"),
	VendaAgencia("R", "Venda agência"),
	VendaAberto("A", "Venda em aberto"),
	VendaAbertoAgencia("B", "Venda em aberto agência"),
	VendaManual("M", "Venda manual"),
	Reserva("S", "Reserva"),
	ConfirmacaoAberto("C", "Confirmação de aberto"),
	ConfirmacaoReserva("Y", "Confirmação de reserva"),
	ConfirmacaoReservaAgencia("Z", "Confirmação de reserva agência"),
	LiberarOcuparPoltrona("F", "Liberar/ocupar poltrona"),
	ReImpressaoPassagem("I", "Reimpressão de passagem"),
	ReImpressaoPassagemAgencia("J", "Reimpressão de passagem agência"),
	VendaEmbarcada("E", "Venda embarcada"),
	VendaEmbarcadaE("X", "Venda embarcada (dispositivo)"),
	ConsultarPassagem("Q", "Consulta de passagem");

	private final String codigo;
	private final String description;

	Modalidade(String codigo, String description) {
		this.codigo = codigo;
		this.description = description;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getTipo() {
		return codigo;
	}

	public String getDescription() {
		return description;
	}

	/** Message key of the mode's window title. */
	public String getLabelDisplay() {
		return "modalidade." + name();
	}

	/** The mode with this letter, or null. */
	public static Modalidade getByVal(String codigo) {
		for (Modalidade m : values()) {
			if (m.codigo.equals(codigo)) {
				return m;
			}
		}
		return null;
	}
}
