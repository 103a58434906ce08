/*
 * JavaFX bean of fifteen observable String fields, filled in one step from a ReservaParameter by
 * setReservaVOBean or one field at a time through the setters. Every getter and setter reads or
 * writes its StringProperty, so bindings to the property accessors follow any change; all fields
 * start null.
 */
package br.com.lanbemex.vendapassagens.data;

import br.com.lanbemex.service.domain.vo.ReservaParameter;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ReservaVOBean {
    /**
     * Each property is built with this bean as owner and its field name as property name, which
     * listeners can read back through getBean and getName.
     */
    private final StringProperty nome = new SimpleStringProperty(this, "nome");
    private final StringProperty documento = new SimpleStringProperty(this, "documento");
    private final StringProperty origem = new SimpleStringProperty(this, "origem");
    private final StringProperty destino = new SimpleStringProperty(this, "destino");
    private final StringProperty origemHora = new SimpleStringProperty(this, "origemHora");
    private final StringProperty destinoHora = new SimpleStringProperty(this, "destinoHora");
    private final StringProperty servico = new SimpleStringProperty(this, "servico");
    private final StringProperty data = new SimpleStringProperty(this, "data");
    private final StringProperty poltrona = new SimpleStringProperty(this, "poltrona");
    private final StringProperty ondeSobe = new SimpleStringProperty(this, "ondeSobe");
    private final StringProperty comprovante = new SimpleStringProperty(this, "comprovante");
    private final StringProperty localizador = new SimpleStringProperty(this, "localizador");
    private final StringProperty info1 = new SimpleStringProperty(this, "info1");
    private final StringProperty info2 = new SimpleStringProperty(this, "info2");
    private final StringProperty dataHora = new SimpleStringProperty(this, "dataHora");

    /**
     * Overwrites all fifteen fields from reserva, one setter at a time in declaration order; null
     * values are stored as null, and a null reserva throws NullPointerException at the first
     * getter. Each set fires its own change event, so a listener on one property can see the bean
     * with some fields already holding the new reservation and the rest still holding the previous
     * one.
     */
    public void setReservaVOBean(ReservaParameter reserva) {
        this.setNome(reserva.getNome());
        this.setDocumento(reserva.getDocumento());
        this.setOrigem(reserva.getOrigem());
        this.setDestino(reserva.getDestino());
        this.setOrigemHora(reserva.getOrigemHora());
        this.setDestinoHora(reserva.getDestinoHora());
        this.setServico(reserva.getServico());
        this.setData(reserva.getData());
        this.setPoltrona(reserva.getPoltrona());
        this.setOndeSobe(reserva.getOndeSobe());
        this.setComprovante(reserva.getComprovante());
        this.setLocalizador(reserva.getLocalizador());
        this.setInfo1(reserva.getInfo1());
        this.setInfo2(reserva.getInfo2());
        // dataHora is written last, so when it changes its listeners fire only after every other
        // field holds the new values.
        this.setDataHora(reserva.getDataHora());
    }

    /**
     * The property accessors return the same instance on every call, so a binding made to it stays
     * valid across later setReservaVOBean calls.
     */
    public final StringProperty nomeProperty() {
        return this.nome;
    }

    public final String getNome() {
        return this.nomeProperty().get();
    }

    /**
     * Setting a value equal to the current one fires no change event; setting a property that is
     * bound throws RuntimeException, which would also abort setReservaVOBean partway.
     */
    public final void setNome(final String nome) {
        this.nomeProperty().set(nome);
    }

    public final StringProperty documentoProperty() {
        return this.documento;
    }

    public final String getDocumento() {
        return this.documentoProperty().get();
    }

    public final void setDocumento(final String documento) {
        this.documentoProperty().set(documento);
    }

    public final StringProperty origemProperty() {
        return this.origem;
    }

    public final String getOrigem() {
        return this.origemProperty().get();
    }

    public final void setOrigem(final String origem) {
        this.origemProperty().set(origem);
    }

    public final StringProperty destinoProperty() {
        return this.destino;
    }

    public final String getDestino() {
        return this.destinoProperty().get();
    }

    public final void setDestino(final String destino) {
        this.destinoProperty().set(destino);
    }

    public final StringProperty origemHoraProperty() {
        return this.origemHora;
    }

    public final String getOrigemHora() {
        return this.origemHoraProperty().get();
    }

    public final void setOrigemHora(final String origemHora) {
        this.origemHoraProperty().set(origemHora);
    }

    public final StringProperty destinoHoraProperty() {
        return this.destinoHora;
    }

    public final String getDestinoHora() {
        return this.destinoHoraProperty().get();
    }

    public final void setDestinoHora(final String destinoHora) {
        this.destinoHoraProperty().set(destinoHora);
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

    /**
     * data is a String here, not a Date as in ParadaVoBean; this bean does no parsing or
     * formatting of it.
     */
    public final StringProperty dataProperty() {
        return this.data;
    }

    public final String getData() {
        return this.dataProperty().get();
    }

    public final void setData(final String data) {
        this.dataProperty().set(data);
    }

    public final StringProperty poltronaProperty() {
        return this.poltrona;
    }

    public final String getPoltrona() {
        return this.poltronaProperty().get();
    }

    public final void setPoltrona(final String poltrona) {
        this.poltronaProperty().set(poltrona);
    }

    public final StringProperty ondeSobeProperty() {
        return this.ondeSobe;
    }

    /**
     * java.lang.String is the same type as the String used by the other accessors.
     */
    public final java.lang.String getOndeSobe() {
        return this.ondeSobeProperty().get();
    }

    public final void setOndeSobe(final java.lang.String ondeSobe) {
        this.ondeSobeProperty().set(ondeSobe);
    }

    public final StringProperty comprovanteProperty() {
        return this.comprovante;
    }

    public final String getComprovante() {
        return this.comprovanteProperty().get();
    }

    public final void setComprovante(final String comprovante) {
        this.comprovanteProperty().set(comprovante);
    }

    public final StringProperty localizadorProperty() {
        return this.localizador;
    }

    public final String getLocalizador() {
        return this.localizadorProperty().get();
    }

    public final void setLocalizador(final String localizador) {
        this.localizadorProperty().set(localizador);
    }

    /**
     * info1 and info2 are copied unchanged from the ReservaParameter getters of the same names.
     */
    public final StringProperty info1Property() {
        return this.info1;
    }

    public final String getInfo1() {
        return this.info1Property().get();
    }

    public final void setInfo1(final String info1) {
        this.info1Property().set(info1);
    }

    public final StringProperty info2Property() {
        return this.info2;
    }

    public final String getInfo2() {
        return this.info2Property().get();
    }

    public final void setInfo2(final String info2) {
        this.info2Property().set(info2);
    }

    public final StringProperty dataHoraProperty() {
        return this.dataHora;
    }

    public final String getDataHora() {
        return this.dataHoraProperty().get();
    }

    /**
     * Like every getter, setter and property accessor here it is final, so a subclass cannot route
     * reads or writes around the property.
     */
    public final void setDataHora(final String dataHora) {
        this.dataHoraProperty().set(dataHora);
    }
}
