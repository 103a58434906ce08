/*
 * Stand-in for the maker's table cell helpers (not available): a read-only cell that shows its
 * item through a StringConverter.
 */
package br.com.rj.org.rapidpm.commons.fx.cell;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Table cell that shows converter.toString(item).
 */
public class StringConverterTableCell<S, T> extends TableCell<S, T> {

	private final StringConverter<T> converter;

	public StringConverterTableCell(StringConverter<T> converter) {
		this.converter = converter;
	}

	public static <S, T> Callback<TableColumn<S, T>, TableCell<S, T>> forTableColumn(StringConverter<T> converter) {
		return column -> new StringConverterTableCell<>(converter);
	}

	@Override
	protected void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
		setText(empty ? null : converter.toString(item));
	}
}
