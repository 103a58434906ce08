/*
 * Builds a row of controls for one fiscal printer setting: a serial port choice, a company choice
 * and an add button. The constructor loads the FXML with this object as both root and controller.
 * CDI then injects the session data, and the post-construct step fills the companies.
 * initializeParameter stores the callback and fills the ports. Pressing add hands the chosen port
 * and company to that callback as an ImpressoraFiscalConfig, and listChanged lets the owner enable
 * or disable the add button.
 */
package br.com.lanbemex.configuracao.view;

import br.com.lanbemex.defaults.CreateResourceBundle;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.domain.vo.ImpressoraFiscalConfig;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.returns.transporte.Empresa;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.fx.CDIContainerSingleton;
import org.rapidpm.commons.cdi.logger.CDILogger;
import org.vesalainen.comm.channel.SerialChannel;

public class ConfiguracaoPortaImpressoraFiscalView extends HBox implements
		InitializerView<Callback<ImpressoraFiscalConfig, List<Node>>> {

	@FXML
	private HBox hboxRoot;
	@FXML
	private ComboBox<String> cmbPorta;
	@FXML
	private RJAutoCompleteBox<Empresa> cmbEmpresa;
	@FXML
	private Button btnAdicionar;
	@FXML
	private Button butttonRemove;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/**
	 * Field initializers run before the constructor body, so the logger already exists when the
	 * constructor's catch block uses it.
	 */
	private final Logger log = CDIContainerSingleton
			.getCdiContainerSingleton().getBean(Logger.class, new AnnotationLiteral<CDILogger>() {
				private static final long serialVersionUID = 1L;
			});

	private static final String CONFIGURACAO_FXML = "/br/com/lanbemex/configuracao/view/ConfiguracaoPortaImpressoraFiscalView.fxml";

	private Callback<ImpressoraFiscalConfig, List<Node>> parameterCallback;

	public ConfiguracaoPortaImpressoraFiscalView() {

		FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource(
				CONFIGURACAO_FXML), CreateResourceBundle.getInstance()
				.getResourceBundle());

		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);

		// A failed load is only logged; the FXML fields then stay null, and later calls that touch
		// them fail.
		try {
			fxmlLoader.load();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Precondition: initializeParameter must have run first, otherwise the callback field is null
	 * when add is pressed.
	 */
	@FXML
	private void handleAdicionar() {

		parameterCallback.call(new ImpressoraFiscalConfig(cmbPorta.getValue(),
				cmbEmpresa.getValue()));
		
	}

	@Override
	public void initializeParameter(Callback<ImpressoraFiscalConfig, List<Node>> parameter) {
		this.parameterCallback = parameter;
		initializerPortasComm();
	}

	@PostConstruct
	private void initializer() {
		initializerEmpresas();
	}

	private void initializerEmpresas() {

		// Without a companies map in the session the combo stays empty and nothing is selected.
		if (dadosSessao.empresasProperty().isNotNull().get()) {
			cmbEmpresa.setItems(FXCollections.observableArrayList(dadosSessao
					.getEmpresas().values()));
			cmbEmpresa.getSelectionModel().selectFirst();
		}

	}

	private void initializerPortasComm() {

		List<String> portasComm = new ArrayList<>();

		portasComm.addAll(SerialChannel.getAllPorts());

		// Sem portas detectadas: oferece COM1..COM99
		if (portasComm.isEmpty()) {
			for (int i = 1; i < 100; i++) {
				portasComm.add("COM" + i);
			}
		}

		// Selecting the first entry preselects the first detected port, or COM1 when none was
		// found.
		cmbPorta.setItems(FXCollections.observableList(portasComm));
		cmbPorta.getSelectionModel().selectFirst();
	}

	/**
	 * With more than one node in the list the add button is disabled; once the list is back to one
	 * or fewer and the button is disabled, it is enabled again.
	 */
	public void listChanged(ObservableList<? extends Node> observableList) {

		if (observableList.size() > 1) {
			btnAdicionar.setDisable(true);
		} else if (btnAdicionar.isDisable() && observableList.size() < 5) {
			btnAdicionar.setDisable(false);
		}

	}

}
