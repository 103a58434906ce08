package br.com.lanbemex.ecf;

import static br.com.lanbemex.Programa.*;

import bemajava.Bematech;

import br.com.lanbemex.server.rest.dto.EmbarcadaEncerramentoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.ImpressoraFiscalConfig;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.view.IniciaImpressao;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.AnnotationLiteral;
import javax.enterprise.util.TypeLiteral;

import standin.android.DispositivoAndroid;

/**
 * Test helpers for the screens that print on the fiscal printer stand-in and use the onboard device.
 */
public final class Fiscal {

	private Fiscal() {
	}

	/**
	 * Makes this terminal print on its Bematech fiscal printer for company 01, as Configuração does
	 * (the session only; the next login reads the saved configuration again).
	 */
	public static void ligar() {
		ConfiguracaoVO cfg = sessao().getConfiguracaoVO();
		cfg.setUsaImpFiscalBematech(true);
		cfg.setImpPassagemVendidas(true);
		// Serial port /dev/ttyS0, bound to company 01 of the session's companies.
		cfg.getListImpressoraFiscalConfig().add(new ImpressoraFiscalConfig("/dev/ttyS0", sessao().getEmpresas().get("01")));
		// The IniciaImpressao event is fired on the FX thread with the main window, as the
		// Configuração screen does.
		fx(() -> {
			CDI.current().getBeanManager().getEvent().select(new TypeLiteral<ParameterWindowEvent<Boolean>>() {
				private static final long serialVersionUID = 1L;
			}, new AnnotationLiteral<IniciaImpressao>() {
				private static final long serialVersionUID = 1L;
			}).fire(new ParameterWindowEvent<>(true, principal()));
			return null;
		});
	}

	/** Undoes {@link #ligar()}. */
	public static void desligar() {
		ConfiguracaoVO cfg = sessao().getConfiguracaoVO();
		cfg.setUsaImpFiscalBematech(false);
		cfg.setImpPassagemVendidas(false);
		cfg.getListImpressoraFiscalConfig().clear();
		// The session's printer is dropped too, so no screen keeps printing after this.
		sessao().setImpressoraFiscalDTO(null);
	}

	private static int portaCE;

	/**
	 * Points this run's copy of configuracoes/ce.properties at the server stand-in and a free port
	 * for the Central Emissão terminal (once: the program reads the file once); returns that port.
	 */
	public static synchronized int centralEmissao() throws Exception {
		// Zero means the file is not written yet. The method is synchronized so that two callers
		// cannot write different ports.
		if (portaCE == 0) {
			// The socket is closed before the program binds the port. Another process could take
			// it in between.
			try (ServerSocket s = new ServerSocket(0)) {
				portaCE = s.getLocalPort();
			}
			// The server port comes from the session's getPortaA.
			Files.write(Paths.get(System.getProperty("appHome"), "configuracoes", "ce.properties"), List.of("ce.servidor.endereco=127.0.0.1",
					"ce.servidor.porta=" + sessao().getConfiguracaoVO().getPortaA(), "ce.cliente.endereco=127.0.0.1", "ce.cliente.porta=" + portaCE));
		}
		return portaCE;
	}

	/** COO of the last document the printer printed. */
	public static int coo() {
		return bean(Bematech.class).coo();
	}

	/** The document the fiscal printer stand-in printed with the given COO. */
	public static String impresso(int coo) throws Exception {
		// The COO is padded to six digits: COO 42 is read from impressoes/COO-000042.txt under
		// appHome.
		return Files.readString(Paths.get(System.getProperty("appHome"), "impressoes", String.format("COO-%06d.txt", coo)));
	}

	/** Records the closing of every DIV still open for the device, so that it can be synced again. */
	public static void encerrarDivs() throws Exception {
		EmbarcadaWS ws = bean(EmbarcadaWS.class);
		// Each pending sync gets a closing dated now and is sent back to the server.
		for (EmbarcadaSincroniaDTO s : ws.buscarSincroniasPendentes(DispositivoAndroid.CODIGO)) {
			EmbarcadaEncerramentoDTO e = new EmbarcadaEncerramentoDTO();
			e.setCodigoDispositivo(DispositivoAndroid.CODIGO);
			e.setDataEncerramento(new Date());
			s.setEmbarcadaEncerramento(e);
			ws.atualizarEmbarcadaSincronia(s);
		}
	}
}
