/*
 * Runtime-retained CDI qualifier usable on types, fields and parameters, so beans, injection
 * points and observed events can be told apart by it.
 */
package br.com.lanbemex.principal.view.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD })
public @interface PrincipalEvent {

}
