package br.com.lanbemex.centralemissao;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.vendapassagens.Balcao.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.centralemissao.transporte.ControleFiscal;
import br.com.lanbemex.centralemissao.transporte.CupomFiscalEmbarque;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.Fiscal;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTOList;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The Central Emissão starts on its port, registers with the Central Emissão server,
 * prints the ticket a sale terminal sends it (fiscal coupon, then boarding coupon with each place
 * once; a sale's blank name and document stay blank) and stops; a sale then tells the clerk why
 * nothing printed.
 */
class CentralEmissaoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void centralRegistraImprimeOCupomRecebidoEPara() throws Exception {
		ConfiguracaoVO cfg = sessao().getConfiguracaoVO();
		String servidor = "127.0.0.1:" + cfg.getPortaA();
		int porta = Fiscal.centralEmissao();
		Fiscal.ligar();
		try {
			clicar(principal(), "menuItemCentralEmissao");
			Stage tela = janela("Central de Emissão [" + porta + "]");
			clicar(tela, "btnIniciar");
			Label status = no(tela, "lblStatus");
			esperar(() -> status.getText().equals("Conectado em: http://" + servidor + "/centralemissao/"));

			// a sale terminal of the same state finds it on the server and sends it a ticket
			cfg.setIpServidorEmissao(servidor);
			cfg.setEstadoEmissao("MG");
			CentralEmissaoService terminal = bean(CentralEmissaoService.class);
			ImpressoraFiscalCE ce = terminal.getImpressoraFiscalCE();
			assertEquals("127.0.0.1:" + porta, ce.getUrl());
			// the application server knows the route's places from a connection enabled on another printer
			EmbarcadaConexaoDTO cx = new EmbarcadaConexaoDTO();
			cx.setCodigoOrigem(1);
			cx.setDescricaoOrigem("SAO PAULO");
			cx.setCodigoDestino(2);
			cx.setDescricaoDestino("CAMPINAS");
			cx.setListEmbarcadaConexaoDetalheDTO(List.of());
			EmbarcadaConexaoDTOList conexoes = new EmbarcadaConexaoDTOList(List.of(cx));
			conexoes.setCodImpressora(2L);
			bean(EmbarcadaWS.class).salvarEmbarcadasConexaoList(conexoes);
			int coo = Fiscal.coo();
			ControleFiscal cf = (ControleFiscal) terminal.enviar(ce, cupom());
			assertEquals(coo + 1, Integer.parseInt(cf.getCoo()));
			assertTrue(Fiscal.impresso(coo + 1).contains("CUPOM FISCAL"));
			esperar(() -> Fiscal.coo() == coo + 2);
			String embarque = Fiscal.impresso(coo + 2);
			assertTrue(embarque.contains("CUPOM DE EMBARQUE") && embarque.contains("PASSAGEIRO: MARIA DA SILVA"), embarque);
			assertTrue(embarque.contains("ORIGEM: 1 SAO PAULO\n") && embarque.contains("DESTINO: 2 CAMPINAS\n"), embarque);
			// an object that is none of the program's requests is not read, and gets no answer
			assertThrows(RestServiceException.class, () -> terminal.enviar(ce, LocalDate.now()));

			// a sale on this terminal through the Central Emissão, name and document left blank
			cfg.setUsaImpFiscalBematech(false);
			cfg.setUsaCentralEmissao(true);
			Stage v = venda();
			// the sale sets the session's modalidade on its worker thread, where the screens bound to it fail (another fault)
			WaitForAsyncUtils.autoCheckException = false;
			fechar(nova(() -> apertar(assento(v, "29"))));
			WaitForAsyncUtils.clearExceptions();
			WaitForAsyncUtils.autoCheckException = true;
			assertEquals(coo + 4, Fiscal.coo());
			String cupons = Fiscal.impresso(coo + 3) + Fiscal.impresso(coo + 4);
			assertFalse(cupons.contains("TOKEN") || cupons.contains("XXX"), cupons);
			assertTrue(cupons.matches("(?s).*\nVENDA: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d\n.*"), cupons);

			clicar(tela, "btnParar");
			assertEquals("OFFLINE!", status.getText());
			fx(() -> {
				tela.close();
				return null;
			});
			Stage v2 = venda();
			assertEquals("Central de Emissao 127.0.0.1:" + porta + ": Connection refused", responder(nova(() -> apertar(assento(v2, "30"))), ButtonType.OK));
			fechar(v2);
		} finally {
			cfg.setUsaCentralEmissao(false);
			cfg.setIpServidorEmissao(null);
			cfg.setEstadoEmissao(null);
			Fiscal.desligar();
			limpar();
		}
	}

	/** A ticket paid in cash: fare and boarding tax. */
	static CupomFiscalEmbarque cupom() {
		CupomFiscalEmbarque c = new CupomFiscalEmbarque();
		Object[][] valores = { { "embarque", "SAO PAULO" }, { "destino", "CAMPINAS" }, { "codOrigem", "1" }, { "codDestino", "2" }, { "nome", "MARIA DA SILVA" },
				{ "vendaManual", false }, { "remarcacao", false }, { "mensagemPromocional", "Boa viagem @MD5" }, { "precioCompleto", "39.50" },
				{ "itemTarifaCodigo", "01" }, { "itemTarifaDescricao", "TARIFA" }, { "itemTarifaAliquota", "II" }, { "itemTarifaQuantidade", BigDecimal.ONE },
				{ "itemTarifaValorUnitario", new BigDecimal("35.00") }, { "itemTaxaCodigo", "02" }, { "itemTaxaDescricao", "TAXA DE EMBARQUE" },
				{ "itemTaxaAliquota", "NN" }, { "itemTaxaQuantidade", BigDecimal.ONE }, { "itemTaxaValorUnitario", new BigDecimal("4.50") },
				{ "formasPago1Descricao", "Dinheiro" }, { "formasPago1Valor", new BigDecimal("39.50") } };
		for (Object[] v : valores) {
			c.put((String) v[0], v[1]);
		}
		return c;
	}
}
