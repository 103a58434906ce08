/*
 * Table cell that shows a passenger document as one line of type, number and nationality. It edits
 * the document with two text fields and a country combo box placed in one HBox. The editor
 * controls are built on the first edit that actually starts and are reused after that. Each later
 * edit, cancel or update while editing takes the combo box value from the item's nationality.
 * Enter in either text field or in the combo box copies the three inputs into the current item in
 * place and commits that same object, while Escape in the combo box cancels. forTableColumn gives
 * each cell of the column the same list of country codes.
 */
package br.com.lanbemex.poltronasseguradas;

import br.com.lanbemex.fx.fields.RJComboBox;
import br.com.lanbemex.fx.fields.ValueTextField;
import br.com.lanbemex.fx.fields.cell.CellUtils;
import br.com.lanbemex.rjfx.model.converter.StringConverterReadOnly;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.DocumentoVOBean;

import java.util.function.UnaryOperator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class DocumentoPoltronasSegurasTableCell extends TableCell<CestaVOBean, DocumentoVOBean> {

	/**
	 * fromString ignores the text and returns the cell's current item, or null when there is none.
	 * The typed text is read separately by eventActionEvent.
	 */
	private final StringConverter<DocumentoVOBean> stringConverterTipo = new StringConverter<DocumentoVOBean>() {

		@Override
		public String toString(DocumentoVOBean documentoVOBean) {
			if (documentoVOBean == null) {
				return "";
			}

			return documentoVOBean.getTipo();
		}

		@Override
		public DocumentoVOBean fromString(String string) {
			DocumentoVOBean documentoVOBean = getItem();

			if (documentoVOBean == null) {
				return null;
			}

			return documentoVOBean;
		}
	};

	/**
	 * Works like stringConverterTipo, but shows the document number.
	 */
	private final StringConverter<DocumentoVOBean> stringConverterDocumento = new StringConverter<DocumentoVOBean>() {

		@Override
		public String toString(DocumentoVOBean documentoVOBean) {
			if (documentoVOBean == null) {
				return "";
			}

			return documentoVOBean.getDocumento();
		}

		@Override
		public DocumentoVOBean fromString(String string) {
			DocumentoVOBean documentoVOBean = getItem();

			if (documentoVOBean == null) {
				return null;
			}

			return documentoVOBean;
		}
	};

	/**
	 * Passed to CellUtils on update and cancel to render the whole document as one string. For
	 * example, type RG, number 123 and nationality BR give "RG 123 BR".
	 */
	private final StringConverter<DocumentoVOBean> stringConverterDocumentoVOBean = new StringConverter<DocumentoVOBean>() {

		@Override
		public String toString(DocumentoVOBean documentoVOBean) {
			if (documentoVOBean == null) {
				return "";
			}

			return documentoVOBean.getTipo() + " " + documentoVOBean.getDocumento() + " "
					+ documentoVOBean.getNacionalidade();
		}

		@Override
		public DocumentoVOBean fromString(String string) {
			return getItem();
		}
	};

	/**
	 * Pass-through filter that returns each change unaltered.
	 */
	private final UnaryOperator<TextFormatter.Change> unaryOperator = t -> {
		return t;
	};

	/**
	 * Copied into a new observable list when the combo box is built, so later changes to this list
	 * do not reach a combo box that already exists.
	 */
	private final ObservableList<String> listCodPais;

	/**
	 * Null until the first edit that starts builds the editor controls.
	 */
	private HBox hboxParent;

	private ValueTextField<DocumentoVOBean> valueTextFieldTipo;
	private ValueTextField<DocumentoVOBean> valueTextFieldDocumento;
	private RJComboBox<String> comboBoxPais;

	public DocumentoPoltronasSegurasTableCell(ObservableList<String> listCodPais) {
		this.listCodPais = listCodPais;
	}

	public static Callback<TableColumn<CestaVOBean, DocumentoVOBean>, TableCell<CestaVOBean, DocumentoVOBean>> forTableColumn(
			ObservableList<String> listCodPais) {
		return column -> new DocumentoPoltronasSegurasTableCell(listCodPais);
	}

	@Override
	public void startEdit() {

		// Editing is refused unless the cell, its table and its column are all editable.
		if (!isEditable() || !getTableView().isEditable() || !getTableColumn().isEditable()) {
			return;
		}

		super.startEdit();

		// super.startEdit can leave the cell not editing, so the editor is built and shown only
		// after it has succeeded.
		if (isEditing()) {

			if (hboxParent == null) {

				hboxParent = new HBox();

				valueTextFieldTipo = CellUtils.createValueTextField(this, stringConverterTipo, unaryOperator);
				valueTextFieldDocumento = CellUtils.createValueTextField(this, stringConverterDocumento, unaryOperator);

				comboBoxPais = new RJComboBox<>();
				comboBoxPais.setConverter(new StringConverterReadOnly<String>() {

					@Override
					public String toString(String object) {

						return object != null ? object : "";
					}
				});

				comboBoxPais.setOnKeyReleased(event -> {

					if (event.getCode() == KeyCode.ESCAPE) {
						// Escape abandons the edit, and consuming the event keeps it from reaching
						// other handlers.
						cancelEdit();
						event.consume();
					}
				});

				valueTextFieldTipo.setOnAction(event -> eventActionEvent.handle(event));
				valueTextFieldDocumento.setOnAction(event -> eventActionEvent.handle(event));

				comboBoxPais.setOnKeyPressed(event -> {

					if (event.getCode() == KeyCode.ENTER) {

						eventActionEvent.handle(event);
					}
				});

				comboBoxPais.setItems(FXCollections.observableArrayList(listCodPais));
			}

			CellUtils.startEdit(this, hboxParent, valueTextFieldTipo, valueTextFieldDocumento);

			valueTextFieldTipo.setPrefWidth(40);
			valueTextFieldDocumento.setPrefWidth(50);
			comboBoxPais.setPrefWidth(45);

			// The combo box is added after CellUtils.startEdit has placed the two text fields, so
			// it comes last in the row.
			hboxParent.getChildren().add(comboBoxPais);

			setGraphic(hboxParent);

			// The country is reloaded from the item each time editing starts, replacing any choice
			// left from an earlier edit.
			if (getItem() != null) {
				comboBoxPais.setValue(getItem().getNacionalidade());
			}
		}
	}

	@Override
	public void cancelEdit() {
		super.cancelEdit();
		// The country choice is reset from the item so that a discarded selection does not carry
		// into the next edit.
		CellUtils.cancelEdit(this, stringConverterDocumentoVOBean, null, valueTextFieldTipo, valueTextFieldDocumento);
		if (getItem() != null) {
			comboBoxPais.setValue(getItem().getNacionalidade());
		}
	}

	@Override
	public void updateItem(DocumentoVOBean item, boolean empty) {
		super.updateItem(item, empty);
		CellUtils.updateItem(this, stringConverterDocumentoVOBean, valueTextFieldTipo, valueTextFieldDocumento);
		// As in startEdit and cancelEdit, an empty item gets no country.
		if (isEditing() && getItem() != null) {
			comboBoxPais.setValue(getItem().getNacionalidade());
		}
	}

	// Copies the edited fields into the current item and commits it
	private final EventHandler<Event> eventActionEvent = event -> {

		DocumentoVOBean documentoVOBean = getItem();

		// With no item there is nothing to copy into, and the edit ends as it is.
		if (documentoVOBean != null) {
			documentoVOBean.setTipo(valueTextFieldTipo.getText());
			documentoVOBean.setDocumento(valueTextFieldDocumento.getText());
			documentoVOBean.setNacionalidade(comboBoxPais.getValue());
		}

		// commitEdit gets the same object that was edited in place, or null when the cell has no
		// item.
		commitEdit(documentoVOBean);

		// Consuming the event stops the action or Enter key event from reaching further handlers.
		event.consume();
	};

}
