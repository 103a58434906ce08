package br.com.lanbemex.principal;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.main.Main;
import br.com.lanbemex.messages.MessageControl;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program starts, connects to the host and logs a clerk in from the main window;
 * the login's confirm button waits for the required fields.
 */
class SessaoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.iniciar();
	}

	@Test
	void loginRecusaSenhaErradaEAceitaACerta() throws Exception {
		Stage principal = janela("Venda");
		clicar(principal, "menuItemConectar");
		Stage login = janela(bean(MessageControl.class).getString("login.titulo"));
		Button confirma = no(login, "btnConfirma");
		escrever(login, "txtUsuario", "SUPER");
		assertTrue(confirma.isDisabled(), "a required field is empty");
		escrever(login, "txtPassword", "errada");
		assertFalse(confirma.isDisabled());
		// Enter on the focused button logs in once
		robot.interact(() -> {
			login.toFront();
			confirma.requestFocus();
		});
		robot.type(KeyCode.ENTER);
		assertEquals("Usuário ou senha inválidos.", responder(janela("Erro"), ButtonType.OK));
		robot.sleep(1000);
		assertFalse(aberta("Erro"), "a second login");
		escrever(login, "txtPassword", "super1");
		clicar(login, "btnConfirma");
		esperar(() -> !login.isShowing());
		esperar(() -> sessao().getUsuarioSessao() != null);
		assertEquals("SUPER", sessao().getUsuarioSessao().getCodigo());
		entrar("CAIXA1", "caixa1");
		logado();
		assertEquals("SUPER", sessao().getUsuarioSessao().getCodigo());
	}

	/** Each {property} of appHome is replaced by its value, wherever it stands in the path. */
	@Test
	void appHomeTrocaCadaPropriedade() throws Exception {
		String appHome = System.getProperty("appHome");
		try {
			System.setProperty("appHome", "/opt/{user.name}/pdv/{java.specification.version}");
			byte[] classe = Main.class.getResourceAsStream("Main.class").readAllBytes();
			// The class again, in a loader of its own, so that its start-up block runs once more.
			Class.forName(Main.class.getName(), true, new ClassLoader(Main.class.getClassLoader()) {
				{
					defineClass(Main.class.getName(), classe, 0, classe.length);
				}
			});
			assertEquals("/opt/" + System.getProperty("user.name") + "/pdv/" + System.getProperty("java.specification.version"), System.getProperty("appHome"));
		} finally {
			System.setProperty("appHome", appHome);
		}
	}
}
