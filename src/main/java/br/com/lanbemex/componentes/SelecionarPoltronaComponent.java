/*
 * Builds a vehicle's seat map as a grid of small buttons and puts it into the pane owned by a
 * SelecionarPoltronaInterface. createLayout fills five grid rows, with the aisle list as row 3.
 * criarFila turns each transport Poltrona into a view-model Poltrona and gives it one column,
 * starting at 1. createButtonOnibus picks the style and enabled state from the seat status. The
 * interface supplies the reserved seat numbers and receives each visible button through
 * setStyleAction.
 */
package br.com.lanbemex.componentes;

import com.lanbemex.srvp.comm.enums.PoltronaStatus;
import com.lanbemex.srvp.comm.returns.transporte.Poltrona;

import java.util.List;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;

public class SelecionarPoltronaComponent {

    public static void createLayout(SelecionarPoltronaInterface selecionarPoltronaInterface,final List<Poltrona> poltronasFila1, final List<Poltrona> poltronasFila2,
            final List<Poltrona> corredor, final List<Poltrona> poltronasFila3, final List<Poltrona> poltronasFila4) {
        final GridPane gridPane = new GridPane();
        gridPane.setVgap(5);
        gridPane.setHgap(5);

        criarFila(selecionarPoltronaInterface,gridPane, 1, poltronasFila1);
        criarFila(selecionarPoltronaInterface,gridPane, 2, poltronasFila2);
        criarFila(selecionarPoltronaInterface,gridPane, 3, corredor);
        criarFila(selecionarPoltronaInterface,gridPane, 4, poltronasFila3);
        criarFila(selecionarPoltronaInterface,gridPane, 5, poltronasFila4);
        // The old grid is removed before the new one is added, so repeated calls leave a single
        // seat map in the pane.
        selecionarPoltronaInterface.getPanePoltronas().getChildren().clear();
        selecionarPoltronaInterface.getPanePoltronas().getChildren().add(gridPane);

    }
    
    
    private static void criarFila(SelecionarPoltronaInterface selecionarPoltronaInterface,final GridPane gridPane, final Integer fileira, final List<Poltrona> poltronas) {
        // This is the grid column of the next seat. It advances for every seat, even when adding
        // its button fails, so each column matches the seat's list position.
        int x = 1;
        if (poltronas != null && !poltronas.isEmpty()) {
            for (Poltrona poltrona : poltronas) {
                final br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona p = new br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona();
                try{
                    // A description like "12" gives seat 12; anything Integer.valueOf rejects goes
                    // to the catch below and becomes number 1000.
                    p.setNumero(Integer.valueOf(poltrona.getDescricao()));
                }catch(Exception e){
                    //AS poltronas que naoo existem ficam como fantasmas na tela, mas não sendo possivel selecionar nem visualizar;
                    p.setNumero(new Integer(1000));
                }
                // A seat that is not enabled is flagged as occupied.
                p.setOcupado(!poltrona.getHabilitado());
                p.setStatus(poltrona.getStatus());
                p.setIndice(x);
                
                // Seats in the interface's reserved set are forced to the EmTransferencia status.
                // Their button is then styled as in transfer and stays disabled, whatever status
                // the server sent.
                if(selecionarPoltronaInterface.getPoltronasReservadas() != null && selecionarPoltronaInterface.getPoltronasReservadas().contains(p.getNumero())){
                    p.setReservado(Boolean.TRUE);
                    p.setStatus(PoltronaStatus.EmTransferencia.getStatus());
                }
                try {
                    gridPane.add(createButtonOnibus(selecionarPoltronaInterface,p), x, fileira);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                x++;
            }
        } else {
            // A null or empty row still gets one button, built from a fresh view-model Poltrona
            // and placed in column 1.
            final br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona p = new br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona();
            gridPane.add(createButtonOnibus(selecionarPoltronaInterface,p), x, fileira);
        }
    }

    private static Button createButtonOnibus(SelecionarPoltronaInterface selecionarPoltronaInterface,final br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona poltrona) {
        // Buttons start disabled; only the Sugerida status and the fallback branch enable them.
        // For example, seat "12" with status Vendido shows "12", gets button_vendida and stays
        // disabled.
        final Button button = new Button(poltrona.getNumero().toString());
        button.setPrefWidth(25);
        button.setPrefHeight(25);
        button.setDisable(true);
        
        if (!poltrona.getNumero().equals(new Integer(1000))) {
            // The button's own style-class list is wrapped in a property and passed to
            // setStyleAction before the status class below is added.
            ListProperty<String> styleButton = new SimpleListProperty<>(selecionarPoltronaInterface,"styleButton", button.getStyleClass());
            selecionarPoltronaInterface.setStyleAction(button,poltrona,styleButton);

            if (poltrona.getStatus().equals(PoltronaStatus.Vendido.getStatus())) {
                button.getStyleClass().add("button_vendida");
            } else if (poltrona.getStatus().equals(PoltronaStatus.Reserva.getStatus())) {
                button.getStyleClass().add("button_reserva");
            } else if (poltrona.getStatus().equals(PoltronaStatus.Cota.getStatus()) || poltrona.getStatus().equals(PoltronaStatus.Ocupacao.getStatus())) {
                button.getStyleClass().add("button_ocupada");
            } else if (poltrona.getStatus().equals(PoltronaStatus.Sugerida.getStatus())) {
                button.getStyleClass().add("button_sugerida");
                button.setDisable(false);
            } else if (poltrona.getStatus().equals(PoltronaStatus.EmTransferencia.getStatus())) {
                button.getStyleClass().add("button_em_transferencia");
                button.setDisable(true);
            } else {
                // Any status not matched above is shown as free and selectable.
                button.getStyleClass().add("button_livre");
                button.setDisable(false);
            }
        } else {
            // Number 1000 marks a placeholder seat: it keeps its grid cell but is hidden and stays
            // disabled.
            button.setVisible(false);
        }
        return button;
    }
    
}
