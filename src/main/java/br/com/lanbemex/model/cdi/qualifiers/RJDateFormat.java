/*
 * Runtime-retained qualifier for fields, parameters and producer methods that selects a
 * java.text.DateFormat built from a DateFormatEnum pattern.
 */
package br.com.lanbemex.model.cdi.qualifiers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * Injects a new java.text.DateFormat of the given kind.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD })
public @interface RJDateFormat {

	// Nonbinding makes CDI ignore this member when it matches beans, so a single producer can
	// match every value. When the member is left out, the kind is PADRAO_DATA_DMA.
	@Nonbinding
	DateFormatEnum value() default DateFormatEnum.PADRAO_DATA_DMA;
}
