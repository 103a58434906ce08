package br.com.lanbemex.ecf.lmf.view;

/**
 * Payload of the @Lmf event. TelaInicialView opens LmfView without it, so it carries
 * nothing.
 */
public class LmfParameter {
}
