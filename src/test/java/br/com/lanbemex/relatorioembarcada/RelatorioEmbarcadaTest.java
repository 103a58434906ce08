package br.com.lanbemex.relatorioembarcada;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import bemajava.Bematech;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.Fiscal;
import br.com.lanbemex.relatorioembarcada.data.ItemPassavemEmbarcadaTableViewVOBean;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.android.DispositivoAndroid;

/**
 * The sales on the device are downloaded and listed, printed by the report, and closed:
 * each printed once on the fiscal printer, then the manifest that closes the DIV. The service has
 * no standing places: those limit the counter, not the sales made on board (seat "00"). A sale
 * that the host refuses stops the closing with the host's message; the sales printed before it are
 * not printed again, even after a download, and the manifest of their DIV still lists them.
 */
class RelatorioEmbarcadaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void vendasBaixadasSaoListadasEImpressasUmaVez() throws Exception {
		// Closes any open DIV so the one opened next is new and holds only these sales.
		Fiscal.encerrarDivs();
		// Opens one DIV for service 1002 on this device and printer; its id goes into each sale.
		int div = bean(EmbarcadaWS.class).abrirSincronias(DispositivoAndroid.CODIGO, Bematech.NUMERO_SERIE, List.of("1002")).get(0).getId();
		// Trip at 22:00 four days ahead, as epoch milliseconds in the system zone.
		long viagem = LocalDate.now().plusDays(4).atTime(LocalTime.of(22, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		// Empties the device first so only the sales added here are listed.
		DispositivoAndroid.manterVendas(List.of());
		for (int bilhete = 901; bilhete <= 902; bilhete++) {
			// Two sales, 901 and 902, of 42.80 each, on the DIV opened above.
			DispositivoAndroid.adicionarVenda("{\"numeroBilhete\":" + bilhete + ",\"div\":" + div + ",\"codigoHorario\":1002,\"linha\":100,\"descricaoLinha\":\"SAO PAULO - UBERABA\","
					+ "\"origem\":1,\"destino\":2,\"descricaoOrigem\":\"SAO PAULO\",\"descricaoDestino\":\"CAMPINAS\",\"operador\":7,\"operadorDescricao\":\"COBRADOR 7\","
					+ "\"valorTotalBilhete\":42.80,\"valorTaxaEmbarque\":4.50,\"dataAberturaViagem\":" + viagem + ",\"dataAberturaVenda\":" + System.currentTimeMillis() + "}");
		}
		Fiscal.ligar();
		try {
			menu("Embarcada", "Encerramento de vendas (EHVE)");
			Stage tela = janela("Relatório Embarcada");
			TableView<ItemPassavemEmbarcadaTableViewVOBean> tabela = no(tela, "tvResultado");
			esperar(() -> tabela.getItems().size() == 2);
			// 2 × 42.80 = 85.60.
			assertEquals("85.60", ((TextField) no(tela, "tfSaldo")).getText());
			clicar(tela, "menuItemImprimir");
			Stage relatorio = janela("relatorioVendaEmbarcada");
			// Closed on the FX thread; fx() needs a return value, hence the null.
			fx(() -> {
				relatorio.close();
				return null;
			});

			// Each printed document moves the COO by one: two receipts and then the manifest give
			// coo + 3.
			int coo = Fiscal.coo();
			clicar(tela, "btConfirma");
			// The first message is answered without checking its text.
			responder(janela("Mensagem"), ButtonType.OK);
			assertEquals("Vendas impressas com sucesso", responder(janela("Mensagem"), ButtonType.OK));
			assertEquals(coo + 3, Fiscal.coo());
			assertTrue(Fiscal.impresso(coo + 1).contains("CUPOM FISCAL") && Fiscal.impresso(coo + 2).contains("TOTAL R$ 42.80"));
			String manifesto = Fiscal.impresso(coo + 3);
			assertTrue(manifesto.contains("MANIFESTO FISCAL DE VIAGEM") && manifesto.contains("901 SAO PAULO > CAMPINAS COO " + (coo + 1))
					&& manifesto.contains("902 SAO PAULO > CAMPINAS COO " + (coo + 2)) && manifesto.contains("TOTAL R$ 85.60"), manifesto);
			// After the closing, the device holds no sales and the DIV is no longer pending.
			assertTrue(DispositivoAndroid.getVendas().isEmpty());
			assertTrue(bean(EmbarcadaWS.class).buscarSincroniasPendentes(DispositivoAndroid.CODIGO).isEmpty());
			assertFalse(tela.isShowing());

			// a sale the host refuses (a stop the service doesn't make) stops the closing with the host's message;
			// the sale printed before it stays printed, also after the device's sales are downloaded again
			int aberta = bean(EmbarcadaWS.class).abrirSincronias(DispositivoAndroid.CODIGO, Bematech.NUMERO_SERIE, List.of("1002")).get(0).getId();
			// Sale 903 ends at stop 2 and sale 904 at stop 5. The host refuses 904 after 903 has
			// been printed.
			for (int[] venda : new int[][] { { 903, 2 }, { 904, 5 } }) {
				DispositivoAndroid.adicionarVenda("{\"numeroBilhete\":" + venda[0] + ",\"div\":" + aberta + ",\"codigoHorario\":1002,\"origem\":1,\"destino\":" + venda[1]
						+ ",\"valorTotalBilhete\":42.80,\"dataAberturaViagem\":" + viagem + ",\"dataAberturaVenda\":" + System.currentTimeMillis() + "}");
			}
			// Receipt 903 is printed in the first round only, so the COO must stay at this value
			// through both rounds.
			int impressos = Fiscal.coo() + 1;
			// The second round checks that a fresh download does not print 903 again.
			for (int vez = 1; vez <= 2; vez++) {
				Stage recusa = encerrar(2);
				assertEquals("Serviço 1002 não atende o trecho.", responder(janela("Erro"), ButtonType.OK));
				fechar(recusa);
				assertEquals(impressos, Fiscal.coo());
				menu("Embarcada", "Baixar vendas");
				assertEquals("Vendas baixadas com sucesso", responder(janela("Mensagem"), ButtonType.OK));
			}
			// with the refused sale gone the closing goes through, and the DIV's manifest lists the sale printed before
			DispositivoAndroid.manterVendas(DispositivoAndroid.getVendas().subList(0, 1));
			encerrar(1);
			assertEquals("Vendas impressas com sucesso", responder(janela("Mensagem"), ButtonType.OK));
			// The manifest follows at the next COO and lists 903 with its receipt from the first
			// round. "null > null" comes from these sales carrying no stop descriptions.
			assertTrue(Fiscal.impresso(impressos + 1).contains("903 null > null COO " + impressos + " R$ 42.80"), Fiscal.impresso(impressos + 1));
		} finally {
			// Runs even on failure, so later tests find the device empty and the printer off.
			DispositivoAndroid.manterVendas(List.of());
			Fiscal.desligar();
		}
	}

	/** Opens EHVE, waits for the device's sales and confirms the closing of all of them. */
	private static Stage encerrar(int vendas) throws Exception {
		menu("Embarcada", "Encerramento de vendas (EHVE)");
		Stage tela = janela("Relatório Embarcada");
		esperar(() -> ((TableView<?>) no(tela, "tvResultado")).getItems().size() == vendas);
		clicar(tela, "btConfirma");
		// The first message is answered unchecked. The screen is returned so the caller can close
		// it after a refusal.
		responder(janela("Mensagem"), ButtonType.OK);
		return tela;
	}
}
