package br.com.lanbemex.fx.components.panels;

import javafx.beans.DefaultProperty;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

/**
 * Framed group of fields with a check box as its title (FXML: text attribute, children as
 * content). While disableNodeProperty is true, the content is disabled when the box is unchecked.
 */
@DefaultProperty("content")
public class FieldSetPanel extends VBox {

	private final CheckBox title = new CheckBox();
	private final VBox content = new VBox(5);
	/**
	 * True by default, so the content starts disabled until the check box is checked.
	 */
	private final BooleanProperty disableNodeProperty = new SimpleBooleanProperty(true);

	public FieldSetPanel() {
		super(5);
		getStyleClass().add("field-set-panel");
		// Bound, so the content follows the box and the flag at once; calling setDisable on the
		// content while bound throws.
		content.disableProperty().bind(disableNodeProperty.and(title.selectedProperty().not()));
		getChildren().addAll(title, content);
	}

	public ObservableList<Node> getContent() {
		return content.getChildren();
	}

	public String getText() {
		return title.getText();
	}

	public void setText(String text) {
		title.setText(text);
	}

	/**
	 * FXML reaches the check box's selected state through this accessor.
	 */
	public BooleanProperty checkedPropertyProperty() {
		return title.selectedProperty();
	}

	public void setDisableNodeProperty(boolean disable) {
		disableNodeProperty.set(disable);
	}
}
