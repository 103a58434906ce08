package br.com.lanbemex.ecf.vendasperiodo.view;

/**
 * Payload of the @VendasPeriodo event. Nothing in the program fires it, so it carries nothing.
 */
public class VendasPeriodoParameter {
}
