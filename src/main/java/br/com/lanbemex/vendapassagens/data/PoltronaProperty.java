/*
 * Holds one observable String list, estilo, whose get and set go through a ListProperty that
 * starts with a null list until setEstilo is called.
 */
package br.com.lanbemex.vendapassagens.data;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ObservableList;

public class PoltronaProperty {
    private final ListProperty<String> estilo = new SimpleListProperty<>(this, "estilo");

    public final ListProperty<String> estiloProperty() {
        return this.estilo;
    }

    public final ObservableList<String> getEstilo() {
        return this.estiloProperty().get();
    }

    public final void setEstilo(final ObservableList<String> estilo) {
        this.estiloProperty().set(estilo);
    }

}
