package br.com.lanbemex.ecf.cupomembarque.view;

/**
 * Payload of the @CupomEmbarque event. Nothing in the program fires it, so it carries nothing.
 */
public class CupomEmbarqueParameter {
}
