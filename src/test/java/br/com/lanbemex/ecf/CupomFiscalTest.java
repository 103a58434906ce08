package br.com.lanbemex.ecf;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.fx.components.RJTimeBox;
import br.com.lanbemex.vendapassagens.Balcao;

import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Optional;

import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 11 on a terminal with its fiscal printer: a ticket sold on the sale screen, paid by card
 * and cash, prints the fiscal coupon (cash paying the rest) and the boarding coupon with
 * the ticket's own destination, not the service's last stop.
 */
class CupomFiscalTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void cupomMostraODestinoDaPassagem() throws Exception {
		Stage p = principal();
		robot.interact(() -> {
			ComboBox<Localidade> de = no(p, "cmbLocalidadeDe");
			de.setValue(de.getItems().stream().filter(l -> l.getCodigo() == 1).findFirst().get());
			ComboBox<Localidade> para = no(p, "cmbLocalidadePara");
			para.setValue(para.getItems().stream().filter(l -> l.getCodigo() == 2).findFirst().get());
			((DatePicker) no(p, "dpData")).setValue(LocalDate.now().plusDays(6));
			((RJTimeBox) no(p, "tbHorario")).setValue(LocalTime.MIDNIGHT);
		});
		escrever(p, "txtServico", "1001");
		Fiscal.ligar();
		try {
			Stage v = Balcao.nova(() -> clicar(p, "buttonEntrarVenda"));
			esperar(() -> fx(() -> Balcao.assento(v, "7") != null));
			escrever(v, "txtNome", "ANA CAMPINAS");
			escrever(v, "txtTipoDocumento", "RG");
			escrever(v, "txtDocumento", "3344556");
			Stage f = Balcao.nova(() -> Balcao.apertar(v, "btnFormaPagamento"));
			robot.interact(() -> {
				ComboBox<Optional<FormaPagamento>> forma = no(f, "cmbFormaPag1");
				forma.setValue(forma.getItems().stream().filter(o -> o.isPresent() && o.get().getCodigo().equals("S6")).findFirst().get());
				no(f, "txtValorReal1").requestFocus();
			});
			escrever(f, "txtValorReal1", "20,00");
			robot.interact(() -> no(f, "cmbFormaPag1").requestFocus());
			Balcao.apertar(f, "btnConfirmar");
			esperar(() -> !f.isShowing());
			int coo = Fiscal.coo();
			Balcao.apertar(Balcao.assento(v, "7"));
			esperar(() -> !v.isShowing() && Fiscal.coo() == coo + 2);
			for (int documento : new int[] { coo + 1, coo + 2 }) {
				String texto = Fiscal.impresso(documento);
				assertTrue(texto.contains("DESTINO: 2 CAMPINAS") && texto.contains("ANA CAMPINAS"), texto);
			}
			assertTrue(Fiscal.impresso(coo + 1).contains("Dinheiro 17.07"), Fiscal.impresso(coo + 1));
		} finally {
			Fiscal.desligar();
			Balcao.limpar();
		}
	}
}
