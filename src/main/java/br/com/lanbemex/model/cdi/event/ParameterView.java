package br.com.lanbemex.model.cdi.event;

/**
 * Marks the second parameter type of a BiInitializerView.
 */
public interface ParameterView {

}
