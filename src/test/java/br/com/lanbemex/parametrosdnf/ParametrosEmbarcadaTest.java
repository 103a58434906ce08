/*
 * Saves the onboard parameters and reads them back over three openings of the screen. The first
 * opening ticks CPF and the boarding fee and types "07" as the seat, then saves. The second
 * opening checks those values, checks that RG stays unticked, and that the seat reads back as the
 * number 7. It then moves focus into and out of the seat field without typing and saves again. The
 * third opening must still show seat 7.
 */
package br.com.lanbemex.parametrosdnf;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.fx.fields.IntegerValueTextField;

import javafx.scene.control.CheckBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The onboard parameters are saved and read back.
 */
class ParametrosEmbarcadaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void parametrosSaoSalvosELidosDeNovo() {
		Stage tela = abrir();
		// The three changes run in a single FX-thread block before the save.
		robot.interact(() -> {
			((CheckBox) no(tela, "chkCPF")).setSelected(true);
			((CheckBox) no(tela, "chkTaxaEmbarque")).setSelected(true);
			((IntegerValueTextField) no(tela, "txtPoltrona")).setText("07");
		});
		clicar(tela, "buttonSalvar");
		esperar(() -> !tela.isShowing());

		Stage outra = abrir();
		// Waiting for the CPF box to be ticked shows the saved values have loaded; the checks that
		// follow rely on it.
		esperar(() -> ((CheckBox) no(outra, "chkCPF")).isSelected());
		assertTrue(((CheckBox) no(outra, "chkTaxaEmbarque")).isSelected());
		assertFalse(((CheckBox) no(outra, "chkRG")).isSelected());
		// The text "07" reads back as the integer 7, so the leading zero is not kept.
		assertEquals(7, ((IntegerValueTextField) no(outra, "txtPoltrona")).getValue());

		// tabbing through the seat field without typing keeps the saved seat
		robot.interact(() -> no(outra, "txtPoltrona").requestFocus());
		// Moving focus to the CPF box makes the seat field lose focus, and that field was entered
		// without any typing.
		robot.interact(() -> no(outra, "chkCPF").requestFocus());
		clicar(outra, "buttonSalvar");
		esperar(() -> !outra.isShowing());
		Stage terceira = abrir();
		esperar(() -> ((CheckBox) no(terceira, "chkCPF")).isSelected());
		assertEquals(7, ((IntegerValueTextField) no(terceira, "txtPoltrona")).getValue());
		// The third screen is closed on the FX thread without saving. `fx` takes a block that
		// returns a value, hence the `null`.
		fx(() -> {
			terceira.close();
			return null;
		});
	}

	private static Stage abrir() {
		menu("Embarcada", "Parâmetros");
		return janela("Login"); // the screen reuses the login title
	}
}
