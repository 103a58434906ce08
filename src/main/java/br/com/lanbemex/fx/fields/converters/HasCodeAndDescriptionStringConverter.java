package br.com.lanbemex.fx.fields.converters;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

import java.util.Map;

import javafx.util.StringConverter;

/**
 * Turns a code into the description of the item the map holds for it (the map is read at each
 * call, so a live session map works), and a description back into its code.
 */
public class HasCodeAndDescriptionStringConverter<K, V> extends StringConverter<K> {

	private final Map<K, V> items;

	public HasCodeAndDescriptionStringConverter(Map<K, V> items) {
		this.items = items;
	}

	@Override
	public String toString(K code) {
		V item = code == null ? null : items.get(code);
		// A code the map lacks shows as the code itself; null shows as empty.
		return item == null ? (code == null ? "" : code.toString()) : description(item);
	}

	@Override
	public K fromString(String text) {
		// Scans every entry; with equal descriptions the first in the map's iteration order wins,
		// and unknown text gives null.
		return items.entrySet().stream().filter(e -> description(e.getValue()).equals(text)).map(Map.Entry::getKey).findFirst()
				.orElse(null);
	}

	private static String description(Object item) {
		return item instanceof IHasCodeAndDescription ? ((IHasCodeAndDescription<?>) item).getDescription() : String.valueOf(item);
	}
}
