/*
 * Runs actions from the main window: password change, agency change, session detail, exit and the
 * modalidade menu. Several tests log in as CAIXA2 with `entrar` and call `logado` at their end.
 * The password test proves a new password only counts if it starts with a letter and is then
 * accepted at the next login. The agency test checks the change in both the session and the host's
 * user record. The modalidade test checks that each letter item sets the session's modalidade and
 * the window title, and shows the matching panels.
 */
package br.com.lanbemex.principal;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.messages.MessageControl;
import br.com.lanbemex.model.cdi.qualifiers.RJDetalheSessao;
import br.com.lanbemex.service.domain.vo.DadosSessaoItemMovimentacaoVO;
import br.com.lanbemex.util.cache.db.load.DadosSessaoItemMovimentacaoDB;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.enums.Modalidade;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import java.util.stream.Collectors;

import javax.enterprise.util.AnnotationLiteral;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * From the main window: change of password and of agency (user CAIXA2), session
 * detail, exit and the modalidade menu.
 */
class TelaInicialTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void trocaSenhaValeNoProximoLogin() throws Exception {
		// The current password typed below is CAIXA2's own, "caixa2".
		entrar("CAIXA2", "caixa2");
		clicar(principal(), "menuItemTrocaSenha");
		Stage troca = janela("Troca de Senha");
		escrever(troca, "pfSenhaAtual", "caixa2");
		escrever(troca, "pfNovaSenha", "2nova");
		escrever(troca, "pfConfirmarSenha", "2nova");
		clicar(troca, "btnConfirma");
		// "2nova" is refused because it starts with a digit. The screen stays open, so both fields
		// are typed again.
		assertEquals("A senha deve começar com uma letra.", responder(janela("Erro"), ButtonType.OK));
		escrever(troca, "pfNovaSenha", "nova2");
		escrever(troca, "pfConfirmarSenha", "nova2");
		clicar(troca, "btnConfirma");
		assertEquals("Senha alterada.", responder(janela("Mensagem"), ButtonType.OK));
		esperar(() -> !troca.isShowing());
		// The session goes back to the logged-in state and CAIXA2 then logs in with "nova2", which
		// shows the new password was kept.
		logado();
		entrar("CAIXA2", "nova2");
		logado();
	}

	@Test
	void trocaAgenciaDoBilheteiro() throws Exception {
		// The password is read from the host record, so the login works whether or not the
		// password test ran first.
		entrar("CAIXA2", usuarioHost("CAIXA2").senha);
		clicar(principal(), "menuItemTrocaAgencia");
		Stage troca = janela("Troca de Agência");
		assertEquals("Agência atual: 2", ((Label) no(troca, "lblAgenciaAtual")).getText());
		br.com.lanbemex.fx.components.RJAutoCompleteBox<com.lanbemex.srvp.comm.returns.transporte.Agencia> agencias = no(troca, "cmbAgencia");
		// Two agencies are expected. Index 1, the second, is the one the asserts below read as
		// agency 3.
		esperar(() -> agencias.getItems().size() == 2);
		robot.interact(() -> agencias.setValue(agencias.getItems().get(1)));
		clicar(troca, "btnAceita");
		assertEquals("Agência alterada.", responder(janela("Mensagem"), ButtonType.OK));
		esperar(() -> !troca.isShowing());
		assertEquals(Integer.valueOf(3), sessao().getUsuarioSessao().getAgencia());
		// The host's user record must hold the new agency too, not only the session.
		assertEquals(Integer.valueOf(3), usuarioHost("CAIXA2").agencia);
		logado();
	}

	private static HostData.UsuarioHost usuarioHost(String codigo) {
		// `busca` returns the host user record whose code matches.
		return AS400Comm.getInstance().getDados().busca(HostData.UsuarioHost.class, u -> u.codigo.equals(codigo));
	}

	@Test
	void detalheDaSessaoListaAsMovimentacoes() throws Exception {
		clicar(principal(), "buttonDetalheSessao");
		Stage detalhe = janela("Detalhe da Sessão");
		TableView<DadosSessaoItemMovimentacaoVO> tabela = no(detalhe, "tableViewDetalheSessao");
		DadosSessaoItemMovimentacaoVO vo = new DadosSessaoItemMovimentacaoVO();
		vo.setTipo("DEVOLUCAO");
		vo.setNumPassagem("999001");
		bean(DadosSessaoItemMovimentacaoDB.class).save(vo);
		// The row saved to the database is then announced as a CDI event with the
		// `RJDetalheSessao` qualifier, and the table is expected to pick it up.
		// `AnnotationLiteral` is serializable, hence the `serialVersionUID` in the anonymous
		// subclass.
		fire(vo, new AnnotationLiteral<RJDetalheSessao>() {
			private static final long serialVersionUID = 1L;
		});
		esperar(() -> tabela.getItems().stream().anyMatch(i -> "999001".equals(i.getNumPassagem())));
		// Limpar empties the table.
		clicar(detalhe, "buttonLimpar");
		esperar(() -> tabela.getItems().isEmpty());
		clicar(detalhe, "buttonSaida");
		esperar(() -> !detalhe.isShowing());
	}

	@Test
	void sairPedeConfirmacao() {
		clicar(principal(), "btnSair");
		// Answering No keeps the program running and the main window open.
		assertEquals("Deseja sair do sistema?", responder(janela("Confirma"), ButtonType.NO));
		assertTrue(principal().isShowing());
	}

	@Test
	void modalidadeTrocaPainelETitulo() throws Exception {
		entrar("CAIXA2", usuarioHost("CAIXA2").senha);
		Menu menu = ((MenuBar) principal().getScene().lookup(".menu-bar")).getMenus().stream().filter(m -> "menuModalidade".equals(m.getId())).findFirst().get();
		// The visible item ids, joined in menu order, must read exactly "VRSYIJ". The test waits
		// because the menu is set up after login.
		esperar(() -> "VRSYIJ".equals(menu.getItems().stream().filter(MenuItem::isVisible).map(MenuItem::getId).collect(Collectors.joining())));
		logado();
		// A login sets Venda Normal without touching the radio items, so none counts as chosen.
		robot.interact(() -> ((RadioMenuItem) menu.getItems().get(0)).getToggleGroup().selectToggle(null));
		Node venda = no(principal(), "hbVenda");
		Node impressao = no(principal(), "hbImprimirPassagem");
		Node linha = no(principal(), "txtLinha");
		// Each letter is the id of a modalidade item, clicked in turn across twelve letters.
		for (String letra : "RABMSCYZFIJV".split("")) {
			clicar(principal(), letra);
			// `getByVal` maps the letter to its modalidade, which the session and the window title
			// must then show.
			Modalidade m = Modalidade.getByVal(letra);
			assertEquals(m, sessao().getModalidade());
			assertTrue(principal().getTitle().contains(bean(MessageControl.class).getString(m.getLabelDisplay())), principal().getTitle());
			boolean imprime = "YZIJ".contains(letra);
			assertEquals(!imprime, venda.isVisible(), letra);
			assertEquals(imprime, impressao.isVisible(), letra);
			assertEquals("AB".contains(letra), linha.isVisible(), letra);
		}
	}
}
