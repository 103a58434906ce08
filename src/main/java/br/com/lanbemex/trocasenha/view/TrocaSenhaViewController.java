/*
 * Drives a password change form: the three password fields are required before the confirm button
 * enables, and F1 triggers that button. On confirm the new password is checked locally, showing
 * only the message of the first rule it breaks. If every rule passes, an RJTask asks SenhaService
 * to change the password. On success the task shows a message and closes the window; on failure it
 * passes the error to trataExcecao.
 */
package br.com.lanbemex.trocasenha.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.principal.service.SenhaService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.MenuBar;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

@RJSceneScope
public class TrocaSenhaViewController extends FXController {

    @FXML
    private GridPane gpTrocaSenha;
    @FXML
    private TextField txtUsuario;
    @FXML
    private PasswordField pfSenhaAtual;
    @FXML
    private PasswordField pfNovaSenha;
    @FXML
    private PasswordField pfConfirmarSenha;
    @FXML
    private Button btnConfirma;
    @FXML
    private Button btnSaida;
    @FXML
    private MenuBar menuBarOpcoes;

    @Inject
    private SenhaService senhaService;

    @FXML
    private void handleConfirma() {
	String novaSenha = pfNovaSenha.getText();
	// The rules run in this order: at least four characters, a letter first, equal to the
	// confirmation, and different from the current password. For example, "1abc" passes the length
	// check but fails the letter check.
	if (novaSenha.length() < 4) {
	    showMessageError(getMessageControl().getString("trocasenha.validacao.quatroletras"));
	} else if (!Character.isLetter(novaSenha.charAt(0))) {
	    showMessageError(getMessageControl().getString("trocasenha.validacao.primeiraletra"));
	} else if (!novaSenha.equals(pfConfirmarSenha.getText())) {
	    showMessageError(getMessageControl().getString("trocasenha.validacao.confirmacaosenha"));
	} else if (novaSenha.equals(pfSenhaAtual.getText())) {
	    showMessageError(getMessageControl().getString("trocasenha.validacao.senhaigualanterior"));
	} else {
	    // The service call is wrapped in an RJTask submitted together with getRoot(). On success
	    // the info message is shown before closeWindow(), so the user sees it as the form closes.
	    RJTask<Boolean> rjTaskAlterarSenha = new RJTask<Boolean>() {
		@Override
		protected void executedWithSuccess(Boolean result) throws Exception {
		    showMessageInfo(getMessageControl().getString("trocasenha.validacao.senhaalteradasucesso"));
		    closeWindow();
		}

		@Override
		protected void executedWithException(Throwable e) {
		    trataExcecao(e);
		}

		@Override
		protected Boolean call() throws Exception {
		    // The user field is not registered as required, so it can reach the service empty.
		    return senhaService.alterarSenha(txtUsuario.getText(), pfSenhaAtual.getText(), pfNovaSenha.getText());
		}
	    };

	    RJExecuterService.submit(rjTaskAlterarSenha, getRoot());
	}
    }

    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {
	initializeCamposObrigatorios();
	addShurtcutButton(KeyCode.F1, getOkButton());
    }

    @Override
    public void initBusinessLogic() {
	initializeAtalhos();
    }

    private void initializeCamposObrigatorios() {
	registraCamposObrigatorios(new Control[] { pfSenhaAtual, pfNovaSenha, pfConfirmarSenha });
	// The disabled state follows a binding built from the fields registered just above, so
	// registration has to come first.
	btnConfirma.disableProperty().bind(bindingDisableCamposObrigatorios());
    }

    @Override
    public Pane getRoot() {
	return gpTrocaSenha;
    }

    @Override
    protected Button getOkButton() {
	return btnConfirma;
    }

    @Override
    protected Button getSairButton() {
	return btnSaida;
    }

    @Override
    protected MenuBar getMenuBar() {
	return menuBarOpcoes;
    }

}
