package br.com.lanbemex.vendapassagens;

import static br.com.lanbemex.Programa.*;

import br.com.lanbemex.fx.components.RJTimeBox;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The way into the sale flow from the main window: SAO PAULO (1) to UBERABA (4) on
 * today+1, service 1001.
 */
public final class Balcao {

	/**
	 * Fixed when the class loads. It differs from Vendas.DIA, which is today+3.
	 */
	public static final LocalDate DIA = LocalDate.now().plusDays(1);

	private Balcao() {
	}

	/**
	 * Fills the main window's trip, types the service (none when null), presses Entrar and gives
	 * back the window that opens.
	 */
	public static Stage entrar(Integer servico) {
		Stage p = principal();
		// Trip, date and time are set together on the FX thread.
		robot.interact(() -> {
			local(no(p, "cmbLocalidadeDe"), 1);
			local(no(p, "cmbLocalidadePara"), 4);
			((DatePicker) no(p, "dpData")).setValue(DIA);
			((RJTimeBox) no(p, "tbHorario")).setValue(LocalTime.MIDNIGHT);
		});
		// An empty text clears a service left from an earlier test.
		escrever(p, "txtServico", servico == null ? "" : servico.toString());
		return nova(() -> clicar(p, "buttonEntrarVenda"));
	}

	private static void local(ComboBox<Localidade> combo, int codigo) {
		// Throws when no item has the code.
		combo.setValue(combo.getItems().stream().filter(l -> l.getCodigo() == codigo).findFirst().get());
	}

	/**
	 * The sale screen of service 1001, once its seat map is drawn.
	 */
	public static Stage venda() {
		Stage v = entrar(1001);
		// Seat 5 appearing means the map is drawn; the lookup runs on the FX thread.
		esperar(() -> fx(() -> assento(v, "5") != null));
		return v;
	}

	/**
	 * The seat's button on the sale screen's seat map, or null.
	 */
	public static Button assento(Stage venda, String numero) {
		// First button with the seat's text; null while the map is not drawn.
		return (Button) no(venda, "anchorLayout").lookupAll(".button").stream().filter(b -> numero.equals(((Button) b).getText()))
				.findFirst().orElse(null);
	}

	/**
	 * Runs the action and gives back the window that it opens.
	 */
	public static Stage nova(Runnable acao) {
		// Windows showing before the action. The one returned is any showing window missing from
		// this list; if several open, the first listed wins.
		List<Window> antes = robot.listTargetWindows().stream().filter(Window::isShowing).collect(Collectors.toList());
		acao.run();
		esperar(() -> robot.listTargetWindows().stream().anyMatch(w -> w.isShowing() && !antes.contains(w)));
		return (Stage) robot.listTargetWindows().stream().filter(w -> w.isShowing() && !antes.contains(w)).findFirst().get();
	}

	/**
	 * Fires the button without waiting for its handler, for handlers that open a window and wait.
	 */
	public static void apertar(ButtonBase botao) {
		// runLater returns at once, so the caller can go on and answer the window the handler
		// waits on.
		Platform.runLater(botao::fire);
	}

	public static void apertar(Window janela, String id) {
		apertar((ButtonBase) no(janela, id));
	}

	/**
	 * The text of the field with the fx:id.
	 */
	public static String texto(Window janela, String id) {
		// Read on the FX thread.
		return fx(() -> ((TextInputControl) no(janela, id)).getText());
	}

	/**
	 * The message of the dialog that opens next.
	 */
	public static Stage dialogo() {
		// Takes the first showing window whose root is a DialogPane.
		esperar(() -> robot.listTargetWindows().stream().anyMatch(w -> w.isShowing() && w.getScene().getRoot() instanceof DialogPane));
		return (Stage) robot.listTargetWindows().stream().filter(w -> w.isShowing() && w.getScene().getRoot() instanceof DialogPane)
				.findFirst().get();
	}

	/**
	 * Sells the seat of service 1001 on DIA from SAO PAULO to UBERABA through the sale service, as
	 * an earlier sale of the day, and gives back its ticket.
	 */
	public static HostData.Bilhete vender(int poltrona, char categoria, String nome, String tipoDoc, String documento) throws Exception {
		// No payment form is given.
		return vender(poltrona, categoria, nome, tipoDoc, documento, null);
	}

	/**
	 * The same, paid with the given first payment form.
	 */
	public static HostData.Bilhete vender(int poltrona, char categoria, String nome, String tipoDoc, String documento,
			TransacaoFormaPagamento fp1) throws Exception {
		VendaPassagensService vps = bean(VendaPassagensService.class);
		// The same trip that entrar() fills in the main window.
		PrincipalVO p = new PrincipalVO(sessao().getLocalidades().get(1), sessao().getLocalidades().get(4), DIA, null, sessao().getGrupo(), 1001);
		VendaPassagemVO v = new VendaPassagemVO();
		v.setModalidade("V");
		v.setServico("1001");
		Calendar c = Calendar.getInstance();
		// A Calendar at local midnight of DIA.
		c.setTime(java.sql.Date.valueOf(DIA));
		v.setDataViagem(c);
		v.setOrigem("1");
		v.setDestino("4");
		v.setPoltrona(String.valueOf(poltrona));
		v.setCategoria(sessao().getCategorias().get(categoria));
		v.setNome(nome);
		v.setTipoDocumento(tipoDoc);
		v.setNumeroDocumento(documento);
		v.setTipoVenda(TipoVenda.Venda);
		v.setFp1(fp1);
		v.setServicoDetalhado(vps.getInitializeVendaPassagensVO(p).get().getServicoDetalhado());
		// The ticket number the sale returns is parsed and looked up in the host data.
		return AS400Comm.getInstance().getDados().bilhete(Integer.parseInt(vps.venderPassagem(v).getNumeroPassagemGeradoSRVP()));
	}

	/**
	 * The ticket of the seat of service 1001 on DIA in the status (V sold, A cancelled...), or null.
	 */
	public static HostData.Bilhete bilhete(int poltrona, String status) {
		AS400Comm h = AS400Comm.getInstance();
		// The host's list is read while holding the host instance's lock.
		synchronized (h) {
			return h.getDados().bilhetes.stream().filter(b -> Integer.valueOf(1001).equals(b.servico) && DIA.equals(b.data)
					&& b.poltrona == poltrona && status.equals(b.status)).reduce((a, b) -> b).orElse(null);
		}
	}

	/**
	 * The host's movements of the ticket, in order ("VENDA", "ANULACAO"...).
	 */
	public static List<HostData.Movimento> movimentos(int bilhete) {
		AS400Comm h = AS400Comm.getInstance();
		synchronized (h) {
			// The result is collected into a new list before the lock is released.
			return h.getDados().movimentos.stream().filter(m -> Integer.valueOf(bilhete).equals(m.bilhete)).collect(Collectors.toList());
		}
	}

	/**
	 * Leaves the main window with no service typed, as the other tests expect it.
	 */
	public static void limpar() {
		// Empties the main window's service field.
		escrever(principal(), "txtServico", "");
	}
}
