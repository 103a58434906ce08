/*
 * Qualifier read by FormatProducer.decimalFormat, which builds the DecimalFormat from pattern with
 * pt-BR symbols.
 */
package br.com.lanbemex.cdi.format.qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * Injects a new java.text.DecimalFormat with the given pattern.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD })
public @interface RJDecimalFormat {

	// Nonbinding, so every pattern resolves to that one producer; the empty default is passed on
	// as the pattern.
	@Nonbinding
	String pattern() default "";
}
