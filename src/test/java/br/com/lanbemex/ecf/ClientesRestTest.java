/*
 * Checks that the REST and socket clients report failures as RestServiceException with a message a
 * screen can show. The cases are an HTTP error from the server, a server port with nothing
 * listening, and a Central Emissão that is unreachable or answers with an ErroRequisicao.
 * portaFechada gets a free port by binding to port 0 and closing it at once. The emission server
 * setting is put back to null at the end.
 */
package br.com.lanbemex.ecf;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.centralemissao.transporte.ErroRequisicao;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;
import br.com.lanbemex.ws.CentralEmissaoWS;
import br.com.lanbemex.ws.CustomWS;
import br.com.lanbemex.ws.json.JSONObject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The REST and socket clients turn the server's errors and an unreachable server into a
 * RestServiceException the screens show.
 */
class ClientesRestTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void errosDoServidorViramRestServiceException() throws Exception {
		EmbarcadaWS ws = bean(EmbarcadaWS.class);
		// Id 99999 is not on the server, so the 404 answer becomes the exception message.
		RestServiceException e = assertThrows(RestServiceException.class, () -> ws.buscaLocalidadePorId(99999));
		assertTrue(e.getMessage().startsWith("Erro 404"), e.getMessage());
	}

	private static int portaFechada() throws Exception {
		// Port 0 lets the system pick a free port; the socket closes on leaving the try, so
		// nothing listens on the number returned.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	void servidorForaDoArViraRestServiceException() throws Exception {
		int porta = portaFechada();
		// With nothing listening, the REST client's failure message starts with "Unable to invoke
		// request".
		RestServiceException e = assertThrows(RestServiceException.class, () -> new CustomWS("http://127.0.0.1:" + porta + "/online").enviar("GET", null));
		assertTrue(e.getMessage().startsWith("Unable to invoke request"), e.getMessage());
		CentralEmissaoWS ce = new CentralEmissaoWS("127.0.0.1:" + porta, LogManager.getLogger(ClientesRestTest.class));
		// The Central Emissão client returns null for the service instead of throwing.
		assertNull(ce.getWS("registrarTerminal"));
	}

	@Test
	void centralEmissaoForaDoArOuComErro() throws Exception {
		CentralEmissaoService cliente = bean(CentralEmissaoService.class);
		ConfiguracaoVO cfg = sessao().getConfiguracaoVO();
		// Points the emission server at a port with nothing listening.
		cfg.setIpServidorEmissao("127.0.0.1:" + portaFechada());
		try (ServerSocket central = new ServerSocket(0)) {
			// no Central Emissão server answers there, so no terminal is found
			assertEquals("CENTRAL DE EMISSAO OFFLINE", assertThrows(RestServiceException.class, () -> cliente.enviar(null, "PING")).getMessage());
			// A one-shot terminal: it accepts one connection, reads the request and answers with
			// an ErroRequisicao.
			new Thread(() -> {
				try (Socket s = central.accept()) {
					new ObjectInputStream(s.getInputStream()).readObject();
					ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
					out.writeObject(new ErroRequisicao("Reducao Z pendente"));
					out.flush();
				} catch (Exception e) {
					// A failure here ends only this thread; the test then fails through the
					// assertion below.
					throw new IllegalStateException(e);
				}
			}).start();
			// The terminal is built from JSON with only its url, pointing at the socket above.
			ImpressoraFiscalCE terminal = JSONObject.objeto("{\"url\":\"127.0.0.1:" + central.getLocalPort() + "\"}", ImpressoraFiscalCE.class);
			// The ErroRequisicao's message becomes the exception message unchanged.
			assertEquals("Reducao Z pendente", assertThrows(RestServiceException.class, () -> cliente.enviar(terminal, "PING")).getMessage());
		} finally {
			// Puts the emission server setting back so later tests do not use the closed port.
			cfg.setIpServidorEmissao(null);
		}
	}
}
