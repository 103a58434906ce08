/*
 * Controls a seat-picking window. initializeParameter keeps the event and submits a task that asks
 * alterarServicoService for the service's layout data, loads it into a VendaPassagensVOBean and
 * draws the seat rows through SelecionarPoltronaComponent. Each seat button, the standing button
 * and the cancel button fire the same Integer event and then close the window: the seat number, 0
 * or -1. The service is released both after a successful load and after a failure.
 * getPoltronasReservadas reads the stored event, so it needs initializeParameter to have run
 * first.
 */
package br.com.lanbemex.transferirpoltrona.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.componentes.SelecionarPoltronaComponent;
import br.com.lanbemex.componentes.SelecionarPoltronaInterface;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.model.vendapassagens.vo.InitializeVendaPassagensVO;
import br.com.lanbemex.service.services.AlterarServicoService;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.vendapassagens.data.PoltronaProperty;
import br.com.lanbemex.vendapassagens.data.VendaPassagensVOBean;
import br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.beans.property.ListProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class TransferirPoltronaViewController extends FXController implements SelecionarPoltronaInterface {

    @FXML
    private VBox root;

    @FXML
    private MenuBar menuBar;

    @FXML
    private AnchorPane panelPoltronas;

    @FXML
    private Button btEmPe;

    @FXML
    private Button btCancelar;
	
	/**
	 * Holds the seat rows, the aisle and the per-button style map built from the loaded service.
	 */
	private final VendaPassagensVOBean vendaPassagensVOBean = new VendaPassagensVOBean();
	
	@Inject
	private AlterarServicoService alterarServicoService;
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;
	/**
	 * Observers qualified with TransferirPoltrona get the seat number from a seat button, 0 from
	 * the standing button or -1 from cancel.
	 */
	@Inject
	@TransferirPoltrona
	private Event<Integer> eventPoltona;
	
	/**
	 * Null until initializeParameter stores the event.
	 */
	private ServicoActionEvent parameter = null;
	
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);
	}
    
	public void initializeParameter(ServicoActionEvent parameter) {
		this.parameter = parameter;
		RJTask<Future<InitializeVendaPassagensVO>> taskRetornoViagem = new RJTask<Future<InitializeVendaPassagensVO>>() {
			@Override
			public Future<InitializeVendaPassagensVO> call() throws Exception {
				// Returns a Future; its value is only read in executedWithSuccess.
				return alterarServicoService.getInitializeVendaPassagensVO(parameter.getPrincipalVO());
			}

			@Override
			public void executedWithSuccess(Future<InitializeVendaPassagensVO> result) throws Exception {
				// get() waits for the Future and rethrows a failed load as ExecutionException,
				// which leaves this method before the layout is built.
				InitializeVendaPassagensVO initializeVendaPassagensVO = result.get();
				
				initializeServicoDetalhado(initializeVendaPassagensVO.getServicoDetalhado());
				
				// On success the service is released after the layout has been built. If the load
				// fails, the failure handler releases it instead.
				alterarServicoService.liberarServico();
			}
			
			// The service is released here in place of the success path. A failure to release is
			// only logged, so the window still closes.
			public void executedWithException(Throwable e) {
				showMessageError(e.getMessage());
				
				try {
					alterarServicoService.liberarServico();
				} catch (Exception e1) {
					getLogger().error(e1.getMessage(), e1);
				}
				
				closeWindow();
			}
		};
		RJExecuterService.submit(taskRetornoViagem, getRoot());
	}
	
	/**
	 * Loads the service into the bean, with null as the first argument plus the session user,
	 * localities and line. The layout is then built from the bean's rows in the order row 1, row
	 * 2, aisle, row 3, row 4.
	 */
	private void initializeServicoDetalhado(ServicoDetalhado servicoDetalhado) throws InterruptedException, ExecutionException {		
		this.vendaPassagensVOBean.setServicoDetalhado(null, this.dadosSessao.getUsuarioSessao(), 
				servicoDetalhado,
				this.dadosSessao.localidadesProperty(), this.dadosSessao.linhaProperty());
		
		SelecionarPoltronaComponent.createLayout(this
				, this.vendaPassagensVOBean.getPoltronasFila1()
				, this.vendaPassagensVOBean.getPoltronasFila2()
				, this.vendaPassagensVOBean.getCorredor()
				, this.vendaPassagensVOBean.getPoltronasFila3()
				, this.vendaPassagensVOBean.getPoltronasFila4());
	}
	
	@FXML
    void handleCancelar(ActionEvent event) {
		// Fired before the window closes, so observers see -1 while it is still open.
		this.eventPoltona.fire(-1);
		
		closeWindow();
    }

    @FXML
    void handleEmPe(ActionEvent event) {
    	this.eventPoltona.fire(0);
    	
    	closeWindow();
    }

	@Override
	public void setStyleAction(Button button, Poltrona poltrona, ListProperty<String> styleButton) {
		PoltronaProperty pp = new PoltronaProperty();
		pp.estiloProperty().bindBidirectional(styleButton);
		// Keyed by the button text; a later button with the same text replaces the earlier entry.
		vendaPassagensVOBean.getEstiloBotoes().put(button.getText(), pp);
		
		button.setOnAction(event -> {
			// The button text is the seat number, so "12" fires 12; text that is not a whole
			// number throws NumberFormatException and nothing is fired.
			Integer poltrona_ = Integer.parseInt(button.getText());
			eventPoltona.fire(poltrona_);
	    	
	    	closeWindow();
		});
	}

	@Override
	public AnchorPane getPanePoltronas() {
		return this.panelPoltronas;
	}
	
	@Override
	public Set<Integer> getPoltronasReservadas() {
		// Throws NullPointerException if called before initializeParameter has stored the event.
		return this.parameter.getPoltronasReservadas();
	}
	
	protected Button getSairButton() {
		return this.btCancelar;
	}

	protected MenuBar getMenuBar() {
		return this.menuBar;
	}
	
	protected Pane getRoot() {
		return this.root;
	}
}
