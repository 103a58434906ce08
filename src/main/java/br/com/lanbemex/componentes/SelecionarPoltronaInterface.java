/*
 * Callbacks the seat map builder relies on: the pane to fill, the set of reserved seat numbers,
 * and a hook that gets each visible seat button with its seat and style list.
 */
package br.com.lanbemex.componentes;

import br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona;

import java.util.Set;

import javafx.beans.property.ListProperty;
import javafx.scene.control.Button;
import javafx.scene.layout.AnchorPane;

public interface SelecionarPoltronaInterface {
    
    public void setStyleAction(Button button, Poltrona poltrona, ListProperty<String> styleButton);
    public AnchorPane getPanePoltronas();
    public Set<Integer> getPoltronasReservadas();
    
}
