/*
 * Controller for the return-trip dialog of a ticket sale. initParameter stores the sale parameter
 * and presets the date picker to the bean's current travel date. Confirming accepts a date on or
 * after that date, writes it into the bean, converts the bean to a return or open-return sale,
 * fires the parameter as an event and closes the window. Otherwise an error shows the current
 * date. On cleanup, a parameter still marked as an outbound sale triggers an exit message and the
 * reset event.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.servicosgerados.view.ServicosGerados;
import br.com.lanbemex.vendapassagens.util.vo.VendaPassagem;
import br.com.lanbemex.view.FXController;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class RetornoVendaPassagensViewController extends FXController {

	@FXML private VBox root;

	@FXML private DatePicker dpData;
	@FXML private Button btConfirma;
	@FXML private Button btSaida;

	@FXML private CheckBox ckRetornoAberto;

	@Inject @ServicosGerados private Event<RJParameterEvent<VendaPassagemParameter>> eventAction;

	@Inject @ResetVendaPassagens private Event<Boolean> eventFimRetorno;

	@Inject @RJTimeUtilsQualifier private RJTimeUtils rjTimeUtils;

	/**
	 * Set only by initParameter, which must run before handleConfirma, since that handler reads
	 * this field without a null check.
	 */
	private VendaPassagemParameter eventParam;

	@Override protected void initializeFX(final URL url, final ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);
	}

	@Override protected void initBusinessLogic() {
		super.initBusinessLogic();
		this.initializeAtalhos();
		// The open-return checkbox is made visible on each business-logic initialization.
		this.ckRetornoAberto.setVisible(Boolean.TRUE);
	}

	@FXML private void handleConfirma(final ActionEvent event) {
		final LocalDate dataRetorno = this.dpData.getValue();

		// isBefore is strict, so a return on the same day as the outbound trip is accepted; only
		// an empty picker or an earlier day is rejected.
		if (dataRetorno != null && !dataRetorno.isBefore(this.eventParam.getPrincipalVOBean().getDataViagem())) {
			eventParam.getPrincipalVOBean().setDataViagem(dataRetorno);

			// Unchecked gives a return with a fixed date (VOLTA); checked gives an open return
			// (ABERTO). Both keep the chosen date.
			if (!this.ckRetornoAberto.isSelected()) {
				eventParam.getPrincipalVOBean().transformar(VendaPassagem.VOLTA);
			} else {
				eventParam.getPrincipalVOBean().transformar(VendaPassagem.ABERTO);
			}

			// The event goes out before closeWindow, so listeners receive the already converted
			// bean.
			this.eventAction.fire(new RJParameterEvent<>(eventParam));
			this.closeWindow();
		} else {
			// The message shows the current travel date as day/month/year. rjTimeUtils converts
			// the LocalDate into a value the legacy DateFormat can print.
			final DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			this.showMessageError(getMessageControl().getString("retornoVendaPassagem.erro.datainferior",
					new Object[] { df.format(this.rjTimeUtils.toDate(eventParam.getPrincipalVOBean().getDataViagem())) }));
		}

	}

	@Override protected void cleanUp() {
		// The null check covers a dialog that closes before initParameter ran. Only a bean still
		// of type IDA triggers the exit flow.
		if (this.eventParam != null && this.eventParam.getPrincipalVOBean().getTipoTelaVenda().equals(VendaPassagem.IDA)) {

			// Clearing the parameter first makes any later cleanUp call do nothing.
			this.eventParam = null;
			this.showMessageInfo(getMessageControl().getString("retornoVendaPassagem.messagem.saindo"));
			this.eventFimRetorno.fire(true);
		}

	}

	@FXML private void handleSaida(final ActionEvent event) {
		final String msg = getMessageControl().getString("retornoVendaPassagem.messagem.desistencia");
		final Optional<ButtonType> buttonType =
				this.showConfirmationMessage(msg, new ButtonType[] { ButtonType.YES, ButtonType.NO });

		// An empty Optional (dialog dismissed) or NO leaves the window open.
		if (buttonType.isPresent() && (ButtonType.YES).equals(buttonType.get())) {
			this.closeWindow();
		}
	}

	protected void initParameter(final VendaPassagemParameter event) {
		this.eventParam = event;

		this.dpData.setValue(event.getPrincipalVOBean().getDataViagem());
	}

	protected Button getOkButton() {
		return this.btConfirma;
	}

	protected Button getSairButton() {
		return this.btSaida;
	}

	protected MenuBar getMenuBar() {
		return null;
	}

	protected Pane getRoot() {
		return this.root;
	}

}
