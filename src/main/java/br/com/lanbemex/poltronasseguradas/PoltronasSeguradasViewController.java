/*
 * Drives a JavaFX screen that lists a basket of seat items held in the session and lets the user
 * confirm, pay for or annul them. initializeParameter appends each incoming item to the session
 * seat list that feeds the table, and keeps two running sums: total, built from prices, and totar,
 * built from the fare where it is nonzero and otherwise from the price. handleConfirmar validates
 * the basket through CestaBS and fires an event that opens the payment window. Its answer arrives
 * in confirmarFormaPagamento, which splits the payment across the items and confirms each one.
 * handleAnular and cleanUp annul rows, subtract their amounts from both sums and close the window
 * once the table is empty.
 */
package br.com.lanbemex.poltronasseguradas;

import br.com.rj.org.rapidpm.commons.fx.cell.CurrencyTableCellFactory;
import br.com.rj.org.rapidpm.commons.fx.cell.StringConverterTableCell;
import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.javafx.formats.LocalDateFormatEnum;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.formapagamento.FormaPagamentoParameter;
import br.com.lanbemex.formapagamento.event.ConfirmarFormaPagamentoEvent;
import br.com.lanbemex.formapagamento.view.ConfirmarFormaPagamento;
import br.com.lanbemex.formapagamento.view.FormaPagamento;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormatCustom;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.poltronasseguradas.bean.Cesta;
import br.com.lanbemex.poltronasseguradas.bean.PoltronasSeguradasVOBean;
import br.com.lanbemex.poltronasseguradas.bean.RetornoCesta;
import br.com.lanbemex.poltronasseguradas.bs.CestaBS;
import br.com.lanbemex.poltronasseguradas.view.CestaRetorno;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.rjfx.model.converter.StringConverterReadOnly;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.DocumentoVOBean;
import br.com.lanbemex.vendapassagens.view.ConcluirVendaPassagem;
import br.com.lanbemex.vendapassagens.view.MensagemValidacaoVendaPassagem;
import br.com.lanbemex.view.FXController;

import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

@RJSceneScope
public class PoltronasSeguradasViewController extends FXController
{
	@FXML
	private VBox rootPane;

	@FXML
	private Button buttonConfirmar;

	@FXML
	private Button buttonAnular;

	@FXML
	private Button buttonSelecionarTudo;

	@FXML
	private TableView<CestaVOBean> tableViewPassagens;

	@FXML
	private TableColumn<CestaVOBean, String> tableColumnAs;

	@FXML
	private TableColumn<CestaVOBean, String> tableColumnServ;

	@FXML
	private TableColumn<CestaVOBean, LocalDate> tableColumnData;

	@FXML
	private TableColumn<CestaVOBean, StringProperty> tableColumnOrigem;

	@FXML
	private TableColumn<CestaVOBean, StringProperty> tableColumnDestino;

	@FXML
	private TableColumn<CestaVOBean, BigDecimal> tableColumnPreco;

	@FXML
	private TableColumn<CestaVOBean, String> tableColumnEmbarque;

	@FXML
	private TableColumn<CestaVOBean, String> tableColumnNome;

	@FXML
	private TableColumn<CestaVOBean, DocumentoVOBean> tableColumnTipoDoc;

	@FXML
	private TableColumn<CestaVOBean, Boolean> tableColumnIP;

	@FXML
	private TableColumn<CestaVOBean, String> tableColumnTipo2;

	@FXML
	private TableColumn<CestaVOBean, String> tableColumnDoc2;

	@FXML
	private CheckBox checkBoxConfirmarTelefone;

	@FXML
	private HBox hBoxConfirmarTelefoneSelecionado;

	@FXML
	private IntegerValueTextField txtAgencia;

	@FXML
	private StringValueTextField txtUsuario;

	@FXML
	private IntegerValueTextField txtSerie;

	@FXML
	private IntegerValueTextField txtSub;

	@FXML
	private IntegerValueTextField txtNroPassagem;

	@FXML
	private BigDecimalValueField txtTotal;

