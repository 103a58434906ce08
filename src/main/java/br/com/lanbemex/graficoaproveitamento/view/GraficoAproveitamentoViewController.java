/*
 * Loads a service's occupancy data through VendaPassagensService and shows it as seven formatted
 * labels and a seat-by-locality grid. initBusinessLogic first attaches money and percentage
 * converters to the labels. initializeParameter then submits a task: on success it calls
 * criarGrafico, which fills the labels and builds the grid, and on failure it calls trataExcecao.
 * In the grid, rows are seats and columns are localities, and a cell is styled as sold when that
 * locality's seat set holds the seat.
 */
package br.com.lanbemex.graficoaproveitamento.view;

import br.com.lanbemex.cdi.format.qualifier.RJDecimalFormat;
import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.fields.RJLabelField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.AproveitamentoServico;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.inject.Inject;

import org.controlsfx.control.spreadsheet.GridBase;
import org.controlsfx.control.spreadsheet.SpreadsheetCell;
import org.controlsfx.control.spreadsheet.SpreadsheetCellType;
import org.controlsfx.control.spreadsheet.SpreadsheetView;

@RJSceneScope
public class GraficoAproveitamentoViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private MenuBar menuBarOpcoes;

	@FXML
	private RJLabelField<BigDecimal> lblTotalArrecadado;

	@FXML
	private RJLabelField<BigDecimal> lblArrecadadoKm;

	@FXML
	private RJLabelField<BigDecimal> lblTotalNominal;

	@FXML
	private RJLabelField<BigDecimal> lblNominalKm;

	@FXML
	private RJLabelField<BigDecimal> lblOcupado;

	@FXML
	private RJLabelField<BigDecimal> lblOcupadoComArrecadacao;

	@FXML
	private RJLabelField<BigDecimal> lblOcupadoSemArrecadacao;

	@FXML
	private StackPane stackGrafico;

	@Inject
	private VendaPassagensService vendaPassagensService;

	@RJNumberFormat
	@Inject
	private NumberFormat numberFormat;

	/**
	 * In DecimalFormat patterns the percent sign multiplies the value by 100 when formatting, so
	 * 0.45 is shown as 45.00%.
	 */
	@RJDecimalFormat(pattern = "#0.00%")
	@Inject
	private NumberFormat percentNumberFormat;

	/*
	 * (non-Javadoc)
	 *
	 * @see br.com.lanbemex.view.FXController#initBusinessLogic()
	 */
	@Override
	protected void initBusinessLogic() {
		// One converter instance is shared by the four money labels, and a second one by the three
		// percentage labels.
		final CurrencyStringConverter currencyConverter = new CurrencyStringConverter(numberFormat);
		lblTotalArrecadado.setStringConverter((StringConverter) currencyConverter);
		lblArrecadadoKm.setStringConverter((StringConverter) currencyConverter);
		lblTotalNominal.setStringConverter((StringConverter) currencyConverter);
		lblNominalKm.setStringConverter((StringConverter) currencyConverter);

		final CurrencyStringConverter percentCurrencyConverter = new CurrencyStringConverter(percentNumberFormat);
		lblOcupado.setStringConverter((StringConverter) percentCurrencyConverter);
		lblOcupadoComArrecadacao.setStringConverter((StringConverter) percentCurrencyConverter);
		lblOcupadoSemArrecadacao.setStringConverter((StringConverter) percentCurrencyConverter);
	}

	protected Button getSairButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

	protected Pane getRoot() {
		return root;
	}

	public void initializeParameter(final AproveitamentoParameter parameter) {
		// The task fetches the data in call and passes the result to criarGrafico on success or
		// the error to trataExcecao on failure, so the labels and grid fill only after the service
		// answers.
		final RJTask<AproveitamentoServico> rjTask = new RJTask<AproveitamentoServico>() {

			@Override
			protected void executedWithSuccess(final AproveitamentoServico result) throws Exception {
				criarGrafico(result);
			}

			protected void executedWithException(final Throwable e) {
				trataExcecao(e);
			}

			@Override
			protected AproveitamentoServico call() throws Exception {
				// The service takes the service code first and the date second, the reverse of the
				// parameter's constructor order. get blocks this task until the Future completes.
				final Future<AproveitamentoServico> aproveitamentoServico = vendaPassagensService.consultarAproveitamentoServico(parameter.getServico(),
						parameter.getDataServico());
				return aproveitamentoServico.get();
			}

		};

		RJExecuterService.submit(rjTask, getRoot());
	}

	protected void criarGrafico(final AproveitamentoServico result) {
		// Every incoming figure is divided by 100. Division by 100 always has an exact result, so
		// divide needs no scale or rounding mode. For example, a total of 12345 shows as 123.45,
		// and an occupancy of 45 becomes 0.45, which the percent format shows as 45.00%.
		final BigDecimal cem = BigDecimal.valueOf(100);
		lblTotalArrecadado.setValue(result.getTotalArrecadado().divide(cem));
		lblArrecadadoKm.setValue(result.getArrecadadoPorKilometro().divide(cem));
		lblTotalNominal.setValue(result.getTotalNominal().divide(cem));
		lblNominalKm.setValue(result.getNominalPorKilometro().divide(cem));
		lblOcupado.setValue(result.getPorcentagemOcupado().divide(cem));
		lblOcupadoComArrecadacao.setValue(result.getPorcentagemVendido().divide(cem));
		lblOcupadoSemArrecadacao.setValue(result.getPorcentagemReservas().divide(cem));

		// The grid has one row per seat and one column per locality, both in the order of the
		// result's lists.
		final GridBase grid = new GridBase(result.getPoltronas().size(), result.getLocalidades().size());
		final ObservableList<ObservableList<SpreadsheetCell>> rows = FXCollections.observableArrayList();
		final Map<String, Set<String>> localidadePoltronas = result.getLocalidadePoltronas();
		for (int row = 0; row < grid.getRowCount(); ++row) {
			final ObservableList<SpreadsheetCell> list = FXCollections.observableArrayList();
			final String poltrona = result.getPoltronas().get(row);
			grid.getRowHeaders().add(row, poltrona);
			for (int column = 0; column < grid.getColumnCount(); ++column) {
				// Every cell holds an empty string; only its style class shows whether the seat
				// was sold for that locality.
				final SpreadsheetCell celula = SpreadsheetCellType.STRING.createCell(row, column, 1, 1, "");
				list.add(celula);
				final String localidade = result.getLocalidades().get(column);
				grid.getColumnHeaders().add(column, localidade);
				// A locality missing from the map yields null and leaves its whole column
				// unstyled. For example, if locality A maps to seats {01, 02}, only the cells in
				// rows 01 and 02 of column A get the sold style.
				final Set<String> listaPoltronas = localidadePoltronas.get(localidade);
				if (listaPoltronas != null && listaPoltronas.contains(poltrona)) {
					celula.getStyleClass().add("cell_passagem_vendida");
				}
			}
			rows.add(list);
		}
		grid.setRows(rows);

		// The view is read-only with single-cell selection, and it shows seats as row headers and
		// localities as column headers.
		final SpreadsheetView spv = new SpreadsheetView(grid);
		spv.setShowColumnHeader(true);
		spv.setShowRowHeader(true);
		spv.setEditable(false);
		spv.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		spv.setRowHeaderWidth(14);
		stackGrafico.getChildren().add(spv);

		// Column widths are set after the view is built, because its columns come from the grid.
		// Every column is 25 wide and every row 11 high, which keeps the seat map compact.
		spv.getColumns().forEach(column -> column.setPrefWidth(25));
		grid.setRowHeightCallback(rowIndex -> Double.valueOf(11));

	}

}
