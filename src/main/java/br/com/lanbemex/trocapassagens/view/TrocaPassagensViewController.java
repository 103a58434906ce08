/*
 * Form fields are bound both ways to one TrocaPassagemBean, whose ConsultaPassagemVO drives the
 * host lookup; each ticket found is added as a PassagensTrocaBean row and recalcular derives every
 * total again from the whole list. initializeTrocaPassagens must run before the first lookup:
 * until it does, maximoPassagens is 0, so every Add is refused, and the purchase total read by
 * recalcular is unset. The confirmado flag decides in closeWindow whether the SairEvent fires.
 */
package br.com.lanbemex.trocapassagens.view;

import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.formapagamento.view.FormaPagamento;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.model.cdi.event.SairEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.ConsultaPassagemService;
import br.com.lanbemex.trocapassagens.bean.PassagensTrocaBean;
import br.com.lanbemex.trocapassagens.bean.TrocaPassagemBean;
import br.com.lanbemex.trocapassagens.bean.TrocaPassagemParameter;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.math.BigDecimal;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Controller of the ticket-exchange screen. The tickets handed back are looked up on the host one
 * by one and listed; Confirmar gives their exchange value to the payment screen, and leaving
 * without confirming tells it to drop the exchange.
 */
@RJSceneScope
public class TrocaPassagensViewController extends FXController {

	@FXML
	private VBox vboxRoot;

	@FXML
	private RJAutoCompleteBox<Localidade> cmbLocalidadeDe;

	@FXML
	private RJAutoCompleteBox<Localidade> cmbLocalidadeAte;

	@FXML
	private IntegerValueTextField txtServico;

	@FXML
	private DatePicker dpData;

	@FXML
	private IntegerValueTextField txtPoltrona;

	@FXML
	private IntegerValueTextField txtNumPassagem;

	@FXML
	private IntegerValueTextField txtAgencia;

	@FXML
	private Button btnAdicionar;

	@FXML
	private TableView<PassagensTrocaBean> tvPassagens;

	@FXML
	private Label lblTotalCompra;

	@FXML
	private Label lblTotalPreco;

	@FXML
	private Label lblMulta;

	@FXML
	private Label lblTotalTroca;

	@FXML
	private Label lblDiferenca;

	@FXML
	private Button btnConfirmar;

	@FXML
	private Button btnSair;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;

	@Inject
	@RJNumberFormat
	private NumberFormat numberFormat;

	@Inject
	private ConsultaPassagemService consultaPassagemService;

	@Inject
	@FormaPagamento
	private Event<BigDecimal> eventValorTroca;

	@Inject
	@TrocaPassagem
	private Event<SairEvent> eventSair;

	/**
	 * The fields, table and total labels all read and write this one bean.
	 */
	private final TrocaPassagemBean trocaPassagemBean = new TrocaPassagemBean();

	/**
	 * How many tickets may be handed back: one per item bought.
	 */
	private int maximoPassagens;

	/**
	 * Set only by initializeTrocaPassagens; when true, the ticket limit becomes the basket's item
	 * count and Confirmar does not store a ticket in the session.
	 */
	private boolean cesta;

	/**
	 * Stays false until Confirmar; closeWindow reads it so that the SairEvent fires only when the
	 * screen is left without confirming.
	 */
	private boolean confirmado;

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		// Both combos share one list built from the session's localities, so they offer the same
		// choices.
		cmbLocalidadeDe.setItems(FXCollections.observableArrayList(dadosSessao.getLocalidades().values()));
		cmbLocalidadeAte.setItems(cmbLocalidadeDe.getItems());
		cmbLocalidadeDe.valueProperty().bindBidirectional(trocaPassagemBean.localidadeDeProperty());
		cmbLocalidadeAte.valueProperty().bindBidirectional(trocaPassagemBean.localidadeAteProperty());
		txtServico.valueProperty().bindBidirectional(trocaPassagemBean.servicoProperty());
		dpData.valueProperty().bindBidirectional(trocaPassagemBean.dataProperty());
		txtPoltrona.valueProperty().bindBidirectional(trocaPassagemBean.poltronaProperty());
		txtNumPassagem.valueProperty().bindBidirectional(trocaPassagemBean.numPassagemProperty());
		txtAgencia.valueProperty().bindBidirectional(trocaPassagemBean.agenciaProperty());
		// The bean gets a fresh observable list before the table is given it, so rows added to the
		// bean's list show in the table.
		trocaPassagemBean.setPassagensTroca(FXCollections.observableArrayList());
		tvPassagens.setItems(trocaPassagemBean.getPassagensTroca());

