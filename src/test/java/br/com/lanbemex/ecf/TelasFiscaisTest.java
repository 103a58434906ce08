/*
 * Opens every fiscal screen by firing its qualified CDI event on the FX thread and closing the
 * window that appears. abrir snapshots the robot's windows, fires the event, waits for a new
 * showing window, checks its title and clicks Sair. The product query gets no title, so it stays
 * open for its list to be counted. The printer configuration event carries a plain String rather
 * than an RJParameterEvent, so it is fired directly and its window is found by title.
 */
package br.com.lanbemex.ecf;

import static br.com.lanbemex.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.Programa;
import br.com.lanbemex.ecf.arqac.view.ArqAc;
import br.com.lanbemex.ecf.atocotepe.view.AtoCotep;
import br.com.lanbemex.ecf.atocotepe.view.AtoCotepParameter;
import br.com.lanbemex.ecf.cupomembarque.view.CupomEmbarque;
import br.com.lanbemex.ecf.cupomembarque.view.CupomEmbarqueParameter;
import br.com.lanbemex.ecf.espelhomfd.view.EspelhoMfd;
import br.com.lanbemex.ecf.impressora.view.ConfigurcaoECF;
import br.com.lanbemex.ecf.lmf.view.Lmf;
import br.com.lanbemex.ecf.lmf.view.LmfParameter;
import br.com.lanbemex.ecf.manifestofiscal.view.ManifestoFiscal;
import br.com.lanbemex.ecf.manifestofiscal.view.ManifestoFiscalParameter;
import br.com.lanbemex.ecf.registrospacecf.view.GerarRegistroPacEcf;
import br.com.lanbemex.ecf.vendasidentificadas.view.FiscalVendasIdentificadas;
import br.com.lanbemex.ecf.vendasperiodo.view.VendasPeriodo;
import br.com.lanbemex.ecf.vendasperiodo.view.VendasPeriodoParameter;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;

import br.com.rjconsutores.consultaproduto.ConsultaProduto;

import java.lang.annotation.Annotation;
import java.util.List;

import javafx.scene.control.ListView;
import javafx.stage.Stage;

import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.AnnotationLiteral;
import javax.enterprise.util.TypeLiteral;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each fiscal event, fired in the container (nothing in the program fires them), opens
 * its screen; Sair closes it.
 */
@SuppressWarnings("serial")
class TelasFiscaisTest {

	/**
	 * Logs in once so the container and the main window exist before any event is fired.
	 */
	@BeforeAll
	static void iniciar() throws Exception {
		Programa.logado();
	}

	@Test
	void cadaEventoFiscalAbreSuaTela() {
		// Observers are matched by event type and qualifier, so each TypeLiteral must name the
		// parameter type the screen observes, or no new window appears.
		abrir(new TypeLiteral<RJParameterEvent<LmfParameter>>() {}, new LmfParameter(), new AnnotationLiteral<Lmf>() {}, "Leitura da Memória Fiscal");
		abrir(new TypeLiteral<RJParameterEvent<ManifestoFiscalParameter>>() {}, new ManifestoFiscalParameter(), new AnnotationLiteral<ManifestoFiscal>() {}, "Manifesto Fiscal");
		abrir(new TypeLiteral<RJParameterEvent<CupomEmbarqueParameter>>() {}, new CupomEmbarqueParameter(), new AnnotationLiteral<CupomEmbarque>() {}, "Cupom de Embarque");
		abrir(new TypeLiteral<RJParameterEvent<VendasPeriodoParameter>>() {}, new VendasPeriodoParameter(), new AnnotationLiteral<VendasPeriodo>() {}, "Vendas por Período");
		abrir(new TypeLiteral<RJParameterEvent<AtoCotepParameter>>() {}, new AtoCotepParameter(), new AnnotationLiteral<AtoCotep>() {}, "Ato Cotepe");
		// These four screens observe RJParameterEvent of Boolean and all get true.
		abrir(new TypeLiteral<RJParameterEvent<Boolean>>() {}, true, new AnnotationLiteral<GerarRegistroPacEcf>() {}, "Registros do PAF-ECF");
		abrir(new TypeLiteral<RJParameterEvent<Boolean>>() {}, true, new AnnotationLiteral<ArqAc>() {}, "Arquivo AC");
		abrir(new TypeLiteral<RJParameterEvent<Boolean>>() {}, true, new AnnotationLiteral<FiscalVendasIdentificadas>() {}, "Vendas Identificadas");
		abrir(new TypeLiteral<RJParameterEvent<Boolean>>() {}, true, new AnnotationLiteral<EspelhoMfd>() {}, "Espelho MFD");
		// With a null title the screen is left open and returned; the two strings must fill the
		// list with two items.
		Stage produtos = abrir(new TypeLiteral<RJParameterEvent<List<String>>>() {}, List.of("01 TARIFA", "02 TAXA DE EMBARQUE"), new AnnotationLiteral<ConsultaProduto>() {}, null);
		assertEquals(2, ((ListView<?>) no(produtos, "lvProdutos")).getItems().size());
		fechar(produtos);
		fx(() -> {
			// Fired with String.class, not through abrir, because this event is not an
			// RJParameterEvent.
			CDI.current().getBeanManager().getEvent().select(String.class, new AnnotationLiteral<ConfigurcaoECF>() {}).fire("ECF");
			return null;
		});
		fechar(janela("Configuração da Impressora Fiscal"));
	}

	/**
	 * Fires the event and returns its screen (or closes it at once when its title is given).
	 */
	private static <T> Stage abrir(TypeLiteral<RJParameterEvent<T>> tipo, T parametro, Annotation qualificador, String titulo) {
		// Windows listed before firing; the new screen is the one missing from this list.
		List<?> antes = robot.listTargetWindows();
		fx(() -> {
			CDI.current().getBeanManager().getEvent().select(tipo, qualificador).fire(new RJParameterEvent<>(parametro));
			return null;
		});
		esperar(() -> robot.listTargetWindows().stream().anyMatch(w -> !antes.contains(w) && w.isShowing()));
		// If several new windows show at once, the first in the robot's list order is taken.
		Stage tela = (Stage) robot.listTargetWindows().stream().filter(w -> !antes.contains(w) && w.isShowing()).findFirst().get();
		if (titulo != null) {
			assertEquals(titulo, tela.getTitle());
			fechar(tela);
		}
		return tela;
	}

	/**
	 * Sair must hide the window before the next event, or the next snapshot would be wrong.
	 */
	private static void fechar(Stage tela) {
		clicar(tela, "btnSair");
		esperar(() -> !tela.isShowing());
	}
}
