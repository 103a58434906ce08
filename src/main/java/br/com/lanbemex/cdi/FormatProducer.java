/*
 * Producer methods for number and date formatters. Each qualifier at an injection point carries
 * the pattern, which qualifier() pulls from the InjectionPoint; numbers and SimpleDateFormat dates
 * use pt-BR conventions. RJLocalDateFormat alone ignores the injection point and always uses
 * dd/MM/yyyy.
 */
package br.com.lanbemex.cdi;

import br.com.lanbemex.cdi.format.qualifier.RJDecimalFormat;
import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormatCustom;

import java.lang.annotation.Annotation;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Singleton;

/**
 * Produces the number and date formats. Each injection gets its own instance, so a caller that
 * changes its format (grouping, for example) does not change anyone else's.
 */
@Singleton
public class FormatProducer {

	/**
	 * Brazilian Portuguese locale, used for decimal symbols and date text.
	 */
	private static final Locale PT_BR = new Locale("pt", "BR");

	@Produces
	@RJNumberFormat
	public NumberFormat numberFormat(InjectionPoint injectionPoint) {
		return decimalFormat(qualifier(injectionPoint, RJNumberFormat.class).value().getPattern());
	}

	@Produces
	@RJDecimalFormat
	public NumberFormat decimalFormat(InjectionPoint injectionPoint) {
		return decimalFormat(qualifier(injectionPoint, RJDecimalFormat.class).pattern());
	}

	@Produces
	@RJDateFormat
	public DateFormat dateFormat(InjectionPoint injectionPoint) {
		return new SimpleDateFormat(qualifier(injectionPoint, RJDateFormat.class).value().getPattern(), PT_BR);
	}

	@Produces
	@RJLocalDateFormat
	public DateTimeFormatter localDateFormat() {
		return DateTimeFormatter.ofPattern("dd/MM/yyyy");
	}

	@Produces
	@RJLocalDateFormatCustom
	public DateTimeFormatter localDateFormatCustom(InjectionPoint injectionPoint) {
		// The formatter is built from the pattern alone, so it uses the JVM's default locale.
		return DateTimeFormatter.ofPattern(qualifier(injectionPoint, RJLocalDateFormatCustom.class).value().getPattern());
	}

	private static NumberFormat decimalFormat(String pattern) {
		// pt-BR symbols use a comma for decimals and a dot for grouping: the pattern #,##0.00
		// formats 1234.5 as 1.234,50.
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(PT_BR));
	}

	private static <A extends Annotation> A qualifier(InjectionPoint injectionPoint, Class<A> type) {
		// CDI calls each producer only for injection points that carry its qualifier, so get()
		// finds it; the first matching instance is the one used.
		return injectionPoint.getQualifiers().stream().filter(type::isInstance).map(type::cast).findFirst().get();
	}
}
