/*
 * Runtime-retained qualifier for fields, parameters and producer methods that carries the
 * LocalDateFormatEnum kind of the DateTimeFormatter to inject.
 */
package br.com.lanbemex.model.cdi.qualifiers;

import br.com.lanbemex.cdi.javafx.formats.LocalDateFormatEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * Injects a DateTimeFormatter of the given kind; bare, the host's date format.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD })
public @interface RJLocalDateFormatCustom {

	// CDI ignores this member when it resolves beans, so one producer matches every kind. When it
	// is omitted, DATA_HOST is used.
	@Nonbinding
	LocalDateFormatEnum value() default LocalDateFormatEnum.DATA_HOST;
}
