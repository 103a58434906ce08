/*
 * Maps each injectable date format kind to its java.text pattern string, which is read through
 * getPattern.
 */
package br.com.lanbemex.model.cdi.qualifiers;

/**
 * Date formats that can be injected with RJDateFormat.
 */
public enum DateFormatEnum {
	PADRAO_DATA_DMA("dd/MM/yyyy"), PADRAO_HORA_HM("HH:mm"), PADRAO_DATA_HORA_DMA_HM("dd/MM/yyyy HH:mm"),
	/**
	 * These two patterns have no separators: the day, month and year digits run together, and
	 * DATA_HORA_CUPOM appends the hour and minute.
	 */
	DATA_BANCO_DEMON("ddMMyyyy"), DATA_HORA_CUPOM("ddMMyyyyHHmm");

	private final String pattern;

	DateFormatEnum(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}
}
