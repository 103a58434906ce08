package br.com.lanbemex.principal;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.scene.Cursor;
import javafx.scene.control.ButtonType;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rules of the screen framework that the session's screens rest on.
 */
class RegrasFrameworkTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	/** A refused change keeps the screen open; closed and opened again, the screen is a new one. */
	@Test
	void telaFechadaVoltaNova() {
		clicar(principal(), "menuItemTrocaSenha");
		Stage troca = janela("Troca de Senha");
		escrever(troca, "pfSenhaAtual", "errada");
		escrever(troca, "pfNovaSenha", "nova1");
		escrever(troca, "pfConfirmarSenha", "nova1");
		// The current password is wrong, so the change is refused.
		clicar(troca, "btnConfirma");
		assertEquals("Usuário ou senha atual inválidos.", responder(janela("Erro"), ButtonType.OK));
		assertTrue(troca.isShowing());
		// The field is kept to compare with the one from the screen opened again.
		PasswordField antes = no(troca, "pfSenhaAtual");
		clicar(troca, "btnSaida");
		esperar(() -> !troca.isShowing());

		clicar(principal(), "menuItemTrocaSenha");
		Stage denovo = janela("Troca de Senha");
		PasswordField depois = no(denovo, "pfSenhaAtual");
		// Opened again, the screen has new controls, not the closed ones.
		assertNotSame(antes, depois);
		// So nothing typed before survives into the new screen.
		assertEquals("", depois.getText());
		clicar(denovo, "btnSaida");
		esperar(() -> !denovo.isShowing());
	}

	/** A failure in call() or in the success callback reaches executedWithException on the FX thread, and the wait cursor goes. */
	@Test
	void falhaDaTarefaChegaAoTratamento() {
		// The callbacks run on the FX thread while the test reads the list from its own thread.
		List<String> vistos = new CopyOnWriteArrayList<>();
		// The root pane is where the wait cursor is shown while the tasks run.
		Pane raiz = (Pane) principal().getScene().getRoot();
		// The first task fails in call().
		RJExecuterService.submit(new Tarefa(vistos) {
			@Override
			protected String call() throws Exception {
				throw new IllegalStateException("no call");
			}
		}, raiz);
		// The second task's call() succeeds with "ok"; its success callback fails.
		RJExecuterService.submit(new Tarefa(vistos) {
			@Override
			protected void executedWithSuccess(String result) throws Exception {
				throw new IllegalStateException("no sucesso de " + result);
			}
		}, raiz);
		esperar(() -> vistos.size() == 2);
		// The " FX" suffix proves the handler ran on the FX application thread.
		assertTrue(vistos.contains("no call FX"), vistos.toString());
		assertTrue(vistos.contains("no sucesso de ok FX"), vistos.toString());
		// The wait cursor goes back to default once both tasks end, even though both failed.
		esperar(() -> principal().getScene().getCursor() == Cursor.DEFAULT);
	}

	/** A screen that fails to open from a worker fails the worker with the screen's own exception. */
	@Test
	void falhaNoFxChegaAoTrabalhador() {
		// The failure on the FX side reaches the caller as the same exception type, not wrapped.
		IllegalStateException falha = assertThrows(IllegalStateException.class, () -> RJExecuterService.executeFutureFXNoReturn(() -> {
			throw new IllegalStateException("tela não abriu");
		}));
		assertEquals("tela não abriu", falha.getMessage());
	}

	/**
	 * Records each handled failure's message, marked with the thread it was handled on.
	 */
	private static class Tarefa extends RJTask<String> {

		private final List<String> vistos;

		Tarefa(List<String> vistos) {
			this.vistos = vistos;
		}

		@Override
		protected String call() throws Exception {
			return "ok";
		}

		@Override
		protected void executedWithSuccess(String result) throws Exception {
		}

		@Override
		protected void executedWithException(Throwable e) {
			// Suffix " FX" on the FX application thread, " fora do FX" anywhere else.
			vistos.add(e.getMessage() + (Platform.isFxApplicationThread() ? " FX" : " fora do FX"));
		}
	}
}
