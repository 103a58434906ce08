package br.com.lanbemex.androidconnect.vo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A segment sold on the onboard device: the service and the stops it runs between.
 */
public class TrechoEmbarcada implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String codigoServico;
	private final String origem;
	private final String destino;
	private final Date horaSaida;

	public TrechoEmbarcada(String codigoServico, String origem, String destino, Date horaSaida) {
		this.codigoServico = codigoServico;
		this.origem = origem;
		this.destino = destino;
		this.horaSaida = horaSaida;
	}

	public String getCodigoServico() {
		return codigoServico;
	}

	/** The line printed for the segment on the trip-opening document. */
	@Override
	public String toString() {
		// Without a departure time only the stops show: "A > B 14:05" or "A > B". A new
		// SimpleDateFormat is made on each call, as that class is not thread-safe.
		return origem + " > " + destino + (horaSaida == null ? "" : " " + new SimpleDateFormat("HH:mm").format(horaSaida));
	}
}
