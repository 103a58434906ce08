/*
 * Login scene view tied to LoginViewController, whose title comes from the message bundle key
 * login.titulo.
 */
package br.com.lanbemex.login.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class LoginView extends FXViewBaseAnchorPane<LoginViewController>{

	public String getTitulo() {
		return getMessageControl().getString("login.titulo");
	}

}
