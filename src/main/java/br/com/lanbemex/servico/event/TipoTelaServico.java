/*
 * Selects which of the two modes the service listing and search screens run in.
 */
package br.com.lanbemex.servico.event;

public enum TipoTelaServico
{
    ALTERAR_SERVICO,
    TRANSFERIR_POLTRONA;
}
