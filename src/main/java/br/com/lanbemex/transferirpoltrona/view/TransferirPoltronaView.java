/*
 * Scene-scoped view whose initialization hands the ServicoActionEvent to its controller and then
 * builds the window title from the message key "tranferirPoltrona.listagem.titulo". The service
 * number and the trip date are filled into that key, and the date is formatted as dd/MM/yyyy.
 */
package br.com.lanbemex.transferirpoltrona.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import java.text.SimpleDateFormat;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

@RJSceneScope
public class TransferirPoltronaView extends FXViewBaseAnchorPane<TransferirPoltronaViewController> implements InitializerView<ServicoActionEvent> {
	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;
	private final StringProperty titulo = new SimpleStringProperty();
	
	@Override
	public void initializeParameter(ServicoActionEvent parameter) {
		// The controller receives the event before the title is built here.
		getController().initializeParameter(parameter);
		
		// The trip date is converted to a Date by rjTimeUtils and then formatted with a new
		// SimpleDateFormat on each call, so no formatter instance is shared between calls; the day
		// and month are two digits and the year four.
		titulo.set(getMessageControl().getString("tranferirPoltrona.listagem.titulo", parameter.getPrincipalVO().getServico().toString(), 
				new SimpleDateFormat("dd/MM/yyyy").format(rjTimeUtils.toDate(parameter.getPrincipalVO().getDataViagem()))));
	
		// Runs only after titulo has been set, so the refresh happens once the new text is in
		// place.
		refreshTitle();
	}

	public String getTitulo() {
		return titulo.get();
	}

}
