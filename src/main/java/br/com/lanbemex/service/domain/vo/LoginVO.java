package br.com.lanbemex.service.domain.vo;

/** Login and password typed on the login screen. */
public class LoginVO {

	private final String usuario;
	private final String senha;

	/**
	 * Immutable: both fields are final and there are no setters. toString is not overridden, so
	 * the password never appears in its output.
	 */
	public LoginVO(String usuario, String senha) {
		this.usuario = usuario;
		this.senha = senha;
	}

	public String getUsuario() { return usuario; }
	public String getSenha() { return senha; }
}
