package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;
import static br.com.lanbemex.vendapassagens.Balcao.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.devolucao.service.DevolucaoService;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;

import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Calendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The host's rules that the sale and the cancellation screens rest on, through the program's
 * services: taken and quota seats, the exhausted quota that leads to the refusal term, and when a
 * ticket may be cancelled or refunded.
 */
class RegrasVendaTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	private static String recusa(int poltrona, char categoria) {
		return assertThrows(AS400MensagemException.class, () -> vender(poltrona, categoria, "RECUSADO", "RG", "1")).getMessage();
	}

	@Test
	void poltronaOcupadaCotaDeOutraCategoriaECotaEsgotadaSaoRecusadas() throws Exception {
		vender(29, 'N', "PRIMEIRO", "RG", "1");
		assertEquals("Poltrona 29 ocupada.", recusa(29, 'N'));
		assertEquals("Poltrona 3 reservada à cota IDOSO 50%.", recusa(3, 'N'));
		vender(3, 'M', "IDOSA UM", "CPF", "52998224725");
		vender(33, 'M', "IDOSO FORA DA COTA", "CPF", "52998224725");
		vender(4, 'M', "IDOSA DOIS", "CPF", "52998224725");
		assertTrue(recusa(30, 'M').startsWith("ER42 Cota IDOSO 50% esgotada"));
		assertNull(bilhete(30, "V"));
	}

	private static String devolver(HostData.Bilhete b, TipoDevolucao tipo, BigDecimal multa) throws Exception {
		DevolucaoService dev = bean(DevolucaoService.class);
		AnularDevolverParameter p = new AnularDevolverParameter();
		p.setServico(1001);
		Calendar c = Calendar.getInstance();
		c.setTime(java.sql.Date.valueOf(b.data));
		p.setData(c);
		p.setPoltrona(String.valueOf(b.poltrona));
		p.setNumeroPassagem(String.valueOf(b.numero));
		p.setOrigem(1);
		p.setDestino(4);
		p.setTipoDevolucao(tipo);
		try {
			dev.devolverPassagem("01", multa, dev.getConfirmacaoDevolucaoPassagem(p).getEmpresa());
			return null;
		} catch (AS400MensagemException e) {
			return e.getMessage();
		}
	}

	@Test
	void anulacaoSoNoDiaDaVendaEDevolucaoSoAntesDaPartidaSalvoForcada() throws Exception {
		HostData.Bilhete ontem = vender(34, 'N', "VENDIDO ONTEM", "RG", "2");
		ontem.dataVenda = LocalDateTime.now().minusDays(1);
		assertTrue(devolver(ontem, TipoDevolucao.Anulada, BigDecimal.ZERO).startsWith("ER17"));
		assertNull(devolver(ontem, TipoDevolucao.Devolucao, new BigDecimal("15.00")));
		assertEquals("D", ontem.status);
		assertEquals(ontem.total.subtract(new BigDecimal("15.00")).negate(), movimentos(ontem.numero).get(1).valor);
		assertNotNull(devolver(ontem, TipoDevolucao.Devolucao, BigDecimal.ZERO));

		HostData.Bilhete partiu = vender(37, 'N', "PERDEU O ONIBUS", "RG", "3");
		partiu.data = DIA.minusDays(2);
		assertTrue(devolver(partiu, TipoDevolucao.Devolucao, BigDecimal.ZERO).startsWith("ER18"));
		assertNull(devolver(partiu, TipoDevolucao.Forcada, BigDecimal.ZERO));
		assertEquals("D", partiu.status);
	}
}
