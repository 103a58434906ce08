/*
 * Changes the local and TEF configurations through their screens, saves them, then reads them back
 * both through the services and by reopening the screens. abrirConfiguracao waits until the loaded
 * values are on screen before it clicks btnDesbloqueia, so nothing is typed into fields that are
 * still loading. The first test adds a fiscal printer row and later removes it with its "-"
 * button, leaving the saved printer list empty again. The second test checks softExpress, fills
 * the TEF screen for group GERAL, and unchecks softExpress at the end. abrirTef repeats what a
 * clerk does, typing the group and waiting until the TEF fields are enabled.
 */
package br.com.lanbemex.configuracao;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.configuracao.service.ConfiguracaoService;
import br.com.lanbemex.configuracao.service.ConfiguracaoTefService;
import br.com.lanbemex.fx.components.panels.FieldSetPanel;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.service.domain.vo.ConfiguracaoTEFVO;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The local and TEF configurations saved through their screens are what the local
 * database gives back, where the next start reads them.
 */
class ConfiguracaoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	private static Stage abrirConfiguracao() {
		clicar(principal(), "menuItemConfiguracao");
		Stage configuracao = janela("Configuração");
		TextField host = no(configuracao, "hostRemoto");
		esperar(() -> "127.0.0.1".equals(host.getText()));
		clicar(configuracao, "btnDesbloqueia");
		return configuracao;
	}

	@Test
	void configuracaoSalvaEhLidaDeNovo() throws Exception {
		Stage configuracao = abrirConfiguracao();
		escrever(configuracao, "separacaoDecimal", ".");
		robot.interact(() -> ((CheckBox) no(configuracao, "payPal")).setSelected(true));
		// Choosing cor3 must come back as cor 3 in the saved configuration.
		clicar(configuracao, "cor3");
		// Checking the fiscal printers field set first, so btnAdicionar can add a printer row.
		robot.interact(() -> ((FieldSetPanel) no(configuracao, "fieldSetImpFiscais")).checkedPropertyProperty().set(true));
		clicar(configuracao, "btnAdicionar");
		clicar(configuracao, "btConfirma");
		esperar(() -> !configuracao.isShowing());

		ConfiguracaoVO salva = bean(ConfiguracaoService.class).lerConfiguracao();
		assertEquals(".", salva.getSeparacaoDecimal());
		assertTrue(salva.getPayPal());
		assertEquals(Integer.valueOf(3), salva.getCor());
		// Host and port were not touched and must come back as they were; the port must equal the
		// session's.
		assertEquals("127.0.0.1", salva.getHostRemoto());
		assertEquals(sessao().getConfiguracaoVO().getPortaA(), salva.getPortaA());
		// The added printer row is saved with its company, whose description is checked.
		assertEquals("VIACAO LANBEMEX LTDA", salva.getListImpressoraFiscalConfig().get(0).getEmpresa().getDescription());

		Stage denovo = abrirConfiguracao();
		assertEquals(".", ((TextField) no(denovo, "separacaoDecimal")).getText());
		assertTrue(((CheckBox) no(denovo, "payPal")).isSelected());
		// The printer row comes back; its "-" takes it out of the configuration again.
		VBox impressoras = no(denovo, "vboxImprFiscal");
		// The VBox holds two children, and the saved printer row is the one at index 1.
		assertEquals(2, impressoras.getChildren().size());
		robot.interact(() -> ((FieldSetPanel) no(denovo, "fieldSetImpFiscais")).checkedPropertyProperty().set(true));
		// In that row the second child is the "-" button, fired directly instead of being clicked.
		robot.interact(() -> ((Button) ((HBox) impressoras.getChildren().get(1)).getChildren().get(1)).fire());
		clicar(denovo, "btConfirma");
		esperar(() -> !denovo.isShowing());
		// After saving without the row, the stored printer list is empty again.
		assertTrue(bean(ConfiguracaoService.class).lerConfiguracao().getListImpressoraFiscalConfig().isEmpty());
	}

	@Test
	void configuracaoTefSalvaEhLidaDeNovo() throws Exception {
		Stage configuracao = abrirConfiguracao();
		CheckBox softExpress = no(configuracao, "softExpress");
		// softExpress is checked before the TEF screen is opened, and it is unchecked again at the
		// end of the test.
		robot.interact(() -> softExpress.setSelected(true));
		Stage tef = abrirTef(configuracao);
		escrever(tef, "txtTef", "11");
		escrever(tef, "txtFilial", "22");
		escrever(tef, "txtPDV", "33");
		robot.interact(() -> ((CheckBox) no(tef, "chkPinpad")).setSelected(true));
		escrever(tef, "txtIPServidorTef", "127.0.0.1");
		clicar(tef, "btnSalvar");
		// Polls until the configuration of group GERAL can be read back after btnSalvar.
		esperar(() -> bean(ConfiguracaoTefService.class).getConfiguracaoTef("GERAL").get() != null);
		ConfiguracaoTEFVO salva = bean(ConfiguracaoTefService.class).getConfiguracaoTef("GERAL").get();
		assertEquals(Integer.valueOf(33), salva.getPdv());
		assertTrue(salva.getPinpad());
		clicar(tef, "btnSair");
		esperar(() -> !tef.isShowing());

		Stage denovo = abrirTef(configuracao);
		IntegerValueTextField pdv = no(denovo, "txtPDV");
		// The reopened screen fills its fields after it shows, so the test waits for the PDV value
		// 33.
		esperar(() -> Integer.valueOf(33).equals(pdv.getValue()));
		assertEquals(Integer.valueOf(22), ((IntegerValueTextField) no(denovo, "txtFilial")).getValue());
		assertEquals("127.0.0.1", ((TextField) no(denovo, "txtIPServidorTef")).getText());
		clicar(denovo, "btnSair");
		esperar(() -> !denovo.isShowing());
		robot.interact(() -> softExpress.setSelected(false));
		// Leaves through btSaida rather than btConfirma, after softExpress has been unchecked.
		clicar(configuracao, "btSaida");
		esperar(() -> !configuracao.isShowing());
	}

	/** Opens the TEF screen from the link and types the group, as the clerk does. */
	private static Stage abrirTef(Stage configuracao) {
		clicar(configuracao, "linkConfigurarTef");
		Stage tef = janela("Configuração TEF");
		escrever(tef, "txtGrupo", "GERAL");
		// Once the group is accepted, its field is disabled and txtTef is enabled; both must hold
		// before anything is typed.
		esperar(() -> no(tef, "txtGrupo").isDisabled() && !no(tef, "txtTef").isDisabled());
		return tef;
	}
}
