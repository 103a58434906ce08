/*
 * Drives the login screen. The user and password fields are bound both ways to LoginVOBean, and
 * the confirm button's disabled state is bound to the required-field check. handleLogin runs the
 * login inside an RJTask: it fires a CONECTANDO status, asks LoginFacade for the session user and
 * waits on its Future. On success it fires CONECTADO and AGENCIA status events and closes the
 * window; on failure it shows an error. initializeFX must have run before handleLogin, because the
 * task reads the typed values from the bean and not from the controls.
 */
package br.com.lanbemex.login.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.login.facade.LoginFacade;
import br.com.lanbemex.login.view.bean.LoginVOBean;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.view.event.Status;
import br.com.lanbemex.principal.view.event.Status2;
import br.com.lanbemex.principal.view.event.StatusEvent;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.LoginVO;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class LoginViewController extends FXController{

	@FXML private GridPane gpLogin;
	@FXML private Button btnSair;
	@FXML private Button btnConfirma;
	@FXML private TextField txtUsuario;
	@FXML private PasswordField txtPassword;

	@Inject
	private LoginFacade loginFacade;

	@Inject
	private LoginVOBean loginVOBean;
	
	@Inject
	@Status
	private Event<StatusEvent> statusEvent;
	
	@Inject
	@Status2
	private Event<StatusEvent> statusEvent2;
	
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;
	
	@Inject
	private CtrlImpressaoFiscal ctrlImpressaoFiscal;
	
	/**
	 * Método executado após injetar todas as anotações de view no controller
	 */
	@Override
	protected void initializeFX(URL location, ResourceBundle resources) {

		// With bidirectional binding the bean holds whatever is typed, so getUsuarioVO and
		// getLogin later read the current screen values.
		txtUsuario.textProperty().bindBidirectional(loginVOBean.loginProperty());
		txtPassword.textProperty().bindBidirectional(loginVOBean.passwordProperty());

		initializeCamposObrigatorios();
	}


	private void initializeCamposObrigatorios() {
		registraCamposObrigatorios(txtUsuario, txtPassword);
		// The fields are registered first so the disable binding requested next can take them into
		// account.
		btnConfirma.disableProperty().bind(bindingDisableCamposObrigatorios());
	}

	/**
	 * Método executado após executar a initialize
	 */
	@Override
	public void initBusinessLogic() {
		initializeAtalhos();
	}

	@Override
	public Pane getRoot() {
		return gpLogin;
	}

	@Override
	protected Button getSairButton() {
		return btnSair;
	}

	@FXML
	private void handleLogin(final ActionEvent event) throws AS400MensagemException, AS400Exception{

		RJTask<UsuarioSessao> rjTask = new RJTask<UsuarioSessao>(){

			@Override
			protected UsuarioSessao call() throws Exception{
				LoginVO usuarioVO = loginVOBean.getUsuarioVO();
				statusEvent.fire(new StatusEvent(StatusEvent.StatusEnum.CONECTANDO, usuarioVO.getUsuario()));
				// get() makes call wait until the facade's Future yields the session user, so
				// executedWithSuccess receives the final result.
				return loginFacade.login(usuarioVO).get();
			}

			@Override
			protected void executedWithSuccess(UsuarioSessao usuarioSessao) throws Exception{				
				// The login is shown upper-cased as typed, for example "jsilva" becomes "JSILVA",
				// next to the name carried by the returned session.
				statusEvent.fire(new StatusEvent(StatusEvent.StatusEnum.CONECTADO, loginVOBean.getLogin().toUpperCase(), usuarioSessao.getNome()));
				// The agency goes to the second status channel, turned into text with toString.
				statusEvent2.fire(new StatusEvent(StatusEvent.StatusEnum.AGENCIA, usuarioSessao.getAgencia().toString()));
				// The window closes only after both status events have been fired.
				closeWindow();
			}

			@Override
			protected void executedWithException(Throwable throwable){
				// Only a RestServiceException with that message gets the fixed connection text;
				// any other error, including other REST failures, goes to trataExcecao.
				if (throwable instanceof RestServiceException && throwable.getMessage().contains("Unable to invoke request")){// erro de acesso ao server			
					showMessageError("Não foi possível conectar ao Servidor de Aplicação.");
				} else {
					trataExcecao(throwable);
				}		
			}

		};
		
		RJExecuterService.submit(rjTask, getRoot());

	}

	@Override
	protected Button getOkButton() {
		return btnConfirma;
	}


	@Override
	protected MenuBar getMenuBar() {
		// This screen has no menu bar.
		return null;
	}

}