	@FXML
	private MenuBar menuBarOpcoes;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private CurrencyTableCellFactory<CestaVOBean> currencyTableCellFactory;

	@Inject
	@RJNumberFormat
	private NumberFormat numberFormat;

	@Inject
	@FormaPagamento
	private Event<ParameterWindowEvent<FormaPagamentoParameter>> eventFormaPagamento;

	@Inject
	@RJLocalDateFormatCustom(LocalDateFormatEnum.DATE_BR_FORMATADO)
	private DateTimeFormatter dateFormatter;

	@Inject
	private CestaBS cestaBS;

	/**
	 * Holds the form state. The text fields, the phone checkbox and the table items are bound to
	 * it both ways in initializeFX.
	 */
	private final PoltronasSeguradasVOBean poltronasSeguradasVOBean = new PoltronasSeguradasVOBean();
	/**
	 * Rows whose confirmation finished with no message, appended by processarRetornoCesta.
	 * handleConfirmar clears the list before each new confirmation.
	 */
	private final List<CestaVOBean> beansProcessados = new ArrayList<>(0);
	/**
	 * Source of the ids that initializeParameter stamps on each item. concluirAcao uses these ids
	 * to recognise rows.
	 */
	private Integer cestaIdx = 0;
	/**
	 * The row currently being confirmed, set by the loop in confirmarFormaPagamento. concluirAcao
	 * may move it on, and processarRetornoCesta records it.
	 */
	private CestaVOBean beanProcessado;
	/**
	 * Set to true before the window closes itself, so that cleanUp skips the annulment that it
	 * otherwise runs on a manual exit.
	 */
	private boolean saidaAutomatica = false;

