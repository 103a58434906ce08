/*
 * Runtime-retained CDI qualifier for fields and parameters, used to select an injected bean by
 * type plus this marker.
 */
package br.com.lanbemex.principal.view.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface Status {

}
