package br.com.lanbemex.principal;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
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

	/**
	 * The program starts here, not logged in; the test below makes the first connection itself.
	 */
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
		// The confirm button stays disabled until both user and password are filled.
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
		// Gives a second login time to open another error window before the check.
		robot.sleep(1000);
		assertFalse(aberta("Erro"), "a second login");
		escrever(login, "txtPassword", "super1");
		clicar(login, "btnConfirma");
		esperar(() -> !login.isShowing());
		esperar(() -> sessao().getUsuarioSessao() != null);
		assertEquals("SUPER", sessao().getUsuarioSessao().getCodigo());
		// logado() must put SUPER back after CAIXA1 logs in, as the last assertion expects.
		entrar("CAIXA1", "caixa1");
		logado();
		assertEquals("SUPER", sessao().getUsuarioSessao().getCodigo());
	}
}
