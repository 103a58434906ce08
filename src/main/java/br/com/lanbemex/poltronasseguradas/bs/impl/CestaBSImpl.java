/*
 * Carries out the basket operations against the AS400 host through AS400Comm. anular cancels
 * items, validar checks a basket and stores its telephone-confirmation data in instance fields,
 * and confirmar processes one item, branching on its servico into extra charges ("M.C."), open
 * tickets ("ABTO") or reservations. Confirmation does not finish the sale itself: it fills the
 * item's VendaPassagemVO and fires a CDI event that opens the seat-selection window, or fires the
 * completion event for extra charges. Because confirmarAberto and confirmarReserva read fields
 * that only validar sets, validar must run for a basket before any of its items are confirmed.
 */
package br.com.lanbemex.poltronasseguradas.bs.impl;

import br.com.lanbemex.driver.AS400Connector;
import br.com.lanbemex.formapagamento.event.ConfirmarFormaPagamentoEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.poltronasseguradas.bean.Cesta;
import br.com.lanbemex.poltronasseguradas.bean.RetornoCesta;
import br.com.lanbemex.poltronasseguradas.bs.CestaBS;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.seguroopcional.view.SeguroOpcional;
import br.com.lanbemex.seguroopcional.view.SeguroOpcionalEventParameter;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.DocumentoVOBean;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.util.cache.db.load.DespesasReceitasLoadDB;
import br.com.lanbemex.vendapassagens.view.ConcluirVendaPassagem;
import br.com.lanbemex.vendapassagens.view.SelecionarPoltrona;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoConsultaPassagem;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;
import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.stage.Window;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

public class CestaBSImpl implements CestaBS {

	private static final long serialVersionUID = -4762481800369509841L;

	@Inject
	@CDILogger
	private Logger logger;

	@Inject
	@AS400Connector
	private AS400Comm as400Comm;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private DespesasReceitasLoadDB despesasReceitasLoadDB;

	@Inject
	@SelecionarPoltrona
	private Event<ParameterWindowEvent<VendaPassagemVO>> eventSelecionarPoltrona;

	@Inject
	@SeguroOpcional
	private Event<SeguroOpcionalEventParameter> eventSeguroOpcional;

	@Inject
	@ConcluirVendaPassagem
	private Event<String> confirmacaoEvent;

	/**
	 * Basket-level state copied from Cesta by validar and read while confirming each item; it is
	 * shared by every call on this instance.
	 */
	private Boolean confirmarTelefone;
	private Integer agencia;
	private String usuario;
	private Integer serie;
	private Integer subSerie;
	private Integer numeroPassagem;
	/**
	 * Package identifier shared by all items of one basket: validar resets it to null, the first
	 * non-"M.C." confirmar fetches it from the host, and later items reuse it.
	 */
	private String pacote;

	@Override
	public RetornoCesta anular(List<CestaVOBean> list) throws Exception {
		RetornoCesta retorno = new RetornoCesta();
		retorno.setList(new ArrayList<>(0));
		retorno.setMessage(null);

		// Items are processed in order. On an AS400MensagemException the host message is kept and
		// the loop stops, so the items after it are left untouched; any other exception propagates
		// out of the method.
		for (CestaVOBean bean : list) {
			try {
				// "M.C." items are only deleted from the local expense/revenue store, with no call
				// to the host.
				if (bean.getServico().equals("M.C.")) {
					despesasReceitasLoadDB.delete(bean.getEventoExtra());
				} else {
					if (!bean.getServico().equals("ABTO")) {
						this.anularCesta(bean);
					} else {
						retorno.getList().add(bean);
					}
				}
			} catch (AS400MensagemException e) {
				retorno.setMessage(e.getMessage());
				break;
			} finally {
				// Runs for every item that is reached, including the one whose cancellation raised
				// the message, so the returned list shows how far processing got.
				retorno.getList().add(bean);
			}
		}

		return retorno;
	}

