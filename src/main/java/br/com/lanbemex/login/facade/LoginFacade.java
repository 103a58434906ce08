/*
 * Wraps the session user returned by the injected LoginService in an AsyncFutureResult, so callers
 * get a Future.
 */
package br.com.lanbemex.login.facade;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.principal.service.LoginService;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.LoginVO;

import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import java.util.concurrent.Future;

import javax.inject.Inject;

public class LoginFacade {

	@Inject
	private LoginService loginService;

	public Future<UsuarioSessao> login(LoginVO loginVO) throws CommonException{
		// The service call is evaluated before the wrapper is built, so any CommonException it
		// throws comes from this method rather than from get().
		return new AsyncFutureResult<>(loginService.login(loginVO));
	}

}
