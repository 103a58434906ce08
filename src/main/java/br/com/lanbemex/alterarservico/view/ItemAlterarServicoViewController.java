/*
 * Drives a form for changing one service item, with every control bound both ways to one
 * ItemAlterarServicoVOBean. The bindings are made at FXML load. initBusinessLogic then loads the
 * bean from the given ItemAlterarServico, starts background tasks that fill the combo boxes, and
 * shows or disables fields according to the session user. On confirm, the bean is turned back into
 * an ItemAlterarServico and sent to AlterarServicoService. The service is then re-queried and
 * fired as a ServicoActionEvent before the window closes. The bean is the one state shared by the
 * bindings, the load path and the confirm path, so initializeFX has to run before
 * initBusinessLogic.
 */
package br.com.lanbemex.alterarservico.view;

import br.com.lanbemex.alterarservico.data.ItemAlterarServicoVOBean;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.view.event.PrincipalActionEvent;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.AlterarServicoService;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.sevico.view.ListagemServico;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.enums.EstadoCivil;
import com.lanbemex.srvp.comm.enums.Ocupacao;
import com.lanbemex.srvp.comm.enums.Pais;
import com.lanbemex.srvp.comm.enums.Sexo;
import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class ItemAlterarServicoViewController extends FXController {

    /**
     * Root container of the form, returned by getRoot and handed to RJExecuterService with each
     * combo-loading task.
     */
    @FXML
    private VBox root;

    @FXML
    private TextField tfServico, tfData, tfOrigem, tfPoltrona, tfTipo, tfDestino, tfBilheteiro, tfAgencia, tfPassagem,
    tfOndeSobe;

    /**
     * Locality pickers that replace tfOndeSobe when the session user's D2D67 value is set and not
     * "N"; both show one shared item list built from the session localities.
     */
    @FXML
    private RJAutoCompleteBox<Localidade> cmbOndeSobe1, cmbOndeSobe2;

    /**
     * Passenger identity fields, enabled only when the session user has getPermissaoBilheteiro25.
     */
    @FXML
    private TextField tfNome, tfTipoDoc, tfNumDoc;
    @FXML
    private DatePicker dpDataNasc;

    @FXML
    private ComboBox<Pais> cmbNacionalidade, cmbPais;
    @FXML
    private ComboBox<Sexo> cmbSexo;
    @FXML
    private ComboBox<EstadoCivil> cmbEstadoCivil;
    @FXML
    private ComboBox<Ocupacao> cmbOcupacao;

    @FXML
    private Button btConfirmar, btSair;
    @FXML
    private MenuBar menuBarOpcoes;

    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;
    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils rjTimeUtils;
    @Inject
    @ListagemServico
    private Event<PrincipalActionEvent> eventoTelaConsulta;
    @Inject
    private AlterarServicoService alterarServicoService;
    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils timeUtils;
    @Inject
    @ListagemServico
    private Event<ServicoActionEvent> eventoTelaCAlterarServico;

    /**
     * Form state for the whole scene: every bound control reads and writes it, initBusinessLogic
     * loads it, and handleConfirmar and reflash read it back.
     */
    private final ItemAlterarServicoVOBean itemAlterarServicoVOBean = new ItemAlterarServicoVOBean();

    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {
	super.initializeFX(url, resourceBundle);
	// Binding happens here, at load, so the later setItemAlterarServico call in initBusinessLogic
	// flows straight into the controls.
	bindingCompenents();
    }

    /**
     * bindBidirectional copies the bean property's value into the control when binding, and
     * afterwards changes on either side reach the other, so the bean always holds what the form
     * shows.
     */
    private void bindingCompenents() {
	tfServico.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfServicoProperty());
	tfData.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfDataProperty());
	tfOrigem.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfOrigemProperty());
	tfPoltrona.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfPoltronaProperty());
	tfTipo.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfTipoProperty());
	tfDestino.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfDestinoProperty());
	tfBilheteiro.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfBilheteiroProperty());
	tfAgencia.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfAgenciaProperty());
	tfPassagem.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfPassagemProperty());
	tfOndeSobe.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfOndeSobeProperty());
	cmbOndeSobe1.valueProperty().bindBidirectional(itemAlterarServicoVOBean.cmbOndeSobe1Property());
	cmbOndeSobe2.valueProperty().bindBidirectional(itemAlterarServicoVOBean.cmbOndeSobe2Property());
	tfNome.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfNomeProperty());
	tfTipoDoc.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfTipoDocProperty());
	tfNumDoc.textProperty().bindBidirectional(itemAlterarServicoVOBean.tfNumDocProperty());
	dpDataNasc.valueProperty().bindBidirectional(itemAlterarServicoVOBean.dpDataNascProperty());
	cmbNacionalidade.valueProperty().bindBidirectional(itemAlterarServicoVOBean.cmbNacionalidadeProperty());
	cmbPais.valueProperty().bindBidirectional(itemAlterarServicoVOBean.cmbPaisProperty());
	cmbSexo.valueProperty().bindBidirectional(itemAlterarServicoVOBean.cmbSexoProperty());
	cmbEstadoCivil.valueProperty().bindBidirectional(itemAlterarServicoVOBean.cmbEstadoCivilProperty());
	cmbOcupacao.valueProperty().bindBidirectional(itemAlterarServicoVOBean.cmbOcupacaoProperty());

	// Each converter only turns values into text; fromString throws UnsupportedOperationException,
	// so no combo here can turn typed text back into a value. Nationality shows the Pais code, a
	// space, then the bundle text for its nationality key.
	cmbNacionalidade.setConverter(new StringConverter<Pais>() {

	    @Override
	    public String toString(Pais object) {
		return object.getCodigo() + " " + getMessageControl().getString(object.getPropertyNacionalidade());
	    }

	    @Override
	    public Pais fromString(String string) {
		throw new UnsupportedOperationException();
	    }
	});
	// Same code-and-text format, but with the bundle key for the country name.
	cmbPais.setConverter(new StringConverter<Pais>() {

	    @Override
	    public String toString(Pais object) {
		return object.getCodigo() + " " + getMessageControl().getString(object.getPropertyPais());
	    }

	    @Override
	    public Pais fromString(String string) {
		throw new UnsupportedOperationException();
	    }
	});
	// Sex is shown by its code alone, with no bundle text.
	cmbSexo.setConverter(new StringConverter<Sexo>() {

	    @Override
	    public String toString(Sexo object) {
		return object.getCodigo();
	    }

	    @Override
	    public Sexo fromString(String string) {
		throw new UnsupportedOperationException();
	    }
	});
	cmbEstadoCivil.setConverter(new StringConverter<EstadoCivil>() {

	    @Override
	    public String toString(EstadoCivil object) {
		return object.getCodigo() + " " + getMessageControl().getString(object.getProperty());
	    }

	    @Override
	    public EstadoCivil fromString(String string) {
		throw new UnsupportedOperationException();
	    }
	});
	// Occupation shows only the bundle text, with no code.
	cmbOcupacao.setConverter(new StringConverter<Ocupacao>() {

	    @Override
	    public String toString(Ocupacao object) {
		return getMessageControl().getString(object.getProperty());
	    }

	    @Override
	    public Ocupacao fromString(String string) {
		throw new UnsupportedOperationException();
	    }
	});
    }

    /**
     * Called once the scene parameter arrives; it starts combo loading, fills the bean, then sets
     * which inputs are visible and editable from the session user.
     */
    public void initBusinessLogic(final ItemAlterarServico alterarServico) {
	initializeAtalhos();
	carregarCombos();
	// With no getFenDate, the calendar keeps the current instant, so the bean gets today's date.
	Calendar cal = Calendar.getInstance();
	if (alterarServico.getFenDate() != null) {
	    cal.setTime(alterarServico.getFenDate());
	}
	itemAlterarServicoVOBean.setItemAlterarServico(alterarServico, rjTimeUtils.toLocalDate(cal),
		getMessageControl());
	// D2D67 other than "N" switches the boarding point field to the locality combos
	if (dadosSessao.getUsuarioSessao().getD2D67() != null
		&& !dadosSessao.getUsuarioSessao().getD2D67().equalsIgnoreCase("N")) {
	    cmbOndeSobe1.setVisible(true);
	    cmbOndeSobe2.setVisible(true);
	    tfOndeSobe.setVisible(false);
	} else {
	    cmbOndeSobe1.setVisible(false);
	    cmbOndeSobe2.setVisible(false);
	    tfOndeSobe.setVisible(true);
	}

	// Name and document fields stay editable only with this permission; otherwise they are shown
	// but disabled.
	if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro25()) {
	    tfNome.setDisable(false);
	    tfTipoDoc.setDisable(false);
	    tfNumDoc.setDisable(false);
	} else {
	    tfNome.setDisable(true);
	    tfTipoDoc.setDisable(true);
	    tfNumDoc.setDisable(true);
	}

    }

    /**
     * Builds one task per combo source and submits each; every task wraps its list in an
     * AsyncFutureResult and reports failures to trataExcecao.
     */
    private void carregarCombos() {

	RJTask<Future<List<Pais>>> taskPais = new RJTask<Future<List<Pais>>>() {

	    @Override
	    protected Future<List<Pais>> call() throws Exception {
		// The enum values are copied into a new ArrayList inside the future.
		return new AsyncFutureResult(new ArrayList<>(Arrays.asList(Pais.values())));
	    }

	    @SuppressWarnings("unchecked")
	    @Override
	    protected void executedWithSuccess(Future<List<Pais>> result) throws Exception {
		List<Pais> filtrada = result.get();
		// observableList wraps filtrada rather than copying it, and the one list is set on both
		// country combos, so they share the same items.
		ObservableList<Pais> list = FXCollections.observableList(filtrada);
		cmbNacionalidade.setItems(list);
		cmbPais.setItems(list);
	    }

	    protected void executedWithException(Throwable e) {
		trataExcecao(e);
	    }
	};

	RJTask<Future<List<Sexo>>> taskSexo = new RJTask<Future<List<Sexo>>>() {

	    @Override
	    protected Future<List<Sexo>> call() throws Exception {
		return new AsyncFutureResult(new ArrayList<>(Arrays.asList(Sexo.values())));
	    }

	    @SuppressWarnings("unchecked")
	    @Override
	    protected void executedWithSuccess(Future<List<Sexo>> result) throws Exception {
		List<Sexo> filtrada = result.get();
		ObservableList<Sexo> list = FXCollections.observableList(filtrada);
		cmbSexo.setItems(list);
	    }

	    protected void executedWithException(Throwable e) {
		trataExcecao(e);
	    }
	};

	RJTask<Future<List<EstadoCivil>>> taskEstadoCivil = new RJTask<Future<List<EstadoCivil>>>() {

	    @Override
	    protected Future<List<EstadoCivil>> call() throws Exception {
		return new AsyncFutureResult(new ArrayList<>(Arrays.asList(EstadoCivil.values())));
	    }

	    @SuppressWarnings("unchecked")
	    @Override
	    protected void executedWithSuccess(Future<List<EstadoCivil>> result) throws Exception {
		List<EstadoCivil> filtrada = result.get();
		ObservableList<EstadoCivil> list = FXCollections.observableList(filtrada);
		cmbEstadoCivil.setItems(list);
	    }

	    protected void executedWithException(Throwable e) {
		trataExcecao(e);
	    }
	};

	RJTask<Future<List<Ocupacao>>> taskOcupacao = new RJTask<Future<List<Ocupacao>>>() {

	    @Override
	    protected Future<List<Ocupacao>> call() throws Exception {
		return new AsyncFutureResult(new ArrayList<>(Arrays.asList(Ocupacao.values())));
	    }

	    @SuppressWarnings("unchecked")
	    @Override
	    protected void executedWithSuccess(Future<List<Ocupacao>> result) throws Exception {
		List<Ocupacao> filtrada = result.get();
		ObservableList<Ocupacao> list = FXCollections.observableList(filtrada);
		cmbOcupacao.setItems(list);
	    }

	    protected void executedWithException(Throwable e) {
		trataExcecao(e);
	    }
	};

	RJTask<Future<List<Localidade>>> taskLocalidade = new RJTask<Future<List<Localidade>>>() {

	    @Override
	    protected Future<List<Localidade>> call() throws Exception {
		// Copies the session locality map's values into a list, so the combos do not hold the
		// map's own collection.
		return new AsyncFutureResult(new ArrayList<>(dadosSessao.getLocalidades().values()));
	    }

	    @SuppressWarnings("unchecked")
	    @Override
	    protected void executedWithSuccess(Future<List<Localidade>> result) throws Exception {
		List<Localidade> filtrada = result.get();
		ObservableList<Localidade> list = FXCollections.observableList(filtrada);
		cmbOndeSobe1.setItems(list);
		cmbOndeSobe2.setItems(list);
	    }

	    protected void executedWithException(Throwable e) {
		trataExcecao(e);
	    }
	};

	// Tasks are only submitted here, so combo items arrive later through executedWithSuccess,
	// possibly after initBusinessLogic has returned.
	RJExecuterService.submit(taskPais, getRoot());
	RJExecuterService.submit(taskSexo, getRoot());
	RJExecuterService.submit(taskEstadoCivil, getRoot());
	RJExecuterService.submit(taskOcupacao, getRoot());
	RJExecuterService.submit(taskLocalidade, getRoot());
    }

    @FXML
    void handleConfirmar(ActionEvent event) {
	Calendar cal = null;
	// An empty date picker passes a null calendar to the bean.
	if (dpDataNasc.getValue() != null) {
	    cal = rjTimeUtils.toCalendar(dpDataNasc.getValue());
	}
	// The flag is the same D2D67 test initBusinessLogic used to choose between the locality combos
	// and tfOndeSobe.
	ItemAlterarServico itemAlterarServico = itemAlterarServicoVOBean.getItemAlterarServico(cal,
		getMessageControl(),
		dadosSessao.getUsuarioSessao().getD2D67() != null
		&& !dadosSessao.getUsuarioSessao().getD2D67().equalsIgnoreCase("N"));
	// If alterarServico or reflash throws, closeWindow is skipped and the error goes to
	// trataExcecao; reflash runs before closing because it reads getWindow().
	try {
	    alterarServicoService.alterarServico(itemAlterarServico);
	    reflash();
	    super.closeWindow();
	} catch (Exception e) {
	    trataExcecao(e);
	}
    }

    /**
     * Re-queries the changed service and fires it as an ALTERAR_SERVICO ServicoActionEvent with
     * this window. The service number is parsed from the tfServico text, so non-numeric text
     * throws NumberFormatException. The travel date comes from a bean conversion with the current
     * calendar and the D2D67 flag false, used only for getDataViagemDate.
     */
    private void reflash() throws NumberFormatException, ComunicacaoAS400Exception {
	eventoTelaCAlterarServico.fire(new ServicoActionEvent(TipoTelaServico.ALTERAR_SERVICO, getWindow(),
		alterarServicoService.consultarServico(Integer.valueOf(itemAlterarServicoVOBean.getTfServico()),
			itemAlterarServicoVOBean.getItemAlterarServico(Calendar.getInstance(), getMessageControl(), false)
				.getDataViagemDate())));
    }

    @FXML
    void handleSair(ActionEvent event) {
	super.closeWindow();
    }

    /**
     * Accessors exposing the FXML-injected buttons, root and menu bar.
     */
    protected Button getOkButton() {
	return btConfirmar;
    }

    protected Button getSairButton() {
	return btSair;
    }

    public Pane getRoot() {
	return root;
    }

    protected MenuBar getMenuBar() {
	return menuBarOpcoes;
    }

}