	private boolean anularCesta(CestaVOBean bean)
			throws AS400Exception, AS400MensagemException, AS400TimeOutException {
		// The codes are stored as strings and parsed here, so a non-numeric origin, destination or
		// service throws NumberFormatException.
		Integer codOrigem = Integer.valueOf(bean.getVendaPassagem().getOrigem());
		Integer codDestino = Integer.valueOf(bean.getVendaPassagem().getDestino());
		Integer codServico = Integer.valueOf(bean.getVendaPassagem().getServico());

		// Looks the ticket up as an annulment that frees the seat. The host session keeps this
		// ticket for the devolverPassagem call that follows, so the order of the two calls
		// matters.
		DadosPassagem dados = as400Comm.consultarDadosPassagem(codOrigem, codDestino, codServico,
				bean.getVendaPassagem().getDataViagem(), bean.getVendaPassagem().getPoltrona(),
				bean.getVendaPassagem().getNumPassageiro(), bean.getVendaPassagem().getAgencia(),
				TipoConsultaPassagem.NORMAL, TipoDevolucao.Anulada, Modalidade.LiberarOcuparPoltrona,
				dadosSessao.getUsuarioSessao().getGrupo(), null);

		// Returns true only when the ticket was found and the return was accepted, after the
		// service has been released; otherwise returns false without releasing it.
		if (dados != null) {
			InformacaoDevolucaoPassagem devolucao = as400Comm.devolverPassagem("");
			if (devolucao != null) {
				as400Comm.liberarServico();
				return true;
			}
		}

		return false;
	}

	@Override
	public RetornoCesta validar(Cesta cesta) throws Exception {
		confirmarTelefone = cesta.getConfirmarTelefone();
		agencia = cesta.getAgencia();
		usuario = cesta.getUsuario();
		serie = cesta.getSerie();
		subSerie = cesta.getSubSerie();
		numeroPassagem = cesta.getNumeroPassagem();
		// Clearing the package makes the first confirmar of this basket fetch a fresh one.
		pacote = null;

		List<CestaVOBean> list = cesta.getItens();

		RetornoCesta retorno = new RetornoCesta();
		retorno.setList(new ArrayList<>(0));
		retorno.setMessage(null);

		// In telephone mode every identifying field is required. For example, agencia 0, or a
		// usuario made only of spaces, stops validation with this message before any item is
		// checked.
		if (confirmarTelefone != null && confirmarTelefone == true) {
			if (agencia == null || agencia <= 0 || numeroPassagem == null || numeroPassagem <= 0 || usuario == null
					|| usuario.trim().isEmpty()) {
				retorno.setMessage("Informar agência, número de passagem e usuário.");
				return retorno;
			}
		}

		// Only non-"M.C." items marked for later printing need a passenger name plus both the
		// document type and number; the first item that fails ends validation.
		for (CestaVOBean bean : list) {
			if (!bean.getServico().equals("M.C.") && bean.isImpressaoPosterior()) {
				if (!StringUtils.isNotEmpty(bean.getNome())) {
					retorno.setMessage("Favor informar nome do passageiro.");
					return retorno;
				} else {
					Optional<DocumentoVOBean> documento = Optional.ofNullable(bean.getDocumento());
					if (!documento.isPresent() || (!StringUtils.isNotEmpty(documento.get().getTipo())
							|| !StringUtils.isNotEmpty(documento.get().getDocumento()))) {
						retorno.setMessage("Favor informar o tipo e número de documento.");
						return retorno;
					}
				}
			}
		}

		if (cesta.getTotal().compareTo(BigDecimal.ZERO) < 0) {
			retorno.setMessage("Impossível confirmar com total negativo.");
			return retorno;
		}

		String tipo = "";
		if (cesta.getConfirmarTelefone()) {
			tipo = "Z";
		} else {
			tipo = "Y";
		}

		if (retorno.getMessage() == null) {
			int canPasajesCesta = 0;
			int canPasajesImprimir = 0;
			int controle = 0;
			// Each entry: categoria,quantidadeMinima,contador,descricao
			List<String> tipos = new ArrayList<>(0);

			final int INFO_CATEGORIA = 0;
			final int INFO_QUANT_MINIMA = 1;
			final int INFO_CONTADOR = 2;
			final int INFO_DESCRICAO = 3;

			for (CestaVOBean bean : list) {
				if (!bean.getServico().equals("M.C.")) {
					canPasajesCesta++;
					if (!bean.isImpressaoPosterior()) {
						canPasajesImprimir++;
					}

					boolean found = false;

					// Linear search by category code. A hit rebuilds the entry with the count
					// increased by one, while quantidadeMinima and description are taken again
					// from the current item.
					for (int idx = 0; idx < controle; idx++) {
						String[] info = tipos.get(idx).split(",");
						if (info[INFO_CATEGORIA].equals(String.valueOf(bean.getVendaPassagem().getCategoria().getCodigo()))) {
							int count = Integer.valueOf(info[INFO_CONTADOR]);

							count += 1;

							tipos.set(idx, bean.getVendaPassagem().getCategoria().getCodigo() + ","
									+ Utilerias.formatLeftInteger(
											bean.getVendaPassagem().getCategoria().getQuantidadeMinima(), 2)
									+ "," + count + "," + bean.getVendaPassagem().getCategoria().getDescription());
							found = true;
							break;
						}
					}

					if (!found) {
						controle += 1;
						tipos.add(bean.getVendaPassagem().getCategoria().getCodigo() + ","
								+ Utilerias.formatLeftInteger(bean.getVendaPassagem().getCategoria().getQuantidadeMinima(),
										2)
								+ ",1," + bean.getVendaPassagem().getCategoria().getDescription());
					}
				}
			}

			// Example: two items of category 3 whose minimum is 2 give the entry "3,<2>,2,desc",
			// and 2 > 2 is false, so it passes. With only one such item the count is 1, so the
			// basket is rejected. A minimum of 0 disables the check for that category.
			for (int idx = 0; idx < controle; idx++) {
				String[] info = tipos.get(idx).split(",");
				int quantidadeMinima = Integer.valueOf(info[INFO_QUANT_MINIMA]);
				int contador = Integer.valueOf(info[INFO_CONTADOR]);

				if (quantidadeMinima > 0 && quantidadeMinima > contador) {
					retorno.setMessage("A quantidade de passagens na cesta da categoria " + info[INFO_DESCRICAO]
							+ " e " + contador + " e precisa um minimo de " + quantidadeMinima);
					break;
				}
			}

			if (retorno.getMessage() == null) {
				
			} else {
				return retorno;
			}

		} else {
			return retorno;
		}

		return retorno;
	}

