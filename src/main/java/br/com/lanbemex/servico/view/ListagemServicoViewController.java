/*
 * Drives the service-listing table in two modes chosen by the incoming ServicoActionEvent. In
 * ALTERAR_SERVICO mode a double-click fires an event that opens the row's detail screen. In
 * TRANSFERIR_POLTRONA mode the user enters a service number and date, then double-clicks a row to
 * pick a new seat on another screen, which answers by firing an Integer to setServico. Rows with a
 * chosen seat collect in escolhidos, and the confirm button sends each one to
 * AlterarServicoService.doTransferencia. initParameter must run before any click, since the click
 * and confirm handlers read param.
 */
package br.com.lanbemex.servico.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormat;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.services.AlterarServicoService;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.transferirpoltrona.view.TransferirPoltrona;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;

import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

@RJSceneScope
public class ListagemServicoViewController extends FXController
{
    @FXML
    private VBox root;

    @FXML
    private GridPane gpFiltro;

    @FXML
    private IntegerValueTextField tfServico;

    @FXML
    private DatePicker dpDataViagem;

    @FXML
    private Button btConfirma;

    @FXML
    private Button btSair;

    @FXML
    private TableView<ItemAlterarServico> tvItens;

    @FXML
    private TableColumn<ItemAlterarServico, Integer> tbcC1;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC2;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC3;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC4;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC5;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC6;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC7;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC8;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC9;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC10;

    @FXML
    private TableColumn<ItemAlterarServico, String> tbcC11;

    @FXML
    private MenuBar menuBarOpcoes;

    /**
     * Observed by ListagemServicoView.visualizarItemAlterarServico, which opens the detail screen
     * for the fired row.
     */
    @Inject
    @br.com.lanbemex.alterarservico.view.ItemAlterarServico
    private Event<RJParameterEvent<ItemAlterarServico>> eventoTelaAlterar;

    /**
     * Observed by ListagemServicoView.visualizarTransferirPoltrona. The payload is param itself,
     * after abrirTelaSelecionarPoltrona has filled its seat set and its PrincipalVO.
     */
    @Inject
    @TransferirPoltrona
    private Event<RJParameterEvent<ServicoActionEvent>> eventoTelaSelecionarPoltrona;

    /**
     * Fired with true at the end of handleConfirma, whatever the outcome of the transfers.
     */
    @Inject
    @PesquisarServico
    private Event<Boolean> eventoReflash;

    @Inject
    private AlterarServicoService alterarServicoService;

    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    @Inject
    @RJLocalDateFormat
    private DateTimeFormatter df;

    private ServicoActionEvent param;
    /**
     * The row whose seat is being chosen. It is set in abrirTelaSelecionarPoltrona and read by
     * setServico, which throws a NullPointerException if a seat answer arrives before any row was
     * opened.
     */
    private ItemAlterarServico selecionado;
    // variaveis de controle tela de transferencia
    private final ObservableSet<ItemAlterarServico> escolhidos = FXCollections.observableSet(new HashSet<>());

