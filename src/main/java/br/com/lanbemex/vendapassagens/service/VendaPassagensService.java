/*
 * Queries the host for trips, fares and seat maps, and sends the sale itself. Lookups go through
 * HostCall; those returning a Future make the host call first, in the caller's thread, and only
 * then wrap the result in AsyncFutureResult. venderPassagem instead copies a VendaPassagemVO field
 * by field into a host Bilhete, turning text numbers, money and payments into the host's forms,
 * and sends it through AS400Comm directly.
 */
package br.com.lanbemex.vendapassagens.service;

import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.model.vendapassagens.vo.InitializeVendaPassagensVO;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.service.services.HostCall;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.HostData.Bilhete;
import com.lanbemex.srvp.comm.HostData.Pagamento;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.returns.transporte.AproveitamentoServico;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.DiagramaOnibus;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Trips, seat maps and the sale itself on the host.
 */
@Singleton
public class VendaPassagensService {

	/**
	 * Only the open-ticket fare lookup reads the session, for the sale point code.
	 */
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/** Seat use of a trip (service number, day as ddMMyyyy). */
	public Future<AproveitamentoServico> consultarAproveitamentoServico(String servico, String dataServico)
			throws ComunicacaoAS400Exception, CommonException {
		// The day must match ddMMyyyy exactly; any other text throws DateTimeParseException before
		// the host is called.
		LocalDate data = LocalDate.parse(dataServico, DateTimeFormatter.ofPattern("ddMMyyyy"));
		// The service is trimmed first, so " 42 " works; non-numeric text throws
		// NumberFormatException.
		return new AsyncFutureResult<>(HostCall.chamar(h -> h.consultarAproveitamento(Integer.valueOf(servico.trim()), data)));
	}

	/** Current seat map of the chosen trip and section. */
	public DiagramaOnibus getDiagramaOnibus(PrincipalVO p) throws CommonException {
		// p must carry both origin and destination, or getCodigo on a null one throws
		// NullPointerException.
		return HostCall.comum(h -> h.consultarDiagrama(p.getServico(), p.getDataViagem(), p.getDestinoDe().getCodigo(),
				p.getDestinoPara().getCodigo()));
	}

	/** Times, fares and seat map of the chosen trip and section. */
	public Future<InitializeVendaPassagensVO> getInitializeVendaPassagensVO(PrincipalVO p)
			throws ComunicacaoAS400Exception, CommonException {
		// As with seat use, the host lookup finishes before the Future is created.
		return new AsyncFutureResult<>(new InitializeVendaPassagensVO(HostCall.chamar(h -> h.consultarServicoDetalhado(
				p.getServico(), p.getDataViagem(), p.getDestinoDe().getCodigo(), p.getDestinoPara().getCodigo()))));
	}

	/** Fares of an open-date ticket of the chosen line and class. */
	public Future<InitializeVendaPassagensVO> getInitializeVendaPassagensAbertoVO(PrincipalVO p)
			throws ComunicacaoAS400Exception, CommonException {
		// The sale point code comes from the session configuration; a missing group is sent as
		// null instead of failing.
		return new AsyncFutureResult<>(new InitializeVendaPassagensVO(HostCall.chamar(h -> h.buscarPrecoVendaAberto(
				dadosSessao.getConfiguracaoVO().getCodPV(), p.getDestinoDe().getCodigo(), p.getDestinoPara().getCodigo(),
				p.getLinha(), "A", p.getGrupo() == null ? null : p.getGrupo().getCodigo(), p.getClasse()))));
	}

