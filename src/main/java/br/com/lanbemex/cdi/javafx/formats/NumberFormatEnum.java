package br.com.lanbemex.cdi.javafx.formats;

/**
 * Number formats that can be injected with RJNumberFormat: money and percentage (25 shows as
 * "25,00").
 */
public enum NumberFormatEnum {
	/**
	 * Both always show two decimals; only MOEDA groups thousands.
	 */
	MOEDA("#,##0.00"), PERCENT("#0.00");

	private final String pattern;

	NumberFormatEnum(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}
}