	@Override
	public RetornoCesta confirmar(Window parent, ConfirmarFormaPagamentoEvent formasPagamento, CestaVOBean bean, String tipo) throws Exception {
		RetornoCesta retorno = new RetornoCesta();
		retorno.setList(new ArrayList<>(0));
		retorno.setMessage(null);
		
		// Extra charges flagged as optional insurance are skipped here; every other "M.C." item is
		// confirmed on the host straight away.
		if (bean.getServico().equals("M.C.")) {
			try {
				if (!bean.getEventoExtra().getSeguroOpcional()) {
					this.confirmarEventoExtra(bean);
				}
			} catch (AS400MensagemException e) {
				retorno.setMessage(e.getMessage());
			}
		} else {
			if (!bean.getServico().equals("ABTO")) {
				try {
					// Fetches the reservation details by the item's document and passenger keys. A
					// host message stops confirmation of this item and is returned instead.
					ConfirmacaoDevolucaoPassagem reserva = as400Comm.consultarInformacoesConfirmacaoReserva(
							bean.getVendaPassagem().getServico(), (String) dadosSessao.getGrupo().getCodigo(), bean.getConfirmacao().getChaveDocumento(),
							bean.getConfirmacao().getChavePassageiro());

					if (pacote == null) {
						pacote = AS400Comm.getInstance().buscarPacote();
					}

					this.confirmarReserva(parent, bean, reserva, formasPagamento, tipo);
				} catch (AS400MensagemException e) {
					retorno.setMessage(e.getMessage());
				}
			} else {
				String modalidade = "";

				// The type from validar is mapped for open tickets: "Z" gives modality "B" and
				// function "R", anything else gives "A" and "A". The modality is passed on to
				// confirmarAberto as its tipo.
				if (tipo.equals("Z")) {
					modalidade = "B";
				} else {
					modalidade = "A";
				}

				String funcao = "";
				if (modalidade.equals("B")) {
					funcao = "R";
				} else {
					funcao = "A";
				}

				try {
					Integer origem = Integer.valueOf(bean.getVendaPassagem().getOrigem());
					Integer destino = Integer.valueOf(bean.getVendaPassagem().getDestino());

					if (pacote == null) {
						pacote = AS400Comm.getInstance().buscarPacote();
					}

					// Prices the open ticket for this sales point, route, open line and class
					// before the seat-selection window is opened.
					ServicoDetalhado servico = as400Comm.buscarPrecoVendaAberto(dadosSessao.getConfiguracaoVO().getCodPV(), origem,
							destino, bean.getVendaPassagem().getLinhaAberto(), funcao, dadosSessao.getUsuarioSessao().getGrupo(),
							bean.getVendaPassagem().getClasseAberto());

					this.confirmarAberto(parent, bean, servico, formasPagamento, modalidade);
				} catch (AS400MensagemException e) {
					retorno.setMessage(e.getMessage());
				}
			}
		}
		
		return retorno;
	}

