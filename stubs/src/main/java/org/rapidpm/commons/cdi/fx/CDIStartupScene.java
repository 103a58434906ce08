/*
 * Stand-in for a class of an outside library that can't be had: a plain CDI qualifier
 * with the name the program's code uses.
 */
package org.rapidpm.commons.cdi.fx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * CDI qualifier that picks the events and beans of CDIStartupScene.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD })
public @interface CDIStartupScene {

}
