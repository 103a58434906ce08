package br.com.lanbemex.cdi.javafx.formats;

/**
 * LocalDate formats that can be injected with RJLocalDateFormatCustom.
 */
public enum LocalDateFormatEnum {
	/**
	 * DATA_HOST is eight digits with no separators: day, then month, then year.
	 */
	DATA_HOST("ddMMyyyy"), DATE_BR_FORMATADO("dd/MM/yyyy");

	private final String pattern;

	LocalDateFormatEnum(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}
}
