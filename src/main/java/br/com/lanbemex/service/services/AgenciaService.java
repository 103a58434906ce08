package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.returns.transporte.Agencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

/**
 * Agencies on the host: search, balances and those the clerk may work for.
 */
@Singleton
public class AgenciaService {

	/** Agencies the logged clerk may work for, by code. */
	public Map<Integer, Agencia> getAgenciasUsuarioLogado() throws ComunicacaoAS400Exception, CommonException {
		// LinkedHashMap keeps the host's order. A repeated code keeps the last agency, but at the
		// position where that code first appeared.
		Map<Integer, Agencia> m = new LinkedHashMap<>();
		for (Agencia a : HostCall.chamar(h -> h.agenciasUsuario())) {
			m.put(a.getCodigo(), a);
		}
		return m;
	}

	/** Writes each agency's balance into its item. */
	public void carregarSaldo(List<ItemConsultaAgencia> itens) throws ComunicacaoAS400Exception, CommonException {
		// One host call per item, in sequence. An exception stops the loop, so earlier items keep
		// their new balance and later ones keep their old one.
		for (ItemConsultaAgencia i : itens) {
			i.setSaldo(HostCall.chamar(h -> h.consultarSaldoAgencia(i.getCodigo())));
		}
	}

	/** Agencies matching every filter given (code, or part of name, zone, manager, collector, address). */
	public Set<ItemConsultaAgencia> getConsultaAgencias(Integer agencia, String nome, String zona, String gerer, String cobranca,
			String direcao) throws ComunicacaoAS400Exception, CommonException {
		// Keeps the host's order. Items equal under ItemConsultaAgencia.equals appear only once.
		return new LinkedHashSet<>(HostCall.chamar(h -> h.consultarAgencias(agencia, nome, zona, gerer, cobranca, direcao)));
	}
}
