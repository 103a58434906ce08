/*
 * Names the three cash screen variants, each holding the message key for its window title;
 * CONFERIR_OUTROS uses the same key string as CaixaTipoEnum.CONFERIR_OUTROS.
 */
package br.com.lanbemex.caixa.view;

public enum TipoTelaCaixa {

    RECUPERACAO_CAIXA("recuperacaoFechamentoCaixa.titulo"), CAIXA_OUTROS("fechamentoCaixaOutros.titulo"), CONFERIR_OUTROS("relatorio.caixa.conferircaixaoutros");

    private String titulo;

    private TipoTelaCaixa(String titulo) {
        this.titulo = titulo;
    }

    public String getTitulo() {
        return titulo;
    }

}
