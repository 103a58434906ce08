package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;

import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.ClienteDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.Clientes;

import java.util.List;

import javax.inject.Singleton;

/**
 * Registered customers on the host.
 */
@Singleton
public class ClienteService {

	/** The customer with that code; an unknown code throws with a message for the user. */
	public ClienteDetalhado consultaClienteDetalhado(String codCliente, CategoriaVO categoria) throws ComunicacaoAS400Exception {
		// Host refusals, an unknown code among them, reach the caller as ComunicacaoAS400Exception
		// with the host's text.
		return HostCall.comunicar(h -> h.consultarCliente(codCliente));
	}

	/** Customers whose name contains the text. */
	public List<Clientes> consultaClientes(String nome) throws ComunicacaoAS400Exception, CommonException {
		// chamar keeps refusals apart as CommonException, so the caller can show the host's
		// message.
		return HostCall.chamar(h -> h.consultarClientes(nome));
	}
}
