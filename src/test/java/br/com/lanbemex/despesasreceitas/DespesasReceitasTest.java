/*
 * Drives the Despesas e Receitas screen through the GUI as CAIXA1 and checks the result in two
 * places: the host's in-memory data, and the COO- files written under appHome's impressoes folder
 * when the fiscal printer setting is on. lancar fills and confirms one entry. Before each combo
 * choice, ocioso waits until the main window's cursor is no longer WAIT. The printer setting is
 * turned on only inside a try and back off in finally.
 */
package br.com.lanbemex.despesasreceitas;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.despesasreceitas.data.DespesasReceitasTableViewVOBean;
import br.com.lanbemex.fx.fields.BigDecimalValueField;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Cursor;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A clerk records an expense and an income entry in Despesas e receitas; the host records
 * them in his cash session and the screen lists them.
 */
public class DespesasReceitasTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	/**
	 * Returns to the session logado sets up, since each test here switches to CAIXA1 with entrar.
	 */
	@AfterAll
	static void voltar() throws Exception {
		logado();
	}

	@Test
	void despesaEReceitaSaoGravadasNoCaixaEListadas() throws Exception {
		entrar("CAIXA1", "caixa1");
		clicar(principal(), "menuItemDespesasReceitas");
		Stage tela = janela("Despesas e Receitas");
		lancar(tela, "03", "12.50", "LIMPEZA TESTE");
		lancar(tela, "04", "30.00", "ENCOMENDA TESTE");
		HostData d = AS400Comm.getInstance().getDados();
		// An expense is stored with a negative sign: 12.50 typed becomes -12.50. compareTo ignores
		// scale, so -12.5 would match as well.
		assertTrue(d.movimentos.stream().anyMatch(m -> "DESPESA".equals(m.tipo) && "CAIXA1".equals(m.usuario) && m.caixa == d.caixa.numero
				&& "LIMPEZA TESTE".equals(m.comentario) && m.valor.compareTo(new BigDecimal("-12.50")) == 0));
		// An income keeps its sign, so 30.00 stays positive. It is picked out by its description
		// code 04.
		assertTrue(d.movimentos.stream().anyMatch(m -> "RECEITA".equals(m.tipo) && "04".equals(m.codigo) && "ENCOMENDA TESTE".equals(m.comentario)
				&& m.valor.compareTo(new BigDecimal("30.00")) == 0));
		TableView<DespesasReceitasTableViewVOBean> grade = no(tela, "tbvConteudo");
		// The table fills in the background, so this polls until both comments appear. Collecting
		// to a set means rows left by other entries don't matter.
		esperar(() -> grade.getItems().stream().map(b -> b.tfComentarioProperty().get()).collect(Collectors.toSet())
				.containsAll(Arrays.asList("LIMPEZA TESTE", "ENCOMENDA TESTE")));
		clicar(tela, "btSaida");
		esperar(() -> !tela.isShowing());
	}

	@Test
	void comImpressoraFiscalASangriaEORecebimentoSaemNaImpressora() throws Exception {
		entrar("CAIXA1", "caixa1");
		Path impressoes = Paths.get(System.getProperty("appHome"), "impressoes");
		// A snapshot taken before anything prints, so that the difference afterwards holds only
		// this test's documents.
		Set<Path> antes = documentos(impressoes);
		sessao().getConfiguracaoVO().setUsaImpFiscalBematech(true);
		try {
			clicar(principal(), "menuItemDespesasReceitas");
			Stage tela = janela("Despesas e Receitas");
			lancar(tela, "01", "20.00", "SANGRIA TESTE");
			lancar(tela, "05", "7.00", "GUARDA TESTE");
			clicar(tela, "btSaida");
			esperar(() -> !tela.isShowing());
		} finally {
			// Runs in finally so that a failing step doesn't leave the printer setting on for
			// later tests.
			sessao().getConfiguracaoVO().setUsaImpFiscalBematech(false);
		}
		Set<Path> novos = documentos(impressoes);
		novos.removeAll(antes);
		String impresso = "";
		for (Path p : novos) {
			// The concatenated text serves as the assertion message, so a failure shows what was
			// actually printed.
			impresso += new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
		}
		// Two entries are expected to give two documents, one per entry.
		assertEquals(2, novos.size(), impresso);
		assertTrue(impresso.contains("SANGRIA R$ 20.00") && impresso.contains("RECEBIMENTO R$ 7.00"), impresso);
	}

	private static Set<Path> documentos(Path dir) throws Exception {
		try (Stream<Path> s = Files.list(dir)) {
			// Only files named COO- count. A HashSet is requested so the caller can safely call
			// removeAll on the result.
			return s.filter(p -> p.getFileName().toString().startsWith("COO-")).collect(Collectors.toCollection(HashSet::new));
		}
	}

	/**
	 * Fills company 01, the movement description, cash and the value, and confirms.
	 */
	public static void lancar(Stage tela, String descricao, String valor, String comentario) {
		ocioso();
		escolher(tela, "cmbEmpresa", "01");
		// Waits again after the company is chosen, so the description is picked only once the
		// screen is idle.
		ocioso();
		escolher(tela, "cmbDescricao", descricao);
		escolher(tela, "cmbFormaPag", "DI");
		// Set on the FX thread instead of typed. valor must parse as a BigDecimal, such as
		// "12.50".
		robot.interact(() -> ((BigDecimalValueField) no(tela, "tfValor")).setValue(new BigDecimal(valor)));
		escrever(tela, "tfComentario", comentario);
		clicar(tela, "btConfirmacao");
		// Each entry is saved only after the Confirma dialog is answered YES.
		responder(janela("Confirma"), ButtonType.YES);
	}

	/**
	 * Waits for the screen's background tasks: the main window shows the wait cursor while any runs.
	 */
	private static void ocioso() {
		// fx runs the cursor check on the FX thread, and esperar repeats it until it holds.
		esperar(() -> fx(() -> principal().getScene().getCursor() != Cursor.WAIT));
	}
}
