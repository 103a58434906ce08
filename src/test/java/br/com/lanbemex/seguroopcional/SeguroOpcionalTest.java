/*
 * Opens the sale screen in modality V on service 1001, ticks the optional insurance and sells seat
 * 12 through the seat map. It then checks the host record and the certificate file that the
 * program writes. The file is found by name prefix under appHome/impressoes, because its name goes
 * on after the certificate number.
 */
package br.com.lanbemex.seguroopcional;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.vendapassagens.TelaVenda;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData.Bilhete;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Optional insurance added to a sale and its certificate printed.
 */
class SeguroOpcionalTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	/**
	 * Runs after each test, also after a failing one, so the next test starts from
	 * TelaVenda.normal.
	 */
	@AfterEach
	void fim() {
		TelaVenda.normal();
	}

	@Test
	void seguroOpcionalEmitidoComAVenda() throws Exception {
		Stage venda = TelaVenda.abrir("V", 1001);
		CheckBox seguro = no(venda, "chkSeguroOpcional");
		assertTrue(seguro.isVisible());
		robot.interact(() -> seguro.setSelected(true));
		// nova waits for the window that the seat click opens and returns it, with the passenger's
		// name and document already filled in.
		Stage tela = TelaVenda.nova(() -> TelaVenda.poltrona(venda, "12", "ANA SEGURADA", "998877"));
		assertEquals("ANA SEGURADA", ((TextField) no(tela, "tfNome")).getText());
		assertEquals("998877", ((TextField) no(tela, "tfRG")).getText());
		clicar(tela, "btConfirma");
		// Both the data window and the sale screen close on confirmation; the host checks below
		// run only after that.
		esperar(() -> !tela.isShowing() && !venda.isShowing());
		Bilhete b = AS400Comm.getInstance().getDados().bilhetes.stream().filter(x -> "ANA SEGURADA".equals(x.nome)).findFirst().get();
		assertEquals(12, b.poltrona);
		// BigDecimal.equals also compares scale, so "4.9" would not pass here.
		assertEquals(new BigDecimal("4.90"), b.seguroOpcional);
		// The trailing "-" keeps certificate 12 from matching the files of certificate 123 in the
		// prefix search.
		Path certificado = Paths.get(System.getProperty("appHome"), "impressoes", "SEGURO-" + b.certificado + "-");
		try (var arquivos = Files.list(certificado.getParent())) {
			Path f = arquivos.filter(p -> p.getFileName().toString().startsWith(certificado.getFileName().toString())).findFirst().get();
			assertTrue(Files.readString(f).contains("SEGURADO: ANA SEGURADA"));
		}
	}
}
