/*
 * Holds the typed login and password as JavaFX string properties for binding and builds a LoginVO
 * from them on demand.
 */
package br.com.lanbemex.login.view.bean;

import br.com.lanbemex.service.domain.vo.LoginVO;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Classe para fazer o bind com o FXML
 */
public class LoginVOBean{
	
	private final StringProperty login = new SimpleStringProperty(this, "login");
	private final StringProperty password = new SimpleStringProperty(this, "password");
	
	public LoginVO getUsuarioVO(){
		
		// Each call builds a new LoginVO from the current values, so later edits don't change one
		// already handed out; a property never set gives null.
		LoginVO usuarioVO = new LoginVO(login.get(), password.get());
		
		return usuarioVO;
	}
	
	public final StringProperty loginProperty(){
		return login;
	}
	
	public final String getLogin(){
		return loginProperty().get();
	}

	public final void setLogin(String login){
		loginProperty().set(login);
	}
	
	public final StringProperty passwordProperty(){
		return password;
	}
	
	public final String getPassword(){
		return passwordProperty().get();
	}

	public final void setPassword(String password){
		passwordProperty().set(password);
	}
}