	private void confirmarAberto(Window parent, CestaVOBean bean, ServicoDetalhado servico,
			ConfirmarFormaPagamentoEvent formasPagamento, String tipo) {
		// Sets fields on the item's own VendaPassagemVO and hands that object to the
		// seat-selection window. bean.getDocumento() must not be null here.
		VendaPassagemVO vendaPassagemVO = bean.getVendaPassagem();

		vendaPassagemVO.setConfirmacaoCesta(true);
		vendaPassagemVO.setPacoteCesta(pacote);
		vendaPassagemVO.setModalidade(tipo);
		vendaPassagemVO.setRetieneAsiento(false);
		vendaPassagemVO.setNome(bean.getNome());
		vendaPassagemVO.setTipoDocumento(bean.getDocumento().getTipo());
		vendaPassagemVO.setNumeroDocumento(bean.getDocumento().getDocumento());
		vendaPassagemVO.setNacionalidade(bean.getDocumento().getNacionalidade());

		// Items printed later only get that flag. Otherwise, in telephone mode, the basket's
		// agency, user, series, sub-series and passage number are copied, and null numbers stay
		// null instead of becoming "null".
		if (bean.isImpressaoPosterior()) {
			vendaPassagemVO.setImpressaoPosterior(true);
		} else {
			if (confirmarTelefone) {
				vendaPassagemVO.setTipoVenda(TipoVenda.Aberto);
				vendaPassagemVO.setAgencia(agencia);
				vendaPassagemVO.setUsuario(usuario);
				vendaPassagemVO.setSerie(serie == null ? null : String.valueOf(serie));
				vendaPassagemVO.setSubSerie(subSerie == null ? null : String.valueOf(subSerie));
				vendaPassagemVO.setNumPassageiro(numeroPassagem == null ? null : String.valueOf(numeroPassagem));
			}
		}

		// Payment forms are copied only when present, so a missing one leaves the value the
		// VendaPassagemVO already had.
		if (formasPagamento.getFp1() != null) {
			vendaPassagemVO.setFp1(formasPagamento.getFp1());
		}

		if (formasPagamento.getFp2() != null) {
			vendaPassagemVO.setFp2(formasPagamento.getFp2());
		}

		eventSelecionarPoltrona.fire(new ParameterWindowEvent<>(vendaPassagemVO, parent));
	}

	private void confirmarReserva(Window parent, CestaVOBean bean, ConfirmacaoDevolucaoPassagem reserva,
			ConfirmarFormaPagamentoEvent formasPagamento, String tipo) {

		VendaPassagemVO vendaPassagemVO = bean.getVendaPassagem();

		vendaPassagemVO.setConfirmacaoCesta(true);
		vendaPassagemVO.setPacoteCesta(pacote);
		vendaPassagemVO.setModalidade(tipo);
		vendaPassagemVO.setRetieneAsiento(false);
		vendaPassagemVO.setNome(bean.getNome());
		vendaPassagemVO.setTipoDocumento(bean.getDocumento().getTipo());
		vendaPassagemVO.setNumeroDocumento(bean.getDocumento().getDocumento());
		vendaPassagemVO.setNacionalidade(bean.getDocumento().getNacionalidade());

		// For tickets printed now, the passage number is always replaced by the one the host
		// generated, whether or not telephone mode is on; telephone mode also sets the sale type,
		// agency and user.
		if (bean.isImpressaoPosterior())
			vendaPassagemVO.setImpressaoPosterior(true);
		else {

			if (confirmarTelefone) {
				vendaPassagemVO.setTipoVenda(TipoVenda.Telefone);
				vendaPassagemVO.setAgencia(agencia);
				vendaPassagemVO.setUsuario(usuario);
				vendaPassagemVO.setNumPassageiro(bean.getConfirmacao().getNumeroPassagemGeradoSRVP());
			}

			vendaPassagemVO.setNumPassageiro(bean.getConfirmacao().getNumeroPassagemGeradoSRVP());
		}

		if (formasPagamento.getFp1() != null) {
			vendaPassagemVO.setFp1(formasPagamento.getFp1());
		}

		if (formasPagamento.getFp2() != null) {
			vendaPassagemVO.setFp2(formasPagamento.getFp2());
		}

		eventSelecionarPoltrona.fire(new ParameterWindowEvent<>(vendaPassagemVO, parent));
	}

	private void confirmarEventoExtra(CestaVOBean bean)
			throws AS400Exception, AS400TimeOutException, AS400MensagemException {
		// The charge is sent with no modo and payment code "@-". Success is reported through the
		// completion event carrying an empty string, and a host message propagates to confirmar.
		DespesaReceita dr = bean.getEventoExtra();

		dr.setModo(null);
		dr.setCodigoFormaPagamento("@-");

		as400Comm.confirmaDespesasReceitas(dr, null);

		confirmacaoEvent.fire("");
	}

}
