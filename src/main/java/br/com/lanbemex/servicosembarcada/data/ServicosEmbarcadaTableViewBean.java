/*
 * Represents one row of the embedded-services table. Five JavaFX properties are each created with
 * this bean as owner and a name matching the field. The DTO overload of setServico fills all five
 * properties from an EmbarcadaServicoDTO in one call, and the other accessors read or write single
 * properties.
 */
package br.com.lanbemex.servicosembarcada.data;

import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;

import java.util.Date;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ServicosEmbarcadaTableViewBean {
    private final ObjectProperty<Integer> id          = new SimpleObjectProperty<Integer>(this, "id");
    private final ObjectProperty<Long>    impressora  = new SimpleObjectProperty<Long>(this, "impressora");
    private final StringProperty          servico     = new SimpleStringProperty(this, "servico");
    private final StringProperty          usuario     = new SimpleStringProperty(this, "usuario");
    private final ObjectProperty<Date>    data        = new SimpleObjectProperty<Date>(this, "data");

    /**
     * Copies five DTO fields into the row: id to id, dataCadastro to data, fiscalImpressoraId to
     * impressora, codigoServico to servico and codigoUsuario to usuario. Its call to setServico
     * with the code resolves to the String overload by argument type, so it does not recurse.
     */
    public void setServico(EmbarcadaServicoDTO embarcadaServicoDTO) {
        setId(embarcadaServicoDTO.getId());
        setData(embarcadaServicoDTO.getDataCadastro());
        setImpressora(embarcadaServicoDTO.getFiscalImpressoraId());
        setServico(embarcadaServicoDTO.getCodigoServico());
        setUsuario(embarcadaServicoDTO.getCodigoUsuario());
    }

    public final ObjectProperty<Date> dataProperty() {
        return this.data;
    }

    public final Date getData() {
        return this.dataProperty().get();
    }

    public final void setData(final Date data) {
        this.dataProperty().set(data);
    }

    public final ObjectProperty<Long> impressoraProperty() {
        return this.impressora;
    }

    public final Long getImpressora() {
        return this.impressoraProperty().get();
    }

    public final void setImpressora(final Long impressora) {
        this.impressoraProperty().set(impressora);
    }

    public final StringProperty servicoProperty() {
        return this.servico;
    }

    public final String getServico() {
        return this.servicoProperty().get();
    }

    public final void setServico(final String servico) {
        this.servicoProperty().set(servico);
    }

    public final StringProperty usuarioProperty() {
        return this.usuario;
    }

    public final String getUsuario() {
        return this.usuarioProperty().get();
    }

    public final void setUsuario(final String usuario) {
        this.usuarioProperty().set(usuario);
    }

    public final ObjectProperty<Integer> idProperty() {
        return this.id;
    }

    public final Integer getId() {
        return this.idProperty().get();
    }

    public final void setId(final Integer id) {
        this.idProperty().set(id);
    }

}
