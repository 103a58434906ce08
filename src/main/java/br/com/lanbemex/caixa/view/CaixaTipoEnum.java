/*
 * Lists cash report kinds, each pairing a numeric id, 0 to 4 in declaration order, with a
 * description string. The recovery screen controller uses FECHAMENTO_OUTRO's description as a
 * report title.
 */
package br.com.lanbemex.caixa.view;

public enum CaixaTipoEnum {
	
	CONFERIR(0,"relatorio.caixa.conferircaixa"),
	
	FECHAMENTO(1,"relatorio.caixa.fechamentocaixa"),
	
	LINHAS(2,"esquemaOperacional.relatorio.linhas"),
	
	FECHAMENTO_OUTRO(3,"relatorio.caixa.fechamentocaixaoutros"),
	
	CONFERIR_OUTROS(4,"relatorio.caixa.conferircaixaoutros");
	
    private final String descricao;
    
    private final int id;
    
    private CaixaTipoEnum(int id, String ds) {
        this.id = id;
        descricao = ds;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }

}
