package br.com.lanbemex.ecf.atocotepe.view;

/**
 * Payload of the @AtoCotep event. Nothing in the program fires it, so it carries nothing.
 */
public class AtoCotepParameter {
}
