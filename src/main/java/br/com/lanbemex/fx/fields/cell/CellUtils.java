package br.com.lanbemex.fx.fields.cell;

import br.com.lanbemex.fx.fields.ValueTextField;

import java.util.function.UnaryOperator;

import javafx.scene.Node;
import javafx.scene.control.Cell;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

/**
 * Helpers for cells edited in several ValueTextFields laid out in one HBox.
 */
public final class CellUtils {

	private CellUtils() {
	}

	/**
	 * A field showing the cell's item through the converter; ESCAPE cancels the edit.
	 */
	public static <T> ValueTextField<T> createValueTextField(Cell<T> cell, StringConverter<T> converter,
			UnaryOperator<TextFormatter.Change> filter) {
		ValueTextField<T> field = new ValueTextField<>();
		// No default value, so the field stays null until startEdit sets the item.
		field.initValueTextField(converter, filter);
		field.setOnKeyReleased(event -> {
			if (KeyCode.ESCAPE.equals(event.getCode())) {
				cell.cancelEdit();
				// Consumed so ESCAPE does not also reach the table or window.
				event.consume();
			}
		});
		return field;
	}

	/**
	 * Puts exactly the fields into the box, fills them from the item and shows the box in the
	 * cell, with the first field focused.
	 */
	@SafeVarargs
	public static <T> void startEdit(Cell<T> cell, HBox box, ValueTextField<T>... fields) {
		// setAll replaces the box's children, so fields from an earlier edit do not stay.
		box.getChildren().setAll(fields);
		for (ValueTextField<T> field : fields) {
			field.setValue(cell.getItem());
		}
		cell.setText(null);
		cell.setGraphic(box);
		// fields must hold at least one field, or this throws.
		fields[0].selectAll();
		fields[0].requestFocus();
	}

	@SafeVarargs
	public static <T> void cancelEdit(Cell<T> cell, StringConverter<T> converter, Node graphic, ValueTextField<T>... fields) {
		cell.setText(converter.toString(cell.getItem()));
		cell.setGraphic(graphic);
	}

	/**
	 * Shows the item as text, or, while editing, refreshes the fields (which may not exist yet).
	 */
	@SafeVarargs
	public static <T> void updateItem(Cell<T> cell, StringConverter<T> converter, ValueTextField<T>... fields) {
		if (cell.isEmpty()) {
			cell.setText(null);
			cell.setGraphic(null);
		} else if (cell.isEditing() && fields.length > 0 && fields[0] != null) {
			for (ValueTextField<T> field : fields) {
				field.setValue(cell.getItem());
			}
			cell.setText(null);
			cell.setGraphic(fields[0].getParent());
		} else {
			cell.setText(converter.toString(cell.getItem()));
			cell.setGraphic(null);
		}
	}
}
