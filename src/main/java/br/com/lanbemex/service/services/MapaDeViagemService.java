package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.result.AsyncFutureResult;

import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;
import com.lanbemex.srvp.comm.returns.transporte.Onibus;
import com.lanbemex.srvp.comm.returns.transporte.Usuario;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Singleton;

/**
 * Trip manifest: the trip's bus and crew, and its passenger list.
 */
@Singleton
public class MapaDeViagemService {

	/**
	 * The host query runs before the Future is built, so the caller waits and failures are thrown
	 * here.
	 */
	public Future<List<Onibus>> carregarCarros() throws ComunicacaoAS400Exception {
		return new AsyncFutureResult<>(HostCall.comunicar(h -> h.consultarTabela(Onibus.class)));
	}

	/** Drivers and conductors. */
	public Future<List<Usuario>> carregarTripulantes() throws ComunicacaoAS400Exception {
		return new AsyncFutureResult<>(HostCall.comunicar(h -> h.consultarTabela(Usuario.class)));
	}

	/**
	 * Same pattern as carregarCarros: the table is read now, and the Future is already filled.
	 */
	public Future<List<Localidade>> carregarLocalidade() throws ComunicacaoAS400Exception {
		return new AsyncFutureResult<>(HostCall.comunicar(h -> h.consultarTabela(Localidade.class)));
	}

	/** Puts the chosen bus on the trip of the service and day. */
	public void atualizarOnibus(MapaDeViagemVO mapaDeViagemVO) throws ComunicacaoAS400Exception {
		// Chamada must return a value, so the lambda returns null, which is discarded.
		HostCall.comunicar(h -> {
			// true updates the trip's bus.
			AS400Relatorios.atualizarViagem(h, mapaDeViagemVO, true);
			return null;
		});
	}

	/** Puts the chosen drivers and conductors on the trip of the service and day. */
	public void atualizarTribulante(MapaDeViagemVO mapaDeViagemVO) throws ComunicacaoAS400Exception {
		HostCall.comunicar(h -> {
			// false updates the trip's drivers and conductors.
			AS400Relatorios.atualizarViagem(h, mapaDeViagemVO, false);
			return null;
		});
	}

	/** The manifest of the trip: its data and passengers per seat. */
	public Map<Integer, String> confirmarMapaViagem(MapaDeViagemVO mapaDeViagemVO) throws ComunicacaoAS400Exception {
		return HostCall.comunicar(h -> AS400Relatorios.mapaViagem(h, mapaDeViagemVO));
	}
}
