package br.com.lanbemex.ecf.manifestofiscal.view;

/**
 * Payload of the @ManifestoFiscal event. TelaInicialView opens ManifestoFiscalView without it, so it carries
 * nothing.
 */
public class ManifestoFiscalParameter {
}
