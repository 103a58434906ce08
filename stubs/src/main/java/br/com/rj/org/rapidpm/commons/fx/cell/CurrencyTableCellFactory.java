/*
 * Stand-in for the maker's table cell helpers (not available): money cells formatted with the
 * program's money format.
 */
package br.com.rj.org.rapidpm.commons.fx.cell;

import br.com.lanbemex.cdi.javafx.RJNumberFormat;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import javax.inject.Inject;

/**
 * Cell factory for money columns: right-aligned, in the @RJNumberFormat money format.
 */
public class CurrencyTableCellFactory<S> implements Callback<TableColumn<S, BigDecimal>, TableCell<S, BigDecimal>> {

	@Inject
	@RJNumberFormat
	private NumberFormat numberFormat;

	@Override
	public TableCell<S, BigDecimal> call(TableColumn<S, BigDecimal> column) {
		return new TableCell<S, BigDecimal>() {

			@Override
			protected void updateItem(BigDecimal item, boolean empty) {
				super.updateItem(item, empty);
				setAlignment(Pos.CENTER_RIGHT);
				setText(empty || item == null ? null : numberFormat.format(item));
			}
		};
	}
}
