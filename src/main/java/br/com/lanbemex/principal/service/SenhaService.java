package br.com.lanbemex.principal.service;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.services.HostCall;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Changes of the clerk's password and agency on the host; a refusal throws CommonException.
 */
@Singleton
public class SenhaService {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/** Changes the password of a user (the logged one when the name is blank). */
	public Boolean alterarSenha(String usuario, String senhaAtual, String novaSenha) throws CommonException {
		HostCall.comum(h -> {
			h.alterarSenha(usuario, senhaAtual, novaSenha);
			return null;
		});
		// Always TRUE, because a refusal throws out of HostCall.comum first.
		return Boolean.TRUE;
	}

	/** Moves the logged clerk from his agency to another he may work for. */
	public Boolean alterarAgencia(Integer agenciaAtual, Integer novaAgencia) throws CommonException {
		HostCall.comum(h -> {
			h.alterarAgencia(novaAgencia);
			return null;
		});
		// The session agency changes only after the host accepted, since a refusal throws before
		// this line.
		dadosSessao.getUsuarioSessao().setAgencia(novaAgencia);
		return Boolean.TRUE;
	}
}
