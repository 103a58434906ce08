/*
 * Gives each row of the service check list a checkbox and a text label, which the controller
 * formats as either a service or a connection.
 */
package br.com.lanbemex.sincroniadnf.view;

import br.com.lanbemex.server.rest.dto.EmbarcadaAbstractDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;

import javafx.scene.control.cell.CheckBoxListCell;
import javafx.util.Callback;

class ServicoListCell extends CheckBoxListCell<EmbarcadaAbstractDTO> {
	
	final SincroniaEmbarcadaViewController controller;
	
	/**
	 * checkedProperty is the raw Callback that the superclass uses to find the BooleanProperty
	 * bound to each item's checkbox.
	 */
	ServicoListCell(SincroniaEmbarcadaViewController controller, Callback checkedProperty) {
		super(checkedProperty);
		this.controller = controller;
	}
	
	@Override
	public void updateItem(EmbarcadaAbstractDTO dto,
			boolean empty) {
		super.updateItem(dto, empty);
		// Null items are not formatted, so their text stays as super.updateItem left it.
		if (dto != null) {
			if (dto instanceof EmbarcadaServicoDTO) {
				setText(controller.formataServico((EmbarcadaServicoDTO)dto));
			} else {
				// Any non-null item that is not an EmbarcadaServicoDTO is cast to
				// EmbarcadaConexaoDTO.
				setText(controller.formataConexao((EmbarcadaConexaoDTO)dto));
			}
		}
	}
}
