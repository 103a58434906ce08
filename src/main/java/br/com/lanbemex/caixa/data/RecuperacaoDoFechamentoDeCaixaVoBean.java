/*
 * Holds the recovery screen's three inputs, bilheteiro text, session number and date, as JavaFX
 * properties that the controller binds to its controls. It also turns them into a
 * RecuperacaoFechamentoCaixa for the service call. Each property is created with this bean as its
 * owner and with its own name, so listeners can tell which property changed.
 */
package br.com.lanbemex.caixa.data;

import com.lanbemex.srvp.comm.returns.transporte.RecuperacaoFechamentoCaixa;

import java.time.LocalDate;
import java.util.Calendar;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class RecuperacaoDoFechamentoDeCaixaVoBean {

    private final StringProperty tpBilheteiro = new SimpleStringProperty(this, "tpBilheteiro");
    private final ObjectProperty<Integer> tpSessao = new SimpleObjectProperty<>(this, "tpSessao");
    private final ObjectProperty<LocalDate> dpData = new SimpleObjectProperty<>(this, "dpData");

    public final StringProperty tpBilheteiroProperty() {
        return tpBilheteiro;
    }

    public final String getTpBilheteiro() {
        return tpBilheteiroProperty().get();
    }

    public final void setTpBilheteiro(String tpBilheteiro) {
        tpBilheteiroProperty().set(tpBilheteiro);
    }

    public final ObjectProperty<Integer> tpSessaoProperty() {
        return tpSessao;
    }

    public final Integer getTpSessao() {
        return tpSessaoProperty().get();
    }

    public final void setTpSessao(Integer tpSessao) {
        tpSessaoProperty().set(tpSessao);
    }

    public final ObjectProperty<LocalDate> dpDataProperty() {
        return dpData;
    }

    public final LocalDate getDpData() {
        return dpDataProperty().get();
    }

    public final void setDpData(LocalDate dpData) {
        dpDataProperty().set(dpData);
    }

    /**
     * Copies bilheteiro and session as they are, nulls included. The date comes only from the data
     * argument, not from the dpData property, and a null argument leaves the transport's date
     * unset. The caller converts the picker's LocalDate to a Calendar first, and getTime() hands
     * over the Date for that instant.
     */
    public RecuperacaoFechamentoCaixa getRecuperacaoFechamentoCaixa(Calendar data) {
        final RecuperacaoFechamentoCaixa recuperacaoFechamentoCaixa = new RecuperacaoFechamentoCaixa();
        recuperacaoFechamentoCaixa.setBilheteiro(getTpBilheteiro());
        recuperacaoFechamentoCaixa.setSessao(getTpSessao());
        if (data != null) {
            recuperacaoFechamentoCaixa.setData(data.getTime());
        }
        return recuperacaoFechamentoCaixa;
    }
}
