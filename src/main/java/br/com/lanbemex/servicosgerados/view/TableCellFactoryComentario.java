/*
 * Cell factory for a String comment column in the generated-services table. Each cell shows its
 * comment as it is, except comments starting with "CNX SRV=". Those are rewritten into a readable
 * connection line from fixed character positions, and the locality code is looked up in the
 * session's locality map. Rewritten cells get the descricao_linha_cnx style class, which is
 * removed again on every later update. The locality map is bound both ways to the session data
 * once injection has finished.
 */
package br.com.lanbemex.servicosgerados.view;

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

public class TableCellFactoryComentario
        implements Callback<TableColumn<ServicosGeradosTableViewBean, String>, TableCell<ServicosGeradosTableViewBean, String>> {

    /**
     * Style class marking rewritten connection lines; added only in the CNX branch of updateItem.
     */
    private static final String DESCRICAOLINHACNX = "descricao_linha_cnx";

    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    /**
     * Keyed by numeric locality code, and filled only through the binding made in initialize.
     */
    private final MapProperty<Integer, Localidade> localidades = new SimpleMapProperty<>();

    @PostConstruct
    private void initialize() {
        // Runs after field injection, because dadosSessao is still null while the constructor
        // runs.
        Bindings.bindBidirectional(localidades, dadosSessao.localidadesProperty());
    }

    @Override
    public TableCell<ServicosGeradosTableViewBean, String> call(
            TableColumn<ServicosGeradosTableViewBean, String> param) {
        TableCell<ServicosGeradosTableViewBean, String> tableCell = new TableCell<ServicosGeradosTableViewBean, String>() {
            @Override
            protected void updateItem(String item, boolean empty) {
                // This is a reference comparison. Passing the same String instance again returns
                // before super.updateItem runs, whatever the empty flag says.
                if (item == getItem()) {
                    return;
                }

                // Cells are reused across rows, so the marker is cleared before each redraw and
                // added back only for connection comments.
                getStyleClass().remove(DESCRICAOLINHACNX);
                super.updateItem(item, empty);

                // Empty rows arrive with a null item, so their text and graphic are cleared.
                if (item == null) {
                    super.setText(null);
                    super.setGraphic(null);
                } else {
                    String text = item;
                    // Connection comments are rewritten with the service, offset and locality description
                    if (StringUtils.startsWith(text, "CNX SRV=")) {
                        String textPos20 = Utilerias.Mid(text, 20, 1);
                        String codLocalidade = Utilerias.Mid(text, 17, 3);
                        // The isNumeric check keeps parseInt from throwing on letters or signs: a
                        // code such as "12A" skips the lookup and leaves localidade null.
                        Localidade localidade = StringUtils.isNumeric(codLocalidade)
                                ? localidades.get(Integer.parseInt(codLocalidade)) : null;

                        // Builds "CNX servico <4 chars> +<1 char> em <3-char code> <locality
                        // description> <1 char>". A missing locality or a null last character each
                        // leave an empty slot between the spaces.
                        StringBuilder sb = new StringBuilder();
                        // A non-numeric locality field, or a code that is not in the session
                        // localities, leaves the locality description empty.
                        sb.append("CNX servico ").append(Utilerias.Mid(text, 9, 4)).append(" +").append(
                                Utilerias.Mid(text, 15, 1)).append(" em ").append(
                                Utilerias.Mid(text, 17, 3)).append(" ").append(
                                        localidade != null ? localidade.getDescription() : "").append(" ").append(
                                                textPos20 != null ? textPos20 : "");
                        text = sb.toString();

                        getStyleClass().add(DESCRICAOLINHACNX);
                    }

                    super.setText(text);
                    // Only text is shown, so any graphic left over from a reused cell is dropped.
                    super.setGraphic(null);
                }
            }
        };
        return tableCell;
    }
}
