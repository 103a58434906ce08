package br.com.lanbemex.service.services;

import br.com.lanbemex.consultapassagens.util.Conversor;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData;
import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.MotivoDevolucao;

import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Singleton;

/**
 * Sold tickets and reservations on the host: search, full record, reprint and cancellation of a
 * blocked seat.
 */
@Singleton
public class ConsultaPassagemService {

	/** Releases the blocked seat (or cancels the ticket) found by the last ticket query. */
	public InformacaoDevolucaoPassagem anularPoltronaOcupadaComandoG(MotivoDevolucao motivo) throws CommonException {
		// comum turns both failures and refusals into CommonException. A null answer means the
		// host had no current ticket to act on.
		InformacaoDevolucaoPassagem info = HostCall.comum(h -> h.devolverPassagem(motivo.getCodigo()));
		if (info == null) {
			throw new CommonException("Nenhuma passagem a anular.");
		}
		return info;
	}

	/** The ticket numbered numpassagem (or of the seat of the trip); it becomes the current ticket of the host. */
	public DadosPassagem getDadosPassagem(ConsultaPassagemVO vo) throws ComunicacaoAS400Exception, CommonException {
		// This query leaves the ticket current on the host. anularPoltronaOcupadaComandoG acts on
		// whatever ticket the last such query left.
		return HostCall.chamar(h -> h.consultarDadosPassagem(vo.getOrigemNumero(), vo.getDestinoNumero(), vo.getServicoNumero(),
				vo.getDataTipoDate(), vo.getPoltrona(), vo.getNumpassagem(), null, vo.getTipoConsultaPassagem(), vo.getTipoDevolucao(),
				vo.getModalidade(), vo.getGrupo(), null));
	}

	/** A sold ticket, to print it again. */
	public DadosPassagem getDadosPassagemImpressao(ConsultaPassagemVO vo) throws ComunicacaoAS400Exception, CommonException {
		return comStatus(getDadosPassagem(vo), HostData.VENDIDO, "não está vendida");
	}

	/** A reservation, to confirm it. */
	public DadosPassagem getDadosPassagemReserva(ConsultaPassagemVO vo) throws ComunicacaoAS400Exception, CommonException {
		return comStatus(getDadosPassagem(vo), HostData.RESERVADO, "não é uma reserva pendente");
	}

	/**
	 * A null fxVendido never equals the status, so it fails the check. Example message: "Passagem
	 * 123 não está vendida."
	 */
	private static DadosPassagem comStatus(DadosPassagem d, String status, String erro) throws CommonException {
		if (!status.equals(d.getFxVendido())) {
			throw new CommonException("Passagem " + d.getFxNumero() + " " + erro + ".");
		}
		return d;
	}

	/** Tickets of trips between two days, by the search type's code (D, N, A, B, P) and value. */
	public List<ConsultaPassagemVO> getResultadoConsulta(Date dataDe, Date dataAte, String tipoProcura, String consulta)
			throws ComunicacaoAS400Exception, CommonException {
		// Both days are taken in the JVM's default zone. A null date throws NullPointerException
		// inside the call, which chamar does not convert.
		return HostCall.chamar(h -> h.pesquisarPassagens(dataDe.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
				dataAte.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), tipoProcura, consulta));
	}

	/** Print data of a sold ticket, to print it again. */
	public ConfirmacaoVendaReservaPassagem imprimirBoleto(DadosPassagem dadosPassagem) throws ComunicacaoAS400Exception, CommonException {
		// fxNumero must be plain digits. parseInt does not trim, so a padded number throws
		// NumberFormatException.
		return HostCall.chamar(h -> h.reimprimirPassagem(Integer.parseInt(dadosPassagem.getFxNumero())));
	}

	/** The sale of a seat's ticket (or of the ticket numbered numPassageiro) with its print data, to print its boarding coupon again. */
	public VendaPassagemVO reimpressaoCupomEmbarqueNaoFiscal(Integer origem, Integer destino, Integer servico, Calendar dataViagem,
			String poltrona, String numPassageiro, Integer agencia) throws ComunicacaoAS400Exception, CommonException {
		// Unlike getDadosPassagem, this lookup sends the agency and always uses the reprint
		// modality.
		DadosPassagem d = HostCall.chamar(h -> h.consultarDadosPassagem(origem, destino, servico, dataViagem, poltrona, numPassageiro,
				agencia, null, null, Modalidade.ReImpressaoPassagem, null, null));
		VendaPassagemVO vo = Conversor.dadosPassagemToVendaPassagemVO(d);
		vo.setModalidade(Modalidade.ReImpressaoPassagem.getCodigo());
		// The reprint asks for the ticket number the lookup returned, so a seat lookup reprints
		// the ticket found on that seat.
		ConfirmacaoVendaReservaPassagem c = imprimirBoleto(d);
		// the coupon names the places, as a sale's ticket does, and takes the trip's times
		c.setOrigem(d.getOrigem().getDescription());
		c.setDestino(d.getDestino().getDescription());
		vo.setConfirmacaoVendaReservaPassagem(c);
		// This host call runs last. If it throws, the confirmation fetched above is not returned.
		vo.setServicoDetalhado(HostCall.chamar(h -> h.consultarServicoDetalhado(servico, AS400Comm.data(dataViagem), origem, destino)));
		return vo;
	}

	/** Records the fiscal document the emission centre printed for the session's last sale to this passenger on that day. */
	public ConfirmacaoVendaReservaPassagem venderParaCentralEmissao(Date dataViagem, Date horaViagem, String nome, String serie,
			String subserie, String ccf, String coo) throws ComunicacaoAS400Exception, CommonException {
		// dataViagem becomes a Calendar because AS400Comm.data takes one.
		return HostCall.chamar(h -> h.registrarDocumentoFiscal(AS400Comm.data(toCalendar(dataViagem)), nome, serie, subserie, ccf, coo));
	}

	/**
	 * The Calendar uses the default zone and locale. A null Date throws NullPointerException.
	 */
	private static Calendar toCalendar(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}
}
