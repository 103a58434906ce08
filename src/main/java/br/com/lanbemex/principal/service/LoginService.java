package br.com.lanbemex.principal.service;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.domain.vo.LoginVO;
import br.com.lanbemex.service.services.HostCall;

import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Logs the ticket clerk in on the host and makes him the session's user.
 */
@Singleton
public class LoginService {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/** A refused login throws CommonException with the host's message. */
	public UsuarioSessao login(LoginVO loginVO) throws CommonException {
		UsuarioSessao usuario = HostCall.comum(h -> h.login(loginVO.getUsuario(), loginVO.getSenha()));
		// Reached only when HostCall.comum returns, so a refused login never changes the session's
		// user.
		dadosSessao.setUsuarioSessao(usuario);
		return usuario;
	}
}
