/*
 * Lists the search kinds shown in the ticket search combo, each with the one-letter code sent to
 * the search service and a message key for its label. getList attaches a MessageControl to every
 * constant so getDescription can translate the key. Enum constants are shared singletons, so the
 * last MessageControl passed applies everywhere.
 */
package br.com.lanbemex.consultapassagens.view;

import br.com.lanbemex.messages.MessageControl;
import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Tipo de consultas que podem ser realizadas na consulta de passagens
 *
 */
public enum ConsultaPassagemTipoConsultaEnum implements IHasCodeAndDescription<String> {

    
    DOCUMENTO_PASSAGEIRO(0, "D", "consultaPassagem.combo.documento"),
    NOME_PASSAGEIRO(1, "N", "consultaPassagem.combo.nome"),
    AUTORIZACAO_F_PAGTO(2, "A", "consultaPassagem.combo.autorizacao"),
    PASSAGEM_SISTEMA(3, "B", "consultaPassagem.combo.passistema"),
    PASSAGEM_PRE_IMPRESSO(4, "P", "consultaPassagem.combo.paspreimpresso");
    
    private int id;
    private String sigla;
    private String label;
    private MessageControl mc;

    private ConsultaPassagemTipoConsultaEnum(int id, String sigla, String label) {
        this.id = id;
        this.sigla = sigla;
        this.label = label;
    }

    @Override
    public String getCodigo() {
        return this.sigla;
    }

    /**
     * Before getList has run, mc is null and the raw key, such as consultaPassagem.combo.nome, is
     * returned instead of translated text.
     */
    public String getDescription() {
        if ( mc != null ){
            return mc.getString(label);
        }
        return label;
    }

    private void setMessageControl(MessageControl mc){
        this.mc = mc;
    }


    /**
     * Returns a new mutable list of all constants in declaration order, with DOCUMENTO_PASSAGEIRO
     * first.
     */
    public static List<ConsultaPassagemTipoConsultaEnum> getList(MessageControl mc){

        List<ConsultaPassagemTipoConsultaEnum> enums = new ArrayList<>();
        for (ConsultaPassagemTipoConsultaEnum e : ConsultaPassagemTipoConsultaEnum.values()){
            e.setMessageControl(mc);
            enums.add(e);
        }

        return enums;
        
    }
    
}