	/** The trip of a sale made on the on-board device (service, trip day, origin, destination of the sale). */
	public ServicoDetalhado getServicoDetalhadoEmbarcada(PassagemEmbarcadaVO embarcada, PrincipalVO principalVO)
			throws ComunicacaoAS400Exception, CommonException {
		// The trip day is the trip opening date, or the sale opening date when the trip has none;
		// if both are null, toInstant throws NullPointerException.
		Date dia = embarcada.getDataAberturaViagem() != null ? embarcada.getDataAberturaViagem() : embarcada.getDataAberturaVenda();
		// The Date becomes a calendar day in the JVM's default time zone.
		return HostCall.chamar(h -> h.consultarServicoDetalhado(embarcada.getCodigoHorario(),
				dia.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), embarcada.getOrigem(), embarcada.getDestino()));
	}

	/**
	 * Sells, reserves or blocks the seat as the sale's modalidade says (or confirms the reservation
	 * or open ticket numbered numPassageiro). A refusal throws AS400MensagemException with the
	 * host's message.
	 */
	public ConfirmacaoVendaReservaPassagem venderPassagem(VendaPassagemVO vo) throws AS400MensagemException, ComunicacaoAS400Exception {
		// Numeric text goes through numero, so a blank or non-numeric passenger number, origin,
		// destination or seat is sent as 0.
		Bilhete b = new Bilhete();
		b.modalidade = vo.getModalidade();
		b.numero = numero(vo.getNumPassageiro());
		// A service of 0 or non-numeric text is sent as null, not 0: "abc" gives null, " 15 "
		// gives 15.
		b.servico = numero(vo.getServico()) > 0 ? numero(vo.getServico()) : null;
		b.data = vo.getDataViagem() == null ? null : AS400Comm.data(vo.getDataViagem());
		b.origem = numero(vo.getOrigem());
		b.destino = numero(vo.getDestino());
		b.poltrona = numero(vo.getPoltrona());
		b.linha = vo.getLinhaAberto();
		// Only the first character of the open-ticket class is sent: "EXEC" gives 'E'; null or
		// empty sends null.
		b.classe = vo.getClasseAberto() == null || vo.getClasseAberto().isEmpty() ? null : vo.getClasseAberto().charAt(0);
		b.categoria = vo.getCategoria() == null ? null : vo.getCategoria().getCodigo();
		b.nome = vo.getNome();
		b.tipoDoc = vo.getTipoDocumento();
		b.documento = vo.getNumeroDocumento();
		b.tipoDoc2 = vo.getTipoDocumento2();
		b.documento2 = vo.getNumeroDocumento2();
		b.nacionalidade = vo.getNacionalidade();
		b.email = vo.getEmail();
		b.telefone = vo.getCelular() == null ? null : String.valueOf(vo.getCelular());
		b.cliente = vo.getCodigoCliente();
		b.localEmbarque = vo.getLocalEmbarque();
		b.sexo = vo.getSexo();
		// The fare breakdown is filled only when a fare exists; then each missing part becomes
		// zero. Without a fare these fields are left unset here.
		if (vo.getPTarifa() != null) {
			b.tarifa = vo.getPTarifa();
			b.taxa = valor(vo.getPTaxa());
			b.seguro = valor(vo.getPSeguro());
			b.pedagio = valor(vo.getPPedagio());
			b.outros = valor(vo.getPOutros());
			b.desconto = valor(vo.getPDescontoValor());
		}
		// BigDecimal.valueOf uses the double's shortest decimal text, then rounds half up to
		// cents: 12.345 gives 12.35.
		b.total = vo.getPreco() == null ? null : BigDecimal.valueOf(vo.getPreco()).setScale(2, RoundingMode.HALF_UP);
		// Up to three payments are sent, in the order fp1, fp2, fp3; one lacking a code or a value
		// is skipped.
		for (TransacaoFormaPagamento t : new TransacaoFormaPagamento[] { vo.getFp1(), vo.getFp2(), vo.getFp3() }) {
			if (t != null && t.getCodigo() != null && t.getValor() != null) {
				Pagamento p = new Pagamento();
				p.codigo = t.getCodigo();
				p.descricao = t.getDescricao();
				p.valor = BigDecimal.valueOf(t.getValor()).setScale(2, RoundingMode.HALF_UP);
				p.documento = t.getNumeroDocumento();
				// Entity and agency are joined with no separator, a null counting as empty: "BB"
				// and "0012" give "BB0012".
				p.autorizacao = (t.getEntidade() == null ? "" : t.getEntidade()) + (t.getAgencia() == null ? "" : t.getAgencia());
				b.pagamentos.add(p);
			}
		}
		// Without a sale type the sale is sent as "V".
		b.tipoVenda = vo.getTipoVenda() == null ? "V" : vo.getTipoVenda().getCodigo();
		b.agencia = vo.getAgencia();
		b.serie = vo.getSerie();
		b.subSerie = vo.getSubSerie();
		b.preImpresso = vo.getFolioPreimpreso();
		b.pacote = vo.getPacoteCesta();
		b.localizador = vo.getLocalizador();
		b.impressaoPosterior = vo.isImpressaoPosterior();
		try {
			// The host is called through AS400Comm rather than HostCall; an AS400Exception is
			// rethrown as ComunicacaoAS400Exception carrying only its message, with no cause
			// attached.
			return AS400Comm.getInstance().venderPassagem(b);
		} catch (AS400Exception e) {
			throw new ComunicacaoAS400Exception(e.getMessage());
		}
	}

	/**
	 * Accepts only a trimmed run of digits; null, blank, signs or letters give 0, and digits past
	 * int range, such as "99999999999", throw NumberFormatException.
	 */
	private static int numero(String s) {
		return s != null && s.trim().matches("\\d+") ? Integer.parseInt(s.trim()) : 0;
	}

	/**
	 * A missing money part becomes zero, so the host gets a number for each part.
	 */
	private static BigDecimal valor(BigDecimal v) {
		return v == null ? BigDecimal.ZERO : v;
	}
}
