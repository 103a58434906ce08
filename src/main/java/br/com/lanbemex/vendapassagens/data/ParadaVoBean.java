/*
 * JavaFX bean with three observable fields: an Integer lugar, a Date data and a String horario.
 * Each get and set method goes through the matching ObjectProperty, so bindings and listeners on
 * that property see every change made by the setters.
 */
package br.com.lanbemex.vendapassagens.data;

import java.util.Date;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class ParadaVoBean {
    /**
     * Each property names this bean as its owner and starts null, so the getters return null until
     * a setter runs.
     */
    private final ObjectProperty<Integer> lugar = new SimpleObjectProperty<>(this, "lugar");

    private final ObjectProperty<Date> data = new SimpleObjectProperty<>(this, "data");
    private final ObjectProperty<String> horario = new SimpleObjectProperty<>(this, "horario");

    public final ObjectProperty<Date> dataProperty() {
        return this.data;
    }

    public final java.util.Date getData() {
        return this.dataProperty().get();
    }

    public final void setData(final java.util.Date data) {
        this.dataProperty().set(data);
    }

    public final ObjectProperty<String> horarioProperty() {
        return this.horario;
    }

    public final java.lang.String getHorario() {
        return this.horarioProperty().get();
    }

    public final void setHorario(final java.lang.String horario) {
        this.horarioProperty().set(horario);
    }

    public final ObjectProperty<Integer> lugarProperty() {
        return this.lugar;
    }

    public final Integer getLugar() {
        return this.lugarProperty().get();
    }

    public final void setLugar(final Integer lugar) {
        this.lugarProperty().set(lugar);
    }

}
