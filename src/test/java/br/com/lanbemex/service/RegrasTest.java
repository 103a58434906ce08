package br.com.lanbemex.service;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.service.Vendas.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.principal.service.LoginService;
import br.com.lanbemex.service.domain.vo.DadosSessaoItemMovimentacaoVO;
import br.com.lanbemex.service.domain.vo.LoginVO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.services.CaixaService;
import br.com.lanbemex.util.cache.db.load.DadosSessaoItemMovimentacaoDB;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.DiagramaOnibus;
import com.lanbemex.srvp.comm.returns.transporte.Poltrona;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Rules the sale, refund and cash jobs rest on, through the program's services (no screens).
 */
class RegrasTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void loginRecusaSenhaErradaSemDerrubarOUsuarioEAceitaACerta() throws Exception {
		LoginService login = bean(LoginService.class);
		CommonException e = assertThrows(CommonException.class, () -> login.login(new LoginVO("SUPER", "errada")));
		assertEquals("Usuário ou senha inválidos.", e.getMessage());
		assertThrows(CommonException.class, () -> login.login(new LoginVO("NINGUEM", "super1")));
		assertEquals("SUPER", AS400Comm.getInstance().getDados().usuario.codigo);
		int caixa = AS400Comm.getInstance().getDados().caixa.numero;
		assertSame(login.login(new LoginVO("SUPER", "super1")), sessao().getUsuarioSessao());
		assertEquals(caixa, AS400Comm.getInstance().getDados().caixa.numero);
		// The main window takes the new login as a user does (it reloads the session's tables).
		WaitForAsyncUtils.waitForFxEvents();
		esperar(() -> sessao().getLocalidades().size() == 7);
	}

	@Test
	void poltronaVendidaOcupaOMapaEACanceladaLibera() throws Exception {
		VendaPassagensService vps = bean(VendaPassagensService.class);
		PrincipalVO campinasUberaba = new PrincipalVO(sessao().getLocalidades().get(2), sessao().getLocalidades().get(4), DIA, null, sessao().getGrupo(), 1001);
		assertEquals("L", status(vps.getDiagramaOnibus(consulta()), "31"));
		vender("31", "REGRA MAPA");
		assertEquals("V", status(vps.getDiagramaOnibus(consulta()), "31"));
		assertEquals("V", status(vps.getDiagramaOnibus(campinasUberaba), "31"));
		assertThrows(Exception.class, () -> vender("31", "OUTRO"));
		devolver("31", TipoDevolucao.Anulada);
		assertEquals("L", status(vps.getDiagramaOnibus(consulta()), "31"));
		assertEquals("L", status(vps.getDiagramaOnibus(campinasUberaba), "31"));
	}

	@Test
	void conferenciaDeCaixaSomaVendasEDevolucoes() throws Exception {
		CaixaService caixa = bean(CaixaService.class);
		Map<Integer, String> antes = caixa.conferirCaixa();
		vender("32", "REGRA CAIXA UM");
		vender("33", "REGRA CAIXA DOIS");
		devolver("33", TipoDevolucao.Devolucao);
		Map<Integer, String> depois = caixa.conferirCaixa();
		HostData d = AS400Comm.getInstance().getDados();
		List<HostData.Movimento> novos = d.movimentos.subList(d.movimentos.size() - 3, d.movimentos.size());
		BigDecimal vendas = novos.get(0).valor.add(novos.get(1).valor), devolucao = novos.get(2).valor;
		assertEquals(new BigDecimal("306.80"), vendas);
		assertTrue(devolucao.signum() < 0 && devolucao.negate().compareTo(novos.get(1).valor) < 0);
		assertEquals(2, qtde(depois, "VENDA") - qtde(antes, "VENDA"));
		assertEquals(1, qtde(depois, "DEVOLUCAO") - qtde(antes, "DEVOLUCAO"));
		assertEquals(vendas, valor(depois, "VENDA").subtract(valor(antes, "VENDA")));
		assertEquals(devolucao, valor(depois, "DEVOLUCAO").subtract(valor(antes, "DEVOLUCAO")));
		assertEquals(vendas.add(devolucao), valor(depois, "TOTAL DA SESSAO").subtract(valor(antes, "TOTAL DA SESSAO")));
	}

	@Test
	void bancoLocalGuardaCarregaELimpaOsMovimentosDaSessao() throws Exception {
		DadosSessaoItemMovimentacaoDB db = bean(DadosSessaoItemMovimentacaoDB.class);
		db.deleteAll();
		db.save(item("Devolucao", "100001", "138,06"));
		db.save(item("Cancelamento", "100002", "0,00"));
		List<DadosSessaoItemMovimentacaoVO> l = db.load();
		assertEquals(Arrays.asList("Devolucao", "Cancelamento"), Arrays.asList(l.get(0).getTipo(), l.get(1).getTipo()));
		DadosSessaoItemMovimentacaoVO i = l.get(0);
		assertEquals(Arrays.asList("15/12/2026", "SAO PAULO", "UBERABA", "1001", "10", "138,06", "100001"),
				Arrays.asList(i.getData(), i.getOrigem(), i.getDestino(), i.getServico(), i.getPoltrona(), i.getPreco(), i.getNumPassagem()));
		db.deleteAll();
		assertTrue(db.load().isEmpty());
	}

	private static DadosSessaoItemMovimentacaoVO item(String tipo, String passagem, String preco) {
		DadosSessaoItemMovimentacaoVO i = new DadosSessaoItemMovimentacaoVO();
		i.setTipo(tipo);
		i.setData("15/12/2026");
		i.setOrigem("SAO PAULO");
		i.setDestino("UBERABA");
		i.setServico("1001");
		i.setPoltrona("10");
		i.setPreco(preco);
		i.setNumPassagem(passagem);
		return i;
	}

	private static String status(DiagramaOnibus d, String poltrona) {
		for (List<Poltrona> fila : Arrays.asList(d.getFila1(), d.getFila2(), d.getFila3(), d.getFila4())) {
			for (Poltrona p : fila) {
				if (poltrona.equals(p.getDescricao())) {
					return p.getStatus();
				}
			}
		}
		return null;
	}

	/** The line of the cash report that starts with the text: its count (0 when absent). */
	private static int qtde(Map<Integer, String> r, String movimento) {
		String[] c = linha(r, movimento);
		return c == null ? 0 : Integer.parseInt(c[c.length - 2]);
	}

	private static BigDecimal valor(Map<Integer, String> r, String movimento) throws Exception {
		String[] c = linha(r, movimento);
		return c == null ? BigDecimal.ZERO
				: new BigDecimal(java.text.NumberFormat.getInstance(new Locale("pt", "BR")).parse(c[c.length - 1]).toString()).setScale(2);
	}

	private static String[] linha(Map<Integer, String> r, String movimento) {
		return r.values().stream().filter(l -> l.matches(movimento + " +-?[\\d.,]+( +-?[\\d.,]+)?")).map(l -> l.trim().split(" +")).findFirst().orElse(null);
	}
}