    @Override
    protected void initializeFX(URL location, ResourceBundle resources)
    {
        super.initializeFX(location, resources);

        registraCamposObrigatorios(tfServico, dpDataViagem);
        // Bound to the binding that the base controller builds from the fields registered on the
        // previous line.
        btConfirma.disableProperty().bind((ObservableValue) bindingDisableCamposObrigatorios());

        // Both filters lock once escolhidos holds a row, so the service number and date that
        // handleConfirma sends cannot change after a seat has been chosen. They unlock when
        // escolhidos becomes empty again.
        tfServico.disableProperty().bind(Bindings.createBooleanBinding(() -> {
            return !escolhidos.isEmpty();
        }, escolhidos));

        dpDataViagem.disableProperty().bind(Bindings.createBooleanBinding(() -> {
            return !escolhidos.isEmpty();
        }, escolhidos));

        // completa o numero do servico com zeros a esquerda ao mudar o foco
        tfServico.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                tfServico.focusedProperty().removeListener(this);
                // Left-pads the text with zeros to four characters on every focus change, whether
                // focus is gained or lost. For example, 12 becomes 0012, and text of four or more
                // characters is left as it is.
                while (tfServico.getText().length() < 4)
                {
                    tfServico.setText("0" + tfServico.getText());
                }
                tfServico.focusedProperty().addListener(this);
            }
        });
    }

    @Override
    protected void initBusinessLogic()
    {
        super.initBusinessLogic();
        initializeAtalhos();
        clearScreen();
    }

    public void initParameter(ServicoActionEvent param)
    {
        // Column setup depends on the mode, so it runs before the rows arrive.
        configurarTela(param.getTipoTela());
        tvItens.getItems().clear();
        // The rows are set on a later FX pulse. observableList wraps the event's list instead of
        // copying it, so the replaceAll calls in setServico also change the list that param holds.
        Platform.runLater(() -> tvItens.setItems(FXCollections.observableList(param.getItemAlterarServicos())));

        this.param = param;

        // In transfer mode the date picker starts at the travel date of the PrincipalVO carried by
        // the event.
        if (param.getTipoTela().equals(TipoTelaServico.TRANSFERIR_POLTRONA))
        {
            dpDataViagem.setValue(param.getPrincipalVO().getDataViagem());
        }
    }

    private void configurarTela(TipoTelaServico tipo)
    {
        // setManaged(false) is used together with setVisible(false) so that the hidden filter grid
        // takes no layout space in ALTERAR_SERVICO mode.
        gpFiltro.setVisible(tipo.equals(TipoTelaServico.TRANSFERIR_POLTRONA));
        gpFiltro.setManaged(tipo.equals(TipoTelaServico.TRANSFERIR_POLTRONA));

        montarTable(tipo);
    }

    private void clearScreen()
    {
    }

    /**
     * In transfer mode, columns 1, 2 and 11 get new headers and source properties, and columns 7
     * and 8 are removed from the table. Removing a column that is already gone has no effect.
     */
    private void montarTable(TipoTelaServico tipo)
    {
        if (tipo.equals(TipoTelaServico.ALTERAR_SERVICO))
        {
            tbcC1.setCellValueFactory(new PropertyValueFactory<>("id"));
            tbcC2.setCellValueFactory(new PropertyValueFactory<>("poltrona"));
        } else
        {
            tbcC1.textProperty().set(getMessageControl().getString("listagemServico.tabel.c1_2"));
            tbcC1.setCellValueFactory(new PropertyValueFactory<>("poltrona"));

            tbcC2.textProperty().set(getMessageControl().getString("listagemServico.tabel.c2_2"));
            tbcC2.setCellValueFactory(new PropertyValueFactory<>("poltronaNova"));
        }

        tbcC3.setCellValueFactory(new PropertyValueFactory<>("locDe"));
        tbcC4.setCellValueFactory(new PropertyValueFactory<>("locAte"));
        tbcC5.setCellValueFactory(new PropertyValueFactory<>("tipoMov"));
        tbcC6.setCellValueFactory(new PropertyValueFactory<>("numeroPassagem"));

        if (tipo.equals(TipoTelaServico.ALTERAR_SERVICO))
        {
            tbcC7.setCellValueFactory(new PropertyValueFactory<>("agencia"));
            tbcC8.setCellValueFactory(new PropertyValueFactory<>("caixa"));
        } else
        {
            tvItens.getColumns().remove(tbcC7);
            tvItens.getColumns().remove(tbcC8);
        }

        tbcC9.setCellValueFactory(new PropertyValueFactory<>("nome"));
        tbcC10.setCellValueFactory(new PropertyValueFactory<>("documento"));

        if (tipo.equals(TipoTelaServico.ALTERAR_SERVICO))
        {
            tbcC11.setCellValueFactory(new PropertyValueFactory<>("ondeSobe"));
        } else
        {
            tbcC11.textProperty().set(getMessageControl().getString("listagemServico.tabel.c11_2"));
            tbcC11.setCellValueFactory(new PropertyValueFactory<>("dataViagem"));
        }

    }

    @FXML
    private void onTableClicked(MouseEvent event)
    {
        // Only a double or higher click with a selected row acts, and the mode stored in param
        // decides which screen opens.
        if (event.getClickCount() > 1 && !tvItens.getSelectionModel().isEmpty())
        {
            ItemAlterarServico item = tvItens.getSelectionModel().getSelectedItem();

            try
            {
                if (param.getTipoTela().equals(TipoTelaServico.ALTERAR_SERVICO))
                {
                    RJExecuterService.executeFutureFXNoReturn(() -> {
                        return abrirTelaDadosConsulta(item);
                    });
                } else
                {
                    RJExecuterService.executeFutureFXNoReturn(() -> {
                        return abrirTelaSelecionarPoltrona(item);
                    });
                }
            } catch (Exception e)
            {
                // Exceptions raised while the task is handed to RJExecuterService go to
                // trataExcecao.
                trataExcecao(e);
            }
        }
    }

    private Void abrirTelaDadosConsulta(ItemAlterarServico item)
    {
        eventoTelaAlterar.fire(new RJParameterEvent<ItemAlterarServico>(item));
        return null;
    }

    private Void abrirTelaSelecionarPoltrona(ItemAlterarServico item)
    {
        // A date and a non-zero service number must be present before a row can open. Each missing
        // value shows its own error and nothing opens.
        if (dpDataViagem.getValue() == null)
        {
            showMessageError(getMessageControl().getString("listagemServico.mensagem.erro.datavazia"));
            return null;
        }

        if (dpDataViagem.getValue().isBefore(LocalDate.now()))
        {}

        if (tfServico.getValue() == null || tfServico.getValue() == 0)
        {
            showMessageError(getMessageControl().getString("listagemServico.mensagem.erro.servico"));
            return null;
        }

        selecionado = item;

        // The seats already given to other rows are passed along. A new PrincipalVO is built from
        // the row's origin and destination localities, the chosen date, the session group and the
        // typed service number, and it replaces the one the event arrived with.
        param.setPoltronasReservadas(getEmTransferencia());
        param.setPrincipalVO(new PrincipalVO(item.getLocalidadeDe(), item.getLocalidadeAte(), dpDataViagem.getValue(), null,
                dadosSessao.getGrupo(), tfServico.getValue(), true));

        eventoTelaSelecionarPoltrona.fire(new RJParameterEvent<ServicoActionEvent>(param));

        return null;
    }

    /**
     * Collects the new seats already assigned to rows, skipping null and "0". For example, rows
     * holding 12, null, 0 and 12 yield {12}. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private Set<Integer> getEmTransferencia()
    {
        Set<Integer> poltronas = new HashSet<>();
        for (ItemAlterarServico itemAlterarServico : tvItens.getItems())
        {
            if (itemAlterarServico.getPoltronaNova() != null && !itemAlterarServico.getPoltronaNova().equals("0"))
            {
                poltronas.add(Integer.parseInt(itemAlterarServico.getPoltronaNova()));
            }
        }

        return poltronas;
    }

    @FXML
    void handleSair(ActionEvent event)
    {
        super.closeWindow();
    }

    @FXML
    void handleConfirma(ActionEvent event)
    {
        StringBuilder msg = new StringBuilder();
        StringBuilder erro = new StringBuilder();

        if (escolhidos == null || escolhidos.isEmpty())
        {
            showMessageError(getMessageControl().getString("listagemServico.mensagem.erro.selecionarpoltrona"));
        } else
        {
            // Each chosen row is transferred on its own. Successes are removed through the
            // iterator, so the set can shrink while it is being walked, and failures stay in
            // escolhidos.
            for (Iterator<ItemAlterarServico> iterator = escolhidos.iterator(); iterator.hasNext();)
            {
                ItemAlterarServico itemAlterar = iterator.next();
                if (alterarServicoService.doTransferencia(tfServico.getValue(), dpDataViagem.getValue(), itemAlterar, param.getPrincipalVO()))
                {
                    iterator.remove();
                    // The header is added only before the first success line, and the error text
                    // below follows the same rule with its own header.
                    if (msg.length() == 0)
                    {
                        msg.append(getMessageControl().getString("listagemServico.mensagem.transferencia1"));
                    }

                    msg.append("\n");
                    msg.append(getMessageControl().getString("listagemServico.mensagem.transferencia2", itemAlterar.getServico(),
                            itemAlterar.getPoltrona(),
                            itemAlterar.getDataViagem(), tfServico.getText(), itemAlterar.getPoltronaNova(),
                            dpDataViagem.getValue().format(df)));
                } else
                {
                    if (erro.length() == 0)
                    {
                        erro.append(getMessageControl().getString("listagemServico.mensagem.erro.transferencia"));
                    }
                    erro.append("\n");
                    erro.append(getMessageControl().getString("listagemServico.mensagem.transferencia2", itemAlterar.getServico(),
                            itemAlterar.getPoltrona(),
                            itemAlterar.getDataViagem(), tfServico.getText(), itemAlterar.getPoltronaNova(),
                            dpDataViagem.getValue().format(df)));
                }
            }

            // Example: two successes and one failure show an info dialog with the success header
            // and two lines, a blank line, then the error header and one line. With no successes,
            // only the error text is shown, as an error.
            if (msg.length() != 0)
            {
                if (erro.length() != 0)
                {
                    msg.append("\n");
                    msg.append("\n");
                    msg.append(erro.toString());
                }

                showMessageInfo(msg.toString());
            } else
            {
                showMessageError(erro.toString());
            }

            // The window closes and the refresh event fires in every outcome, including when every
            // transfer failed.
            closeWindow();
            eventoReflash.fire(true);
        }
    }

    /**
     * Receives the seat chosen on the transfer screen for selecionado. A negative number clears
     * the row's new seat and drops the row from escolhidos. Zero or more is stored as the row's
     * new-seat text.
     */
    void setServico(@Observes @TransferirPoltrona Integer poltrona)
    {
        if (poltrona < 0)
        {
            selecionado.setPoltronaNova(null);
            escolhidos.remove(selecionado);
        } else
        {
            selecionado.setPoltronaNova(poltrona.toString());
        }

        // Replacing the row that has the same id makes the list send a change notification, so the
        // table redraws that row even when the object is the same one.
        tvItens.getItems().replaceAll((item) -> {
            if (item.getId().equals(selecionado.getId()))
            {
                return selecionado;
            } else
            {
                return item;
            }
        });

        // If the set already held the row, removing and re-adding it makes escolhidos report the
        // change to its listeners.
        if (selecionado.getPoltronaNova() != null)
        {
            if (escolhidos.add(selecionado) == false)
            {
                escolhidos.remove(selecionado);
                escolhidos.add(selecionado);
            }
        }
    }

    protected Button getOkButton()
    {
        return btConfirma;
    }

    protected Button getSairButton()
    {
        return btSair;
    }

    public Pane getRoot()
    {
        return root;
    }

    protected MenuBar getMenuBar()
    {
        return menuBarOpcoes;
    }
}
