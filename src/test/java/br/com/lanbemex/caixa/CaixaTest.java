/*
 * Drives the Caixa menu of the running program through its screens and checks each report against
 * the host data that AS400Comm holds. Each test first sells, and in one case returns, tickets so
 * the session has movements. It then opens a menu item by its node id, reads the report's lines
 * and matches them against counts and totals computed from HostData. A closing moves host().caixa
 * on to a new session, so every check after a closing uses the session number saved before it. The
 * other-clerk test sells as CAIXA1, then logs back in before it uses the closing and recovery
 * menus.
 */
package br.com.lanbemex.caixa;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.service.Vendas.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cash register's check, closing, closing query, recovery and the closing of
 * another clerk's register, from the Caixa menu.
 */
class CaixaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	/**
	 * Read through getInstance() on every call rather than kept in a field, so each check sees
	 * whatever getDados() returns at that moment, including the new session after a closing.
	 */
	private static HostData host() {
		return AS400Comm.getInstance().getDados();
	}

	/**
	 * Uses Brazilian grouping and decimal signs with two places, the form the report prints:
	 * 1234.5 becomes "1.234,50".
	 */
	private static String valor(BigDecimal v) {
		return String.format(new Locale("pt", "BR"), "%,.2f", v);
	}

	@Test
	void conferirCaixaMostraAsVendasEADevolucaoDaSessao() throws Exception {
		vender("20", "CONFERE UM");
		vender("21", "CONFERE DOIS");
		// The second sale is returned, so the session holds two sales and one return.
		devolver("21", TipoDevolucao.Devolucao);
		// Saved before the report opens; the report's first line must name this session.
		int sessao = host().caixa.numero;
		// Counts only this session's VENDA movements; the report's VENDA line must carry this
		// count after the label.
		long vendas = host().movimentos.stream().filter(m -> m.caixa == sessao && "VENDA".equals(m.tipo)).count();
		// Sums every movement of the session, the return included with whatever sign its valor
		// has, so it must equal the report's session total.
		BigDecimal total = host().movimentos.stream().filter(m -> m.caixa == sessao).map(m -> m.valor).reduce(BigDecimal.ZERO, BigDecimal::add);
		clicar(principal(), "menuItemConferirCaixa");
		Stage rel = relatorio("Conferir Caixa");
		List<String> l = linhas(rel);
		assertTrue(l.get(0).startsWith("SESSAO " + sessao + " "), l.get(0));
		assertTrue(l.stream().anyMatch(s -> s.matches("VENDA +" + vendas + " +.*")), String.join("\n", l));
		// A return line shows its count, then a value that starts with a minus sign.
		assertTrue(l.stream().anyMatch(s -> s.matches("DEVOLUCAO +\\d+ +-.*")), String.join("\n", l));
		// Dots in the formatted total are escaped so the regex matches them literally, and $ pins
		// the value to the end of the line: "1.234,50" becomes the pattern 1\.234,50.
		assertTrue(l.stream().anyMatch(s -> s.matches("TOTAL DA SESSAO +" + valor(total).replace(".", "\\.") + "$")), String.join("\n", l));
		clicar(rel, "buttonSair");
		// Waits for the report to close so later lookups by title do not find it.
		esperar(() -> !rel.isShowing());
	}

	@Test
	void fechamentoFechaOCaixaEAConsultaOEncontra() throws Exception {
		vender("22", "FECHA UM");
		int sessao = host().caixa.numero;
		clicar(principal(), "menuItemFechamentoCaixa");
		assertEquals("Confirma o fechamento do caixa?", responder(janela("Confirma"), ButtonType.YES));
		Stage rel = relatorio("Fechamento de Caixa");
		assertTrue(linhas(rel).get(0).startsWith("SESSAO " + sessao + " "));
		// The closed session now has a closing time, and the current session is a different one.
		assertNotNull(host().caixas.stream().filter(c -> c.numero == sessao).findFirst().get().fechamento);
		assertNotEquals(sessao, host().caixa.numero);
		// Sair here would close the main window too (the closing report ends the program).
		fx(() -> {
			rel.hide();
			return null;
		});
		// Only the report was hidden, so the main window must still be up for the query that
		// follows.
		assertTrue(principal().isShowing());

		clicar(principal(), "menuItemConsultaFechamentoCaixa");
		Stage tela = janela("Consulta de Fechamento de Caixa");
		clicar(tela, "btConfirmar");
		assertEquals("Favor informar um bilheteiro ou marca a opção TODOS.", responder(janela("Erro"), ButtonType.OK));
		robot.interact(() -> {
			((CheckBox) no(tela, "ckBilheteiroTodas")).setSelected(true);
			((CheckBox) no(tela, "ckEmpresaTodas")).setSelected(true);
			((CheckBox) no(tela, "ckSomenteResumo")).setSelected(true);
		});
		clicar(tela, "btConfirmar");
		// With the three boxes checked, the missing start date is the next error.
		assertEquals("Favor informar o Campo 'Desde a data:'.", responder(janela("Erro"), ButtonType.OK));
		// The dates typed and left with Tab count.
		for (String id : new String[] { "dpDataDe", "dpDataAte" }) {
			DatePicker data = no(tela, id);
			// The text comes from the picker's own converter, so it is in the format that same
			// picker parses back.
			robot.clickOn(ponto(data)).write(data.getConverter().toString(LocalDate.now()) + "\t");
		}
		clicar(tela, "btConfirmar");
		Stage consulta = relatorio("Consulta de Fechamento de Caixa");
		// The result row starts with the session number, padded by spaces, and then the clerk
		// SUPER.
		assertTrue(linhas(consulta).stream().anyMatch(s -> s.matches(" *" + sessao + " SUPER .*")), String.join("\n", linhas(consulta)));
		clicar(consulta, "buttonSair");
		clicar(tela, "btSair");
		esperar(() -> !tela.isShowing() && !consulta.isShowing());
	}

	@Test
	void fechamentoDoCaixaDeOutroBilheteiroERecuperacao() throws Exception {
		// The sale is made under CAIXA1, so the session closed below belongs to that clerk.
		entrar("CAIXA1", "caixa1");
		vender("23", "CLIENTE CAIXA1");
		int sessao = host().caixa.numero;
		// Logs back in before the closing of another clerk's register is opened.
		logado();
		clicar(principal(), "menuItemFechamentoDeCaixaOutros");
		Stage tela = janela("Fechamento de Caixa de Outros");
		escrever(tela, "tpBilheteiro", "CAIXA1");
		clicar(tela, "btConfirmar");
		Stage rel = relatorio("Fechamento de Caixa de Outros");
		// The header names the session and the clerk CAIXA1, whose register was closed from this
		// login.
		assertTrue(linhas(rel).get(0).matches("SESSAO " + sessao + " +BILHETEIRO CAIXA1 .*"), linhas(rel).get(0));
		assertNotNull(host().caixas.stream().filter(c -> c.numero == sessao).findFirst().get().fechamento);
		clicar(rel, "buttonSair");
		clicar(tela, "btSair");
		esperar(() -> !tela.isShowing() && principal().isShowing());

		clicar(principal(), "menuItemRecuperacaoCaixa");
		Stage rec = janela("Recuperação do Fechamento de Caixa");
		// Recovery looks the closing up by session number and must print the same header again.
		escrever(rec, "tpSessao", String.valueOf(sessao));
		clicar(rec, "btConfirmar");
		Stage rel2 = relatorio("Recuperação do Fechamento de Caixa");
		assertTrue(linhas(rel2).get(0).matches("SESSAO " + sessao + " +BILHETEIRO CAIXA1 .*"), linhas(rel2).get(0));
		clicar(rel2, "buttonSair");
		clicar(rec, "btSair");
		esperar(() -> !rec.isShowing());
	}
}
