package br.com.lanbemex.model.sessao;

/** System parameters of the session (none are read yet). */
public class ParametrosSistema {
}