		// Each label follows its total through moeda and changes whenever recalcular sets a new
		// value.
		lblTotalCompra.textProperty().bind(moeda(trocaPassagemBean.totalCompraProperty()));
		lblTotalPreco.textProperty().bind(moeda(trocaPassagemBean.totalPrecoProperty()));
		lblMulta.textProperty().bind(moeda(trocaPassagemBean.multaProperty()));
		lblTotalTroca.textProperty().bind(moeda(trocaPassagemBean.totalTrocaProperty()));
		lblDiferenca.textProperty().bind(moeda(trocaPassagemBean.diferencaProperty()));

		// The lookup needs every field but the agency.
		registraCamposObrigatorios(cmbLocalidadeDe, cmbLocalidadeAte, txtServico, dpData, txtPoltrona, txtNumPassagem);
		btnAdicionar.disableProperty().bind(bindingDisableCamposObrigatorios());
		// Confirmar is disabled while no ticket is listed, so handleConfirmar always has a first
		// row to read.
		btnConfirmar.disableProperty().bind(trocaPassagemBean.passagensTrocaProperty().emptyProperty());
		initializeAtalhos();
	}

	private StringBinding moeda(ObjectProperty<BigDecimal> valor) {
		// A null value shows as empty text; any other value is formatted with the injected number
		// format.
		return Bindings.createStringBinding(() -> valor.get() == null ? "" : numberFormat.format(valor.get()), valor);
	}

	/**
	 * A null total to pay counts as zero.
	 */
	public void initializeTrocaPassagens(TrocaPassagemParameter parameter) {
		cesta = parameter.isCesta();
		// Outside the basket only one ticket may be handed back; a basket of 3 items allows 3
		// rows.
		maximoPassagens = cesta ? parameter.getCountItemCesta() : 1;
		trocaPassagemBean.setTotalCompra(parameter.getTotalPagar() != null ? parameter.getTotalPagar() : BigDecimal.ZERO);
		trocaPassagemBean.setBilheteiro(dadosSessao.getUsuarioSessao().getCodigo());
		trocaPassagemBean.setGrupo(dadosSessao.getGrupo().getCodigo());
		// With the list still empty the exchange total is 0, so the difference first shows the
		// whole purchase total.
		recalcular();
	}

	/**
	 * Looks up the ticket in the form on the host and adds it to the list.
	 */
	@FXML
	private void handleAdicionar() {
		final ConsultaPassagemVO consulta = trocaPassagemBean.getConsultaPassagemVO();
		// The date is set on the query before the duplicate check, so both the comparison and the
		// host lookup use the chosen day.
		consulta.setDataTipoDate(rjTimeUtils.toCalendar(trocaPassagemBean.getData()));
		if (trocaPassagemBean.getPassagensTroca().stream().anyMatch(passagem -> passagem.equals(consulta))) {
			showMessageError(getMessageControl().getString("trocapassagem.mensagem.repetida"));
			return;
		}
		// Checked before the host call, so a full list costs no lookup; the limit is passed into
		// the message.
		if (trocaPassagemBean.getPassagensTroca().size() >= maximoPassagens) {
			showMessageError(getMessageControl().getString("trocapassagem.mensagem.limite", maximoPassagens));
			return;
		}
		// The lookup runs on the task executor with the screen root; success adds the row, and any
		// failure, including a host refusal, goes to trataExcecao.
		RJExecuterService.submit(new RJTask<Future<DadosPassagem>>() {
			@Override
			protected Future<DadosPassagem> call() throws Exception {
				// getDadosPassagem blocks until the host answers, so the Future is already
				// complete and result.get() does not wait.
				return new AsyncFutureResult<>(consultaPassagemService.getDadosPassagem(consulta));
			}

			@Override
			protected void executedWithSuccess(Future<DadosPassagem> result) throws Exception {
				adicionar(result.get());
			}

			@Override
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		}, getRoot());
	}

	/**
	 * Row text comes from the host's answer, not from the form; the whole DadosPassagem is kept so
	 * recalcular and Confirmar use the host's values.
	 */
	private void adicionar(DadosPassagem dados) {
		PassagensTrocaBean passagem = new PassagensTrocaBean();
		passagem.setDadosPassagem(dados);
		passagem.setLocalidadeDe(dados.getFxDe());
		passagem.setLocalidadeAte(dados.getFxAte());
		passagem.setServico(dados.getFxServico());
		passagem.setData(dados.getFxDataViagem());
		passagem.setPoltrona(dados.getFxPoltrona());
		passagem.setNumPassagem(dados.getFxNumero());
		passagem.setAgencia(dados.getFxAgencia());
		passagem.setBilheteiro(dados.getFxUsuario());
		passagem.setPreco(numberFormat.format(valor(dados.getFxPrecoBigDecimal())));
		// Each row shows price minus fine, missing values counted as zero: price 100.00 with fine
		// 10.00 shows 90.00.
		passagem.setTroca(numberFormat.format(valor(dados.getFxPrecoBigDecimal()).subtract(valor(dados.getFxMultaBigDecimal()))));
		passagem.setRem(dados.getFxRemarcacao());
		trocaPassagemBean.getPassagensTroca().add(passagem);
		recalcular();
	}

	/**
	 * Each ticket is worth its price less its fine; the difference is what the purchase still
	 * costs after the exchange.
	 */
	private void recalcular() {
		// Sums come from each row's DadosPassagem, not from the formatted text. Example: purchase
		// 150.00 and one ticket of 100.00 with fine 10.00 give exchange 90.00 and difference
		// 60.00; a negative difference means the tickets are worth more than the purchase.
		BigDecimal preco = BigDecimal.ZERO;
		BigDecimal multa = BigDecimal.ZERO;
		for (PassagensTrocaBean passagem : trocaPassagemBean.getPassagensTroca()) {
			preco = preco.add(valor(passagem.getDadosPassagem().getFxPrecoBigDecimal()));
			multa = multa.add(valor(passagem.getDadosPassagem().getFxMultaBigDecimal()));
		}
		trocaPassagemBean.setTotalPreco(preco);
		trocaPassagemBean.setMulta(multa);
		trocaPassagemBean.setTotalTroca(preco.subtract(multa));
		trocaPassagemBean.setDiferenca(trocaPassagemBean.getTotalCompra().subtract(trocaPassagemBean.getTotalTroca()));
	}

	private static BigDecimal valor(BigDecimal valor) {
		return valor != null ? valor : BigDecimal.ZERO;
	}

	/**
	 * Outside the basket the sale takes the exchanged ticket from the session (itemTrocaSemCesta).
	 */
	@FXML
	private void handleConfirmar() {
		confirmado = true;
		if (!cesta) {
			// Only the first row is stored, and outside the basket it is the only row, since the
			// limit is then 1.
			dadosSessao.getGlobal().setItemTrocaSemCesta(trocaPassagemBean.getPassagensTroca().get(0).getDadosPassagem());
		}
		// The payment screen receives the exchange total (price less fine), not the difference.
		eventValorTroca.fire(trocaPassagemBean.getTotalTroca());
		// confirmado is already true here, so closeWindow does not fire the SairEvent.
		closeWindow();
	}

	@FXML
	private void handleSair() {
		// Going through closeWindow means an unconfirmed exit still fires the SairEvent.
		closeWindow();
	}

	/**
	 * Leaving without confirming tells the payment screen to drop the exchange.
	 */
	@Override
	protected void closeWindow() {
		if (!confirmado) {
			eventSair.fire(new SairEvent());
		}
		// The event fires before the window closes.
		super.closeWindow();
	}

	@Override
	protected Pane getRoot() {
		return vboxRoot;
	}

	@Override
	protected Button getSairButton() {
		return btnSair;
	}

	@Override
	protected Button getOkButton() {
		return btnConfirmar;
	}

	@Override
	protected MenuBar getMenuBar() {
		return null;
	}
}
