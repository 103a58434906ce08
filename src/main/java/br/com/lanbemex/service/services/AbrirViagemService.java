package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.AbrirViagem;
import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;

import java.util.Map;

import javax.inject.Singleton;

/**
 * Opening of a trip on the host.
 */
@Singleton
public class AbrirViagemService {

	/** Opens the trip of the manifest's service and returns its manifest. */
	public Map<Integer, String> abrirViagemMapaDeViagem(AbrirViagem abrirViagem, MapaDeViagemVO mapaDeViagemVO) throws ComunicacaoAS400Exception {
		// Only ComunicacaoAS400Exception can leave this method; the map's keys and order come from
		// AS400Relatorios.abrirViagem.
		return HostCall.comunicar(h -> AS400Relatorios.abrirViagem(h, abrirViagem, mapaDeViagemVO));
	}
}
