package br.com.lanbemex.impressaopassagem;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.service.services.ImpressaoPassagemService;
import br.com.lanbemex.vendapassagens.TelaVenda;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.enums.TipoVenda;

import java.util.Calendar;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A reservation found by the passenger's name and confirmed as a sale, then its ticket
 * found again and reprinted with its passenger and service.
 */
class ImpressaoPassagemTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@AfterEach
	void fim() {
		// Runs after every test, even a failed one, so the next test starts with reprinting
		// disabled.
		sessao().getConfiguracaoVO().setImpPassagemVendidas(false);
		TelaVenda.normal();
	}

	@Test
	void reservaConfirmadaComoVendaEReimpressa() throws Exception {
		// reservar returns the host's ticket number as text; it is parsed here to look the ticket
		// up in the host data.
		int numero = Integer.parseInt(reservar("17", "JOAQUIM RESERVADO"));
		assertEquals(HostData.RESERVADO, AS400Comm.getInstance().getDados().bilhete(numero).status);
		Stage p = principal();
		clicar(p, "Y");
		// Two letters, one short of the three-letter minimum, so the search is refused with the
		// message checked below.
		escrever(p, "tfNome", "JO");
		Stage erro = TelaVenda.nova(() -> clicar(p, "buttonEntrarImpPass"));
		assertEquals("O campo nome deve contem no mínimo 3 letras", responder(erro, ButtonType.OK));
		Stage dados = dadosDaPassagem("Y", "JOAQUIM");
		// Searched by "JOAQUIM" alone, but the screen is filled with the reservation's full name.
		assertEquals("JOAQUIM RESERVADO", ((TextField) no(dados, "fxNome")).getText());
		clicar(dados, "btConfirmar");
		esperar(() -> !dados.isShowing());
		assertEquals(HostData.VENDIDO, AS400Comm.getInstance().getDados().bilhete(numero).status);
		// the country stays the passenger's, not the second document's text
		assertEquals("BR", AS400Comm.getInstance().getDados().bilhete(numero).nacionalidade);
		// Resets the sale screens before the reprint part, just as fim does between tests.
		TelaVenda.normal();

		// The reprint part runs with printing of sold tickets enabled; fim turns it off again.
		sessao().getConfiguracaoVO().setImpPassagemVendidas(true);
		Stage reimpressao = dadosDaPassagem("I", "JOAQUIM");
		Stage passagem = TelaVenda.nova(() -> clicar(reimpressao, "btConfirmar"));
		// The ticket window must hold a label with exactly the passenger's name and one with the
		// service number.
		for (String texto : new String[] { "JOAQUIM RESERVADO", "1001" }) {
			assertTrue(robot.from(passagem.getScene().getRoot()).lookup((Label l) -> texto.equals(l.getText())).tryQuery().isPresent(), texto);
		}
		TelaVenda.fechar(passagem);
		esperar(() -> !reimpressao.isShowing());
	}

	/**
	 * The search finds reservations in the confirmation modes and sold tickets in the reprint
	 * modes, by name or, with "por número de passagem", by the ticket's number.
	 */
	@Test
	void buscaSeparaReservasDeVendasEAchaPeloNumero() throws Exception {
		ImpressaoPassagemService busca = bean(ImpressaoPassagemService.class);
		String numero = reservar("18", "BEATRIZ BUSCA");
		// Mode Y, a confirmation mode, lists the reservation by name, but mode I, a reprint mode,
		// does not.
		assertEquals(1, busca.getReservas("BEATRIZ", null, false, "Y").size());
		assertTrue(busca.getReservas("BEATRIZ", null, false, "I").isEmpty());
		// With no name, the number flag set to true and mode Z, the search finds the ticket by its
		// number; seat 18 confirms it is the right one.
		assertEquals("18", busca.getReservas(null, numero, true, "Z").get(0).getPoltrona());
	}

	/**
	 * Enters the modalidade's name search from the main window and opens the first ticket found.
	 */
	private static Stage dadosDaPassagem(String modalidade, String nome) {
		Stage p = principal();
		clicar(p, modalidade);
		escrever(p, "tfNome", nome);
		Stage lista = TelaVenda.nova(() -> clicar(p, "buttonEntrarImpPass"));
		TableView<?> resultado = no(lista, "tvResultado");
		// Exactly one row is expected, so each test reserves under a distinct name.
		esperar(() -> resultado.getItems().size() == 1);
		return TelaVenda.nova(() -> TelaVenda.escolher(resultado, 0));
	}

	/**
	 * Reserves the seat of service 1001 on today+2 through the program's sale service.
	 */
	private static String reservar(String poltrona, String nome) throws Exception {
		VendaPassagensService vps = bean(VendaPassagensService.class);
		Calendar dia = Calendar.getInstance();
		// Travel day TelaVenda.DIA, described above as today+2.
		dia.setTime(java.sql.Date.valueOf(TelaVenda.DIA));
		VendaPassagemVO v = new VendaPassagemVO();
		v.setModalidade("S");
		v.setServico("1001");
		v.setDataViagem(dia);
		v.setOrigem("1");
		v.setDestino("4");
		v.setPoltrona(poltrona);
		v.setCategoria(sessao().getCategorias().get('N'));
		v.setNome(nome);
		v.setTipoDocumento("RG");
		v.setNumeroDocumento("7788");
		// A second document is also given. The first test checks that the sold ticket's
		// nacionalidade stays BR and does not become DOC3.
		v.setNumeroDocumento2("DOC3");
		v.setNacionalidade("BR");
		v.setTipoVenda(TipoVenda.Venda);
		// The detailed service comes from initialising localities 1 to 4 for service 1001 on DIA;
		// get() throws if that returns none.
		v.setServicoDetalhado(vps.getInitializeVendaPassagensVO(new PrincipalVO(sessao().getLocalidades().get(1), sessao().getLocalidades().get(4),
				TelaVenda.DIA, null, sessao().getGrupo(), 1001)).get().getServicoDetalhado());
		return vps.venderPassagem(v).getNumeroPassagemGeradoSRVP();
	}
}