	/**
	 * Post-increments the counter, so successive calls return 0, 1, 2 and so on.
	 */
	private Integer getCestaIdx()
	{
		Integer cestaIdx = this.cestaIdx;
		this.cestaIdx++;
		return cestaIdx;
	}

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle)
	{
		Bindings.bindBidirectional(this.checkBoxConfirmarTelefone.selectedProperty(), this.poltronasSeguradasVOBean.confirmarTelefoneProperty());
		Bindings.bindBidirectional(this.txtAgencia.valueProperty(), this.poltronasSeguradasVOBean.agenciaProperty());
		Bindings.bindBidirectional(this.txtUsuario.textProperty(), this.poltronasSeguradasVOBean.usuarioProperty());
		Bindings.bindBidirectional(this.txtSerie.valueProperty(), this.poltronasSeguradasVOBean.serieProperty());
		Bindings.bindBidirectional(this.txtSub.valueProperty(), this.poltronasSeguradasVOBean.subSerieProperty());
		Bindings.bindBidirectional(this.txtNroPassagem.valueProperty(), this.poltronasSeguradasVOBean.nroPassagemProperty());
		Bindings.bindBidirectional(this.txtTotal.valueProperty(), this.poltronasSeguradasVOBean.totalProperty());
		Bindings.bindBidirectional(this.tableViewPassagens.itemsProperty(), this.poltronasSeguradasVOBean.assentosProperty());
		this.tableColumnAs.setCellValueFactory(new PropertyValueFactory<>("assento"));
		this.tableColumnServ.setCellValueFactory(new PropertyValueFactory<>("servico"));
		this.tableColumnOrigem.setCellValueFactory(new PropertyValueFactory<>("localidadeOrigem"));
		this.tableColumnDestino.setCellValueFactory(new PropertyValueFactory<>("localidadeDestino"));
		this.tableColumnData.setCellValueFactory(new PropertyValueFactory<>("data"));
		this.tableColumnPreco.setCellFactory(this.currencyTableCellFactory);
		this.tableColumnPreco.setCellValueFactory(new PropertyValueFactory<>("preco"));
		this.tableColumnEmbarque.setCellValueFactory(new PropertyValueFactory<>("embarque"));
		this.tableColumnEmbarque.setCellFactory(TextFieldTableCell.<CestaVOBean>forTableColumn());
		this.tableColumnNome.setCellValueFactory(new PropertyValueFactory<>("nome"));
		this.tableColumnNome.setCellFactory(TextFieldTableCell.<CestaVOBean>forTableColumn());
		this.tableColumnIP.setCellValueFactory(new PropertyValueFactory<>("impressaoPosterior"));
		this.tableColumnIP.setCellFactory(CheckBoxTableCell.forTableColumn(tableColumnIP));
		this.tableColumnTipo2.setCellValueFactory(new PropertyValueFactory<>("tipo2"));
		this.tableColumnTipo2.setCellFactory(TextFieldTableCell.<CestaVOBean>forTableColumn());
		this.tableColumnDoc2.setCellValueFactory(new PropertyValueFactory<>("doc2"));
		this.tableColumnDoc2.setCellFactory(TextFieldTableCell.<CestaVOBean>forTableColumn());
		// Shows dates with the injected Brazilian date format. A null date gives an empty cell
		// instead of an exception.
		this.tableColumnData.setCellFactory(StringConverterTableCell.<CestaVOBean, LocalDate>forTableColumn(new StringConverterReadOnly<LocalDate>()
		{
			@Override
			public String toString(LocalDate object)
			{
				if (object == null)
				{
					return "";
				}
				return object.format(dateFormatter);
			}
		}));
		// Multiple selection lets handleSelecionarTudo and cleanUp select every row, so that
		// handleAnular annuls them all at once.
		this.tableViewPassagens.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		// The agency, user and ticket fields are visible only while phone confirmation is checked,
		// matching handleConfirmar, which sends them only in that case.
		this.hBoxConfirmarTelefoneSelecionado.visibleProperty().bind(this.checkBoxConfirmarTelefone.selectedProperty());
		this.poltronasSeguradasVOBean.setAssentos(this.dadosSessao.getAssentos());
		// The total is computed by initializeParameter and handleAnular, never typed in.
		this.txtTotal.setEditable(false);
		this.saidaAutomatica = false;
	}

	/**
	 * Gives the document column an editable cell whose choices are the keys of the session's
	 * country map.
	 */
	@Override
	protected void initBusinessLogic()
	{
		tableColumnTipoDoc.setCellValueFactory(new PropertyValueFactory<>("documento"));
		Callback<TableColumn<CestaVOBean, DocumentoVOBean>, TableCell<CestaVOBean, DocumentoVOBean>> documentoCellFactory = DocumentoPoltronasSegurasTableCell
				.forTableColumn(FXCollections.observableArrayList(this.dadosSessao.getPaises().keySet()));
		tableColumnTipoDoc.setCellFactory(documentoCellFactory);
	}

	protected Button getSairButton()
	{
		return null;
	}

	protected Pane getRoot()
	{
		return this.rootPane;
	}

	/**
	 * On a manual exit every row is selected and annulled before the session's basket state is
	 * reset.
	 */
	@Override
	protected void cleanUp()
	{
		if (!this.saidaAutomatica)
		{
			this.getLogger().debug("[cleanUp] Saida Manual");
			// The flag is set before handleAnular runs, because handleAnular closes the window
			// when the table empties, and any later pass through cleanUp must then skip the
			// annulment.
			this.saidaAutomatica = true;
			this.tableViewPassagens.getSelectionModel().selectAll();
			this.handleAnular();
		}
		this.dadosSessao.getGlobal().setItemTrocaSemCesta(null);
		this.dadosSessao.getGlobal().setCestaDeCompra(FXCollections.emptyObservableList());
		this.dadosSessao.getGlobal().setUltimoItemCesta(Boolean.FALSE);
		this.dadosSessao.getGlobal().setModoCesta(Boolean.FALSE);
		this.dadosSessao.getGlobal().setCentralEmissaoImpressoraFiscalCE(null);
	}

	/**
	 * The work runs on the FX application thread because it changes the session list that backs
	 * the table. For example, with total 100 and totar 90, an item priced 50 with fare 45 gives
	 * total 150 and totar 135. With a fare of 0 or no sale, totar becomes 140.
	 */
	public void initializeParameter(CestaVOBean parameter)
	{
		Platform.runLater(() ->
		{
			parameter.setCestaId(this.getCestaIdx());
			BigDecimal total = this.poltronasSeguradasVOBean.getTotal();
			BigDecimal totar = this.poltronasSeguradasVOBean.getTotar();
			// Null sums count as zero, so the first item starts both sums from nothing.
			if (total == null)
			{
				total = BigDecimal.ZERO;
			}
			if (totar == null)
			{
				totar = BigDecimal.ZERO;
			}
			BigDecimal preco = parameter.getPreco();
			BigDecimal tarifa = null;
			if (parameter.getVendaPassagem() != null && parameter.getVendaPassagem().getPTarifa() != null)
			{
				tarifa = parameter.getVendaPassagem().getPTarifa();
			}
			if (preco != null)
			{
				BigDecimal valor = total.add(preco);
				this.poltronasSeguradasVOBean.setTotal(valor);
			}
			BigDecimal valor = BigDecimal.ZERO;
			if (tarifa != null && tarifa.compareTo(BigDecimal.ZERO) != 0)
			{
				valor = tarifa;
			}
			else
			{
				valor = preco;
			}
			valor = totar.add(valor);
			this.poltronasSeguradasVOBean.setTotar(valor);
			this.dadosSessao.getAssentos().add(parameter);
			this.dadosSessao.getGlobal().setModoCesta(Boolean.TRUE);
		});
	}

	/**
	 * After selecting every row, focus moves to the annul button, so a single key press annuls
	 * them all.
	 */
	@FXML
	private void handleSelecionarTudo()
	{
		this.tableViewPassagens.getSelectionModel().selectAll();
		this.buttonAnular.requestFocus();
	}

	/**
	 * Any message from validation, or any exception, stops the flow before the payment window
	 * opens.
	 */
	@FXML
	private void handleConfirmar()
	{
		this.beansProcessados.clear();
		Cesta cesta = new Cesta();
		cesta.setItens(this.tableViewPassagens.getItems());
		cesta.setConfirmarTelefone(this.poltronasSeguradasVOBean.isConfirmarTelefone());
		// The agency, user, series, subseries and ticket number are copied only when phone
		// confirmation is checked.
		if (this.poltronasSeguradasVOBean.isConfirmarTelefone())
		{
			cesta.setAgencia(this.poltronasSeguradasVOBean.getAgencia());
			cesta.setUsuario(this.poltronasSeguradasVOBean.getUsuario());
			cesta.setSerie(this.poltronasSeguradasVOBean.getSerie());
			cesta.setSubSerie(this.poltronasSeguradasVOBean.getSubSerie());
			cesta.setNumeroPassagem(this.poltronasSeguradasVOBean.getNroPassagem());
		}
		cesta.setTotal(this.poltronasSeguradasVOBean.getTotal());
		cesta.setTotar(this.poltronasSeguradasVOBean.getTotar());
		try
		{
			RetornoCesta retorno = this.cestaBS.validar(cesta);
			if (retorno.getMessage() != null)
			{
				this.showMessageInfo(retorno.getMessage());
				return;
			}
		}
		catch (Exception e)
		{
			this.trataExcecao(e);
			return;
		}
		// The basket is stored in the session so that confirmarFormaPagamento can read it when the
		// payment window answers.
		this.dadosSessao.getGlobal().setCestaDeCompra(this.tableViewPassagens.getItems());
		FormaPagamentoParameter formaPagamentoParameter = new FormaPagamentoParameter();
		formaPagamentoParameter.setTotalGral(this.poltronasSeguradasVOBean.getTotal());
		formaPagamentoParameter.setTotalLpre(this.poltronasSeguradasVOBean.getTotar());
		formaPagamentoParameter.setCestaDeCompra(Boolean.TRUE);
		formaPagamentoParameter.setContItensCestaDeCompra(this.tableViewPassagens.getItems().size());
		this.eventFormaPagamento.fire(new ParameterWindowEvent<FormaPagamentoParameter>(formaPagamentoParameter, this.getWindow()));
	}

	/**
	 * IF_EXISTS delivers the event only if this scene-scoped controller already exists. The loop
	 * walks a copy of the basket: type Z means phone confirmation and Y means none. Each item gets
	 * its own share of the payment and is confirmed separately.
	 */
	private void confirmarFormaPagamento(@Observes(notifyObserver = Reception.IF_EXISTS) @ConfirmarFormaPagamento ConfirmarFormaPagamentoEvent event)
			throws Exception
	{
		List<CestaVOBean> list = this.dadosSessao.getGlobal().getCestaDeCompra();
		if (list == null)
		{
			list = this.tableViewPassagens.getItems();
		}
		// Iterating a copy lets failed items be dropped with the iterator, while the table and the
		// session basket stay untouched until the loop ends.
		list = new ArrayList<>(list);
		String tipo = "";
		if (this.poltronasSeguradasVOBean.isConfirmarTelefone())
		{
			tipo = "Z";
		}
		else
		{
			tipo = "Y";
		}
		for (Iterator<CestaVOBean> bean = list.iterator(); bean.hasNext();)
		{
			this.beanProcessado = bean.next();
			try
			{
				ConfirmarFormaPagamentoEvent fpItem = this.processarDivisaoFPs(event, beanProcessado);

				// Tells the confirmation whether this item is the last one in the basket.
				this.dadosSessao.getGlobal().setUltimoItemCesta(!bean.hasNext());
				RetornoCesta retorno = this.cestaBS.confirmar(this.getWindow(), fpItem, this.beanProcessado, tipo);
				if (retorno.getMessage() != null)
				{
					this.showMessageInfo(retorno.getMessage());
					// An item that returns a message, or that throws, leaves the copy. That way
					// only the items confirmed without trouble are removed from the table below.
					bean.remove();
				}
			}
			catch (Exception e)
			{
				this.trataExcecao(e);
				bean.remove();
			}
		}
		this.tableViewPassagens.getItems().removeAll(list);
		this.dadosSessao.getGlobal().getCestaDeCompra().removeAll(list);
		// When every item has been confirmed, the window closes by itself and cleanUp annuls
		// nothing.
		if (this.tableViewPassagens.getItems().isEmpty())
		{
			this.saidaAutomatica = true;
			this.closeWindow();
		}
	}

	/**
	 * Divide o troco e as formas de pagamento do evento proporcionalmente ao
	 * preco do item processado.
	 */
	private ConfirmarFormaPagamentoEvent processarDivisaoFPs(ConfirmarFormaPagamentoEvent event, CestaVOBean beanProcessado)
	{
		// The share of each payment method is taken from this item's sale price, or from the row
		// price when there is no sale. For example, with a sale of 50, an event total of 200 and
		// change of 10, the change share is 2.50. If fp1 is 60% and there is no fp3, fp1 gets
		// 30.00 and fp2 gets 40% and 20.
		final BigDecimal cem = new BigDecimal("100.00");
		// A cash movement's row has no sale, and its own price is its share.
		final double vendaItem = beanProcessado.getVendaPassagem() == null ? beanProcessado.getPreco().doubleValue() : beanProcessado.getVendaPassagem().getPreco();

		double por1 = 100, por2 = 100, por3 = 100;
		double valor1 = 0, valor2 = 0, valor3 = 0;
		BigDecimal p1;

		ConfirmarFormaPagamentoEvent retorno = new ConfirmarFormaPagamentoEvent();
		// The item's fraction of the event total, times the change, rounded half-even to cents.
		retorno.setTroco(new BigDecimal(vendaItem / event.getValorTotal().doubleValue()).multiply(event.getTroco()).setScale(2, RoundingMode.HALF_EVEN));

		if (event.getFp1() != null)
		{
			TransacaoFormaPagamento fp1 = event.getFp1();

			// A single payment method takes 100% of the item.
			if (event.getFp2() == null)
			{
				por1 = 100.0;
				valor1 = vendaItem;
				fp1.setPorcentagem(por1);
				fp1.setValor(valor1);
			}
			else
			{
				// The percentage is rounded to 2 decimals before use. The divide keeps the
				// dividend's scale, rounding half-even.
				p1 = new BigDecimal(fp1.getPorcentagem().doubleValue()).setScale(2, RoundingMode.HALF_EVEN);
				por1 = p1.doubleValue();
				valor1 = new BigDecimal(vendaItem).multiply(p1).divide(cem, RoundingMode.HALF_EVEN).doubleValue();

				fp1.setPorcentagem(por1);
				fp1.setValor(valor1);
			}

			// The returned event carries the same payment objects as the incoming event, and those
			// objects have just been changed.
			retorno.setFp1(fp1);
		}

		if (event.getFp2() != null)
		{
			TransacaoFormaPagamento fp2 = event.getFp2();
			BigDecimal p2;

			// When fp2 is the last method it takes whatever fp1 left, in both percent and value.
			// If fp1 is absent, por1 stays 100 and valor1 stays 0, so fp2 gets 0% but the whole
			// value.
			if (event.getFp3() == null)
			{
				por2 = 100.0 - por1;
				valor2 = vendaItem - valor1;

				fp2.setPorcentagem(por2);
				fp2.setValor(valor2);
			}
			else
			{
				p2 = new BigDecimal(fp2.getPorcentagem().doubleValue()).setScale(2, RoundingMode.HALF_EVEN);
				por2 = p2.doubleValue();
				valor2 = new BigDecimal(vendaItem).multiply(p2).divide(cem, RoundingMode.HALF_EVEN).doubleValue();

				fp2.setPorcentagem(por2);
				fp2.setValor(valor2);
			}

			retorno.setFp2(fp2);
		}

		if (event.getFp3() != null)
		{
			TransacaoFormaPagamento fp3 = event.getFp3();

			// The third method always takes the remainder after the first two, so the values add
			// up to the item's sale price.
			por3 = 100.0 - por1 - por2;
			valor3 = vendaItem - valor1 - valor2;

			fp3.setPorcentagem(por3);
			fp3.setValor(valor3);
			retorno.setFp3(fp3);
		}

		return retorno;
	}

	private void mensagemValidacaoVendaPassagem(@Observes(notifyObserver = Reception.IF_EXISTS) @MensagemValidacaoVendaPassagem String mensagem)
			throws Exception
	{
		this.showMessageInfo(mensagem);
	}

	private void concluirVendaPassagem(@Observes(notifyObserver = Reception.IF_EXISTS) @ConcluirVendaPassagem String retorno) throws Exception
	{
		this.processarRetornoCesta(retorno);
	}

	/**
	 * Applies only to a row that has a sale and is already recorded in beansProcessados. For that
	 * row, the current row moves to the next one after it in the table, so that this completion is
	 * recorded against that next row.
	 */
	private void concluirAcao(@Observes(notifyObserver = Reception.IF_EXISTS) @CestaRetorno String retorno) throws Exception
	{
		if (this.beanProcessado != null && this.beanProcessado.getVendaPassagem() != null)
		{
			boolean seguro = false;
			for (CestaVOBean bean : this.beansProcessados)
			{
				if (bean.getCestaId().equals(this.beanProcessado.getCestaId()))
				{
					seguro = true;
					break;
				}
			}
			if (seguro)
			{
				seguro = false;
				for (CestaVOBean bean : this.tableViewPassagens.getItems())
				{
					if (bean.getCestaId().equals(this.beanProcessado.getCestaId()))
					{
						seguro = true;
						// Moves on to the following row, which then becomes the current one.
						continue;
					}
					if (seguro)
					{
						this.beanProcessado = bean;
						break;
					}
				}
			}
		}
		this.processarRetornoCesta(retorno);
	}

	/**
	 * A non-empty text is shown as a message. An empty or null text records the current row as
	 * processed.
	 */
	private void processarRetornoCesta(String retorno)
	{
		if (retorno != null && !retorno.equals(""))
		{
			this.showMessageInfo(retorno);
		}
		else
		{
			this.beansProcessados.add(beanProcessado);
		}
	}

	/**
	 * Annuls the selected rows, removes the rows that the annulment returns and then subtracts
	 * from both sums whatever every vanished row had added.
	 */
	@FXML
	private void handleAnular()
	{
		ObservableList<CestaVOBean> list = this.tableViewPassagens.getSelectionModel().getSelectedItems();
		List<CestaVOBean> selecao = new ArrayList<>(0);
		for (CestaVOBean bean : list)
		{
			selecao.add(bean);
		}
		if (!selecao.isEmpty())
		{
			// The table is captured before the annulment, so afterwards the rows that disappeared
			// can be found by comparing against it.
			List<CestaVOBean> antes = new ArrayList<>(this.tableViewPassagens.getItems());
			try
			{

				RetornoCesta retorno = this.cestaBS.anular(selecao);

				this.tableViewPassagens.getItems().removeAll(retorno.getList());

				this.tratarSeguroOpcionalAntesDeConfirmarCesta();

				if (retorno.getMessage() != null)
				{
					this.showMessageInfo(retorno.getMessage());
				}
			}
			catch (Exception e)
			{
				// If annulment throws, the error is shown and the rows stay, as their seats may still be held.
				this.trataExcecao(e);
			}
			// The totals lose what each removed row added to them.
			for (CestaVOBean bean : antes)
			{
				if (!this.tableViewPassagens.getItems().contains(bean))
				{
					BigDecimal preco = bean.getPreco() == null ? BigDecimal.ZERO : bean.getPreco();
					BigDecimal tarifa = bean.getVendaPassagem() == null ? null : bean.getVendaPassagem().getPTarifa();
					this.poltronasSeguradasVOBean.setTotal(this.poltronasSeguradasVOBean.getTotal().subtract(preco));
					// Uses the same rule as initializeParameter: the fare when it is nonzero,
					// otherwise the price. For example, a row priced 50 with fare 45 lowers total
					// by 50 and totar by 45.
					this.poltronasSeguradasVOBean.setTotar(this.poltronasSeguradasVOBean.getTotar().subtract(tarifa != null && tarifa.signum() != 0 ? tarifa : preco));
				}
			}
		}
		// This check also runs when nothing was selected, so an empty basket closes the window.
		if (this.tableViewPassagens.getItems().isEmpty())
		{
			this.saidaAutomatica = true;
			this.closeWindow();
		}
	}

	/**
	 * Collects the M.C. rows whose sale has optional insurance. From that collection it then drops
	 * each row for which no non-M.C. row in the table shares the same sale.
	 */
	private void tratarSeguroOpcionalAntesDeConfirmarCesta()
	{
		ObservableList<CestaVOBean> listALL = this.tableViewPassagens.getItems();
		ObservableList<CestaVOBean> listMC = FXCollections.observableArrayList();
		for (CestaVOBean cesta : listALL)
		{
			// A cash movement's row has no sale.
			if (cesta.getServico().equals("M.C.") && cesta.getVendaPassagem() != null && cesta.getVendaPassagem().isPossuiSeguroOpcional())
			{
				listMC.add(cesta);
			}
		}
		for (Iterator<CestaVOBean> it = listMC.iterator(); it.hasNext();)
		{
			boolean found = Boolean.FALSE;
			CestaVOBean cestaMC = it.next();
			for (CestaVOBean cestaALL : listALL)
			{
				// Rows are matched by the equality of their sale objects.
				if (cestaMC.getVendaPassagem().equals(cestaALL.getVendaPassagem()))
				{
					if (!cestaALL.getServico().equals("M.C."))
					{
						found = Boolean.TRUE;
						break;
					}
				}
			}

			if (!found)
			{
				it.remove();
			}
		}
	}

	protected MenuBar getMenuBar()
	{
		return menuBarOpcoes;
	}
}
