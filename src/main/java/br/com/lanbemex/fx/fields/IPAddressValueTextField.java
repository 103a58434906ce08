package br.com.lanbemex.fx.fields;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * Text field for an IP address: takes digits and dots only.
 */
public class IPAddressValueTextField extends TextField {

	public IPAddressValueTextField() {
		// Returning null rejects the whole edit, so the old text stays.
		setTextFormatter(new TextFormatter<String>(change -> change.getControlNewText().matches("[0-9.]*") ? change : null));
	}
}
