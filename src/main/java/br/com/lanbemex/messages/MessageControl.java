package br.com.lanbemex.messages;

import br.com.lanbemex.defaults.CreateResourceBundle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.inject.Singleton;

/**
 * Reads texts from the message bundle. A key the bundle lacks comes back as the key itself.
 */
@Singleton
public class MessageControl {

	public String getString(String key) {
		ResourceBundle bundle = CreateResourceBundle.getInstance().getResourceBundle();
		// A null key, or one the bundle lacks, is returned unchanged.
		return key != null && bundle.containsKey(key) ? bundle.getString(key) : key;
	}

	/**
	 * The text with its {0}, {1}... placeholders filled by MessageFormat.
	 */
	public String getString(String key, Object... args) {
		String text = getString(key);
		// MessageFormat treats single quotes as escapes, so bundle texts need two quotes for an
		// apostrophe.
		return text == null ? null : MessageFormat.format(text, args);
	}
}
