package br.com.lanbemex.model.basic.converters;

import br.com.lanbemex.model.basic.Grupo;
import javafx.util.StringConverter;

/** Shows a group by its description in the group combos. */
public class GrupoConverter extends StringConverter<Grupo> {

	@Override
	public String toString(Grupo grupo) {
		return grupo == null ? "" : grupo.getDescription();
	}

	@Override
	public Grupo fromString(String texto) {
		// Typed text becomes a Grupo whose code and description are both that text. Null or empty
		// text gives null.
		return texto == null || texto.isEmpty() ? null : new Grupo(texto, texto);
	}
}
