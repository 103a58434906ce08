/*
 * Holds the rows of an embedded-services table as an observable list, plus four description
 * strings exposed as JavaFX properties. The no-argument constructor leaves the list empty for
 * later filling. The list constructor turns each EmbarcadaServicoDTO into a
 * ServicosEmbarcadaTableViewBean, one row per DTO in input order.
 */
package br.com.lanbemex.servicosembarcada.data;

import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;

import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ServicosEmbarcadaBean {

    /**
     * Final, and returned as the same instance by the getter, so a table bound to it sees later
     * adds and removes without rebinding.
     */
    private final ObservableList<ServicosEmbarcadaTableViewBean> servicosEmbarcadaTableViewBeans = FXCollections.observableArrayList();
    private final StringProperty                                 campo1Descricao                  = new SimpleStringProperty(this, "campo1Descricao");
    private final StringProperty                                 campo2Descricao                  = new SimpleStringProperty(this, "campo2Descricao");
    private final StringProperty                                 campo3Descricao                  = new SimpleStringProperty(this, "campo3Descricao");
    private final StringProperty                                 campo4Descricao                  = new SimpleStringProperty(this, "campo4Descricao");

    public ServicosEmbarcadaBean() {
    }

    /**
     * Each DTO, duplicates included, becomes its own row, and a null list throws
     * NullPointerException when forEach is called. An empty list gives an empty table.
     */
    public ServicosEmbarcadaBean(List<EmbarcadaServicoDTO> result) {
        result.forEach(embarcadaServico -> {
            ServicosEmbarcadaTableViewBean servicosEmbarcadaTableViewBean = new ServicosEmbarcadaTableViewBean();
            servicosEmbarcadaTableViewBean.setServico(embarcadaServico);
            servicosEmbarcadaTableViewBeans.add(servicosEmbarcadaTableViewBean);
        });
    }

    public ObservableList<ServicosEmbarcadaTableViewBean> getServicosEmbarcadaTableViewBeans() {
        return servicosEmbarcadaTableViewBeans;
    }

    /**
     * Each descricao getter and setter goes through its property rather than a plain field, so
     * values set here reach any UI bound to the property.
     */
    public final StringProperty campo1DescricaoProperty() {
        return this.campo1Descricao;
    }

    public final String getCampo1Descricao() {
        return this.campo1DescricaoProperty().get();
    }

    public final void setCampo1Descricao(final String campo1Descricao) {
        this.campo1DescricaoProperty().set(campo1Descricao);
    }

    public final StringProperty campo2DescricaoProperty() {
        return this.campo2Descricao;
    }

    public final String getCampo2Descricao() {
        return this.campo2DescricaoProperty().get();
    }

    public final void setCampo2Descricao(final String campo2Descricao) {
        this.campo2DescricaoProperty().set(campo2Descricao);
    }

    public final StringProperty campo3DescricaoProperty() {
        return this.campo3Descricao;
    }

    public final String getCampo3Descricao() {
        return this.campo3DescricaoProperty().get();
    }

    public final void setCampo3Descricao(final String campo3Descricao) {
        this.campo3DescricaoProperty().set(campo3Descricao);
    }

    public final StringProperty campo4DescricaoProperty() {
        return this.campo4Descricao;
    }

    public final String getCampo4Descricao() {
        return this.campo4DescricaoProperty().get();
    }

    public final void setCampo4Descricao(final String campo4Descricao) {
        this.campo4DescricaoProperty().set(campo4Descricao);
    }

}
