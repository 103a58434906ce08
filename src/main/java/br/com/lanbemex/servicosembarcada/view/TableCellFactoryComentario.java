/*
 * Builds table cells for a String column of ServicosGeradosTableViewBean rows. A comment starting
 * with "CNX SRV=" is shown as readable connection text and gets a style class; any other text is
 * shown unchanged. The locality name comes from a map that is bound both ways to the session's
 * localidades property once injection has finished.
 */
package br.com.lanbemex.servicosembarcada.view;

import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.servicosgerados.data.ServicosGeradosTableViewBean;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import javafx.beans.binding.Bindings;
import javafx.beans.property.MapProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class TableCellFactoryComentario implements Callback<TableColumn<ServicosGeradosTableViewBean, String>, TableCell<ServicosGeradosTableViewBean, String>> {

	/**
	 * Style class for rewritten connection comments; every update removes it first, so a reused
	 * cell never keeps it.
	 */
	private static final String DESCRICAOLINHACNX = "descricao_linha_cnx";
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/**
	 * Session localities keyed by number; the 3-character field of a connection comment is parsed
	 * as that key.
	 */
	private final MapProperty<Integer, Localidade> localidades  = new SimpleMapProperty<>();

	/**
	 * Runs after injection because dadosSessao is not set while the constructor runs.
	 */
	@PostConstruct
	private void initialize() {
		Bindings.bindBidirectional(localidades, dadosSessao.localidadesProperty());
	}

	@Override
	public TableCell<ServicosGeradosTableViewBean, String> call(TableColumn<ServicosGeradosTableViewBean, String> param) {

		TableCell<ServicosGeradosTableViewBean, String> tableCell = new TableCell<ServicosGeradosTableViewBean, String>() {
			@Override
			protected void updateItem(String item, boolean empty) {

				// Returns early when the new item is the same String instance the cell already
				// holds; equal but distinct strings still run the full update.
				if (item == getItem()) {
					return;
				}
				getStyleClass().remove(DESCRICAOLINHACNX);
				super.updateItem(item, empty);
				// A null item clears both text and graphic, so a reused cell shows nothing.
				if (item == null) {
					super.setText(null);
					super.setGraphic(null);
				}
				else {

					String display = item;
					// Connection comments are rewritten with the service, offset and locality description
					if (StringUtils.startsWith(display, "CNX SRV=")) {

						// Fields are read from fixed positions with Utilerias.Mid: the service
						// from 9 (length 4), the offset from 15 (length 1), the locality from 17
						// (length 3), and a trailing character from 20.
						String textPos20 = Utilerias.Mid(display, 20, 1);
						StringBuilder sb = new StringBuilder();
						sb.append("CNX servico ");
						sb.append(Utilerias.Mid(display, 9, 4));
						sb.append(" +");
						sb.append(Utilerias.Mid(display, 15, 1));
						sb.append(" em ");
						sb.append(Utilerias.Mid(display, 17, 3));
						sb.append(" ");
						// The 3-character locality field is looked up in the session map; when it does
						// not parse as an integer or is not present, no description is shown.
						Localidade localidade = null;
						try {
							localidade = localidades.get(Integer.parseInt(Utilerias.Mid(display, 17, 3)));
						}
						catch (NumberFormatException e) {
						}
						if (localidade != null) {
							sb.append(localidade.getDescription());
						}
						sb.append(" ");
						// When Mid yields null, an empty string is appended instead.
						sb.append(textPos20 != null ? textPos20 : "");
						display = sb.toString();
						getStyleClass().add(DESCRICAOLINHACNX);

					}
					// Comments without the prefix reach this line as they are.
					super.setText(display);
					super.setGraphic(null);
				}
			}
		};
		return tableCell;
	}
}
