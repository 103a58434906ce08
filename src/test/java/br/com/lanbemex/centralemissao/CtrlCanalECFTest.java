/*
 * Calls CtrlCanalECF.processarObjeto directly with the request objects a sale terminal sends, and
 * checks both its answer and what the Fiscal printer emulation printed under each COO. The setup
 * order matters: login, Central Emissão mode, loaded settings and a printer that is on, before the
 * controller bean is fetched into the shared field. Most requests come back as the method's return
 * value. The fiscal coupon instead writes its answer to the stream and returns null, so that test
 * reads the answer back out of the bytes. The printer is turned off once after all tests.
 */
package br.com.lanbemex.centralemissao;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import bemajava.Bematech;

import br.com.lanbemex.Programa;
import br.com.lanbemex.androidconnect.vo.TrechoEmbarcada;
import br.com.lanbemex.centralemissao.comm.controller.CtrlCanalECF;
import br.com.lanbemex.centralemissao.transporte.ComprovanteCartao;
import br.com.lanbemex.centralemissao.transporte.ControleFiscal;
import br.com.lanbemex.centralemissao.transporte.CupomFiscalEmbarque;
import br.com.lanbemex.centralemissao.transporte.DocumentoInicioViagem;
import br.com.lanbemex.centralemissao.transporte.ErroRequisicao;
import br.com.lanbemex.centralemissao.transporte.ManifestoFiscalEmbarcada;
import br.com.lanbemex.centralemissao.transporte.RequisicaoOk;
import br.com.lanbemex.centralemissao.transporte.RetornoDocumentoInicioViagem;
import br.com.lanbemex.centralemissao.transporte.RetornoManifestoFiscalEmbarcada;
import br.com.lanbemex.centralemissao.util.CEConfigSingleton;
import br.com.lanbemex.ecf.Fiscal;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * CtrlCanalECF: what the Central Emissão answers and prints for each request a sale terminal
 * sends over its socket.
 */
class CtrlCanalECFTest {

	/**
	 * Set once in iniciar and shared by every test of the class.
	 */
	private static CtrlCanalECF canal;

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
		Fiscal.centralEmissao();
		bean(CEConfigSingleton.class).carregarConfiguracoes();
		Fiscal.ligar();
		// Fetched last, after the settings are loaded and the printer is on.
		canal = bean(CtrlCanalECF.class);
	}

	@AfterAll
	static void fim() {
		Fiscal.desligar();
	}

	/**
	 * The output stream goes to an in-memory buffer that is thrown away; it serves requests whose
	 * answer is the return value.
	 */
	private static Object processar(Object requisicao) throws IOException {
		return canal.processarObjeto(new ObjectOutputStream(new ByteArrayOutputStream()), requisicao);
	}

	@Test
	void textoEControleFiscal() throws Exception {
		assertEquals("PONG", processar("PING"));
		// PING is answered with PONG; any other text comes back unchanged.
		assertEquals("OLA", processar("OLA"));
		Integer desconhecido = 7;
		// An object of no known request type is handed back as the same instance, as assertSame
		// requires.
		assertSame(desconhecido, processar(desconhecido));
		ControleFiscal cf = (ControleFiscal) processar(new ControleFiscal());
		// The COO comes zero-padded to six digits: 42 becomes "000042".
		assertEquals(String.format("%06d", Fiscal.coo()), cf.getCoo());
		assertEquals(Bematech.NUMERO_SERIE, cf.getNumSerie20());
	}

	@Test
	void cupomRespondeAntesDoCupomDeEmbarque() throws Exception {
		int coo = Fiscal.coo();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// ObjectOutputStream writes its stream header on construction, so the bytes can later be
		// opened with ObjectInputStream.
		ObjectOutputStream saida = new ObjectOutputStream(bytes);
		// For a fiscal coupon the answer is written to the stream and the method itself returns
		// null.
		assertNull(canal.processarObjeto(saida, CentralEmissaoTest.cupom()));
		// Flushes the buffered object so it is in the byte array before it is read back.
		saida.flush();
		ControleFiscal cf = (ControleFiscal) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(coo + 1, Integer.parseInt(cf.getCoo()));
		// The fiscal coupon took coo + 1 and the boarding coupon coo + 2, printed after the answer
		// was written.
		assertEquals(coo + 2, Fiscal.coo());
		assertTrue(Fiscal.impresso(coo + 2).contains("CUPOM DE EMBARQUE"));

		CupomFiscalEmbarque invalido = CentralEmissaoTest.cupom();
		// An unknown tax rate code makes the printer refuse the coupon, and the error names the
		// code.
		invalido.put("itemTarifaAliquota", "T9900");
		ErroRequisicao erro = (ErroRequisicao) processar(invalido);
		assertTrue(erro.getMensagem().contains("T9900"), erro.getMensagem());
		// If the refused coupon was left open on the printer, it is cancelled so the next tests do
		// not print into it.
		if (bean(Bematech.class).cupomAberto()) {
			bean(Bematech.class).cancelaCupom();
		}
	}

	@Test
	void cartaoDivEManifesto() throws Exception {
		ComprovanteCartao cartao = new ComprovanteCartao();
		cartao.put("idFormaPago1", "S0");
		cartao.put("importeTarjeta", "10,00");
		cartao.put("descFormaPago", "Cartao de Credito");
		// A card receipt is answered with RequisicaoOk and printed with the payment description
		// under the latest COO.
		assertTrue(processar(cartao) instanceof RequisicaoOk);
		assertTrue(Fiscal.impresso(Fiscal.coo()).contains("CARTAO: Cartao de Credito"));

		EmbarcadaServicoDTO servico = new EmbarcadaServicoDTO();
		servico.setCodigoServico("2002");
		List<TrechoEmbarcada> trechos = new ArrayList<>(List.of(new TrechoEmbarcada("2002", "SAO PAULO", "RIO DE JANEIRO", new Date())));
		RetornoDocumentoInicioViagem div = (RetornoDocumentoInicioViagem) processar(
				new DocumentoInicioViagem(trechos, new ArrayList<>(List.of(servico)), new ArrayList<>(), "CE-TESTE"));
		// The DIV number is the id of the first synchronization returned, and the printed DIV must
		// show it.
		Integer numero = div.getListEmbarcadaSincronia().get(0).getId();
		assertTrue(Fiscal.impresso(Fiscal.coo()).contains("DIV: " + numero));

		// The manifest for that DIV and service 2002 answers with the same DIV number and prints
		// the manifest.
		assertEquals(numero, ((RetornoManifestoFiscalEmbarcada) processar(new ManifestoFiscalEmbarcada(numero, "2002"))).getDiv());
		assertTrue(Fiscal.impresso(Fiscal.coo()).contains("MANIFESTO FISCAL DE VIAGEM"));
	}
}
