package br.com.lanbemex.principal.service;

import br.com.lanbemex.configuracao.service.ConfiguracaoService;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.principal.model.consulta.xml.RetornoConsulta;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.services.HostCall;

import java.sql.SQLException;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Connection to the host and the trip query of the main screen.
 */
@Singleton
public class PrincipalService {

	@Inject
	private ConfiguracaoService configuracaoService;

	/** Connects to the host at the address of the local configuration (hostRemoto). */
	public Future<Boolean> conectar() throws SQLException, ComunicacaoAS400Exception {
		// The local configuration is read first, so an SQLException here means no connection is
		// tried.
		ConfiguracaoVO configuracao = configuracaoService.lerConfiguracao();
		HostCall.comunicar(h -> {
			h.conectar(configuracao.getHostRemoto());
			// The callback has to return something; connecting gives no value that is used.
			return null;
		});
		// Always TRUE, because a failure surfaces as an exception rather than as FALSE.
		return new AsyncFutureResult<>(Boolean.TRUE);
	}

	/** Services from origin to destination on the day; a service number, line or class given narrows them. */
	public Future<RetornoConsulta> getConsulta(PrincipalVO principalVO) throws ComunicacaoAS400Exception, CommonException {
		// Null and 0 both mean "no filter" and reach the host as null: 0 becomes null, 57 stays
		// 57.
		Integer servico = principalVO.getServico() == null || principalVO.getServico() == 0 ? null : principalVO.getServico();
		Integer linha = principalVO.getLinha() == null || principalVO.getLinha() == 0 ? null : principalVO.getLinha();
		// Origin and destination must be set, since their codes are read without a null check.
		return new AsyncFutureResult<>(new RetornoConsulta(HostCall.chamar(h -> h.consultarServicos(
				principalVO.getDestinoDe().getCodigo(), principalVO.getDestinoPara().getCodigo(), principalVO.getDataViagem(),
				servico, linha, principalVO.getClasse()))));
	}
}
