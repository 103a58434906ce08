/*
 * Qualifier for injecting a java.text.NumberFormat of a chosen kind; with no value given the kind
 * is MOEDA, whose pattern is #,##0.00.
 */
package br.com.lanbemex.cdi.javafx;

import br.com.lanbemex.cdi.javafx.formats.NumberFormatEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * Injects a new java.text.NumberFormat of the given kind.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD })
public @interface RJNumberFormat {

	// Nonbinding, so the kind is ignored when the container matches beans.
	@Nonbinding
	NumberFormatEnum value() default NumberFormatEnum.MOEDA;
}
