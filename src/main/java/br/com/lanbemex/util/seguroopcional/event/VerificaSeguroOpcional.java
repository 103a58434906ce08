package br.com.lanbemex.util.seguroopcional.event;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.services.HostCall;

import com.lanbemex.srvp.comm.AS400Comm;

import javax.enterprise.event.Observes;

/**
 * After login, decides whether optional insurance is offered: the session keeps the code of the
 * insurance the host sells (0: none, nothing offered).
 */
public class VerificaSeguroOpcional {

	/**
	 * Runs for each DadosSessao event fired with this qualifier; every run asks the host again and
	 * overwrites the stored code.
	 */
	public void verificar(@Observes @RJVerificaSeguroOpcional DadosSessao dadosSessao) throws CommonException {
		dadosSessao.getGlobal().setCodigoSeguroOpcional(HostCall.comum(AS400Comm::consultarCodigoSeguroOpcional));
	}
}
