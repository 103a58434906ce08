package br.com.lanbemex.androidconnect;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import bemajava.Bematech;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.Fiscal;
import br.com.lanbemex.ws.json.JSONObject;

import java.util.List;

import javafx.scene.control.ButtonType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.android.DispositivoAndroid;

/**
 * The Embarcada menu items that talk to the device without a screen.
 */
class DispositivoEmbarcadaTest {

	/**
	 * Every test here starts from the state Programa.logado() leaves.
	 */
	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	/**
	 * The device's sales are saved as backups on the server, with the device and the clerk;
	 * an empty device is reported as such.
	 */
	@Test
	void baixarVendasGuardaOBackupNoServidor() throws Exception {
		EmbarcadaWS ws = bean(EmbarcadaWS.class);
		// Opens a sync for this device and printer serial with schedule 2001, the codigoHorario of
		// the sale put on the device below.
		ws.abrirSincronias(DispositivoAndroid.CODIGO, Bematech.NUMERO_SERIE, List.of("2001"));
		DispositivoAndroid.manterVendas(List.of("{\"numeroBilhete\":951,\"codigoHorario\":2001,\"origem\":1,\"destino\":5,\"valorTotalBilhete\":88.40}"));
		try {
			menu("Embarcada", "Baixar vendas");
			assertEquals("Vendas baixadas com sucesso", responder(janela("Mensagem"), ButtonType.OK));
			// the download's backups are not tied to a DIV yet (the closing ties them)
			JSONObject backup = ws.buscarVendasBackup(null).stream().filter(b -> ((Number) b.get("numeroBilhete")).intValue() == 951).findFirst().get();
			// The backup records which device the sale came from and which clerk downloaded it.
			assertEquals(DispositivoAndroid.CODIGO, backup.get("codigoDispositivo"));
			assertEquals("SUPER", backup.get("codigoUsuario"));
			// An empty device must make the second download fail with the empty-device error, not
			// succeed with nothing.
			DispositivoAndroid.manterVendas(List.of());
			menu("Embarcada", "Baixar vendas");
			assertEquals("Nenhuma venda no dispositivo embarcado.", responder(janela("Erro"), ButtonType.OK));
		} finally {
			// Runs even when an assertion fails, so later tests find an empty device and no DIV
			// left open by this sale.
			DispositivoAndroid.manterVendas(List.of());
			Fiscal.encerrarDivs();
		}
	}

	/** An older app is replaced by this program's version; the current one is left. */
	@Test
	void instalaOuAtualizaOAplicativo() {
		// 0.9 is older than the 1.0 this program installs, so the first run must update.
		DispositivoAndroid.instalarApp("0.9");
		menu("Embarcada", "Instalar ou atualizar aplicativo");
		assertEquals("Aplicativo atualizado com sucesso!", responder(janela("Mensagem"), ButtonType.OK));
		assertEquals("1.0", DispositivoAndroid.getVersaoApp());
		// A second run on 1.0 must leave the app alone and say so.
		menu("Embarcada", "Instalar ou atualizar aplicativo");
		assertEquals("O aplicativo já está na ultima versão disponível", responder(janela("Mensagem"), ButtonType.OK));
	}

	/** The app is closed on the device; without a device the clerk is told so. */
	@Test
	void fechaOAplicativo() {
		DispositivoAndroid.instalarApp("1.0");
		menu("Embarcada", "Fechar aplicativo");
		assertFalse(DispositivoAndroid.isAppRodando());
		DispositivoAndroid.setConectado(false);
		try {
			menu("Embarcada", "Fechar aplicativo");
			assertEquals("Nenhum dispositivo embarcado conectado.", responder(janela("Erro"), ButtonType.OK));
		} finally {
			// Restored in finally so the other tests find the device connected.
			DispositivoAndroid.setConectado(true);
		}
	}
}
