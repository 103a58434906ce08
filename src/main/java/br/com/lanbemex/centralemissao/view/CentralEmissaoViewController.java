/*
 * JavaFX controller that starts and stops the socket server for incoming requests and publishes
 * this terminal to the emission server. Starting reads the printer data and its tax rates, then
 * runs CanalECFServidor.iniciarComunicacao on a separate thread, because that call blocks while
 * accepting connections. It then sends a registrarTerminal request built from the settings and the
 * rates. Stopping calls finalizarComunicacao, which ends that loop, and clears the thread
 * reference so a new start is allowed. The processo field and the button states keep start and
 * stop paired.
 */
package br.com.lanbemex.centralemissao.view;

import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.bematech.exception.ImpressaoFiscalErrorCancelavelException;
import br.com.lanbemex.bematech.exception.ImpressaoFiscalErrorException;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.centralemissao.comm.CanalECFServidor;
import br.com.lanbemex.centralemissao.util.CEConfigSingleton;
import br.com.lanbemex.ecf.vo.ImpressoraFiscal;
import br.com.lanbemex.ecf.vo.ItemImpressora;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.ws.CentralEmissaoWS;
import br.com.lanbemex.ws.CustomWS;
import br.com.lanbemex.ws.json.JSONObject;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

@RJSceneScope
public class CentralEmissaoViewController extends FXController {
	@FXML
	private Pane root;
	@FXML
	private Button btnFechar;
	@FXML
	private Button btnIniciar;
	@FXML
	private Button btnParar;
	@FXML
	private Label lblStatus;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@CDILogger
	private Logger log;

	@Inject
	private CEConfigSingleton configCE;

	@Inject
	private CanalECFServidor canalImpressaoServidor;

	@Inject
	private ImpressaoBematechFiscal impressaoBematechFiscal;

	/**
	 * Non-null while a server thread has been started; handleIniciar and handleParar use it as the
	 * only guard against a double start or stop.
	 */
	private Thread processo = null;

	/**
	 * Inicialização da InitializeFX.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		// Loads the settings before any button is used, so handleIniciar can test the VO for null.
		// A failed load leaves the VO null, and start then shows an error.
		configCE.carregarConfiguracoes();

		btnIniciar.setGraphic(new ImageView(new Image(getClass().getResourceAsStream("/css/img/icon-start.png"))));
		btnParar.setGraphic(new ImageView(new Image(getClass().getResourceAsStream("/css/img/icon-stop.png"))));
		btnFechar.setGraphic(new ImageView(new Image(getClass().getResourceAsStream("/css/img/icon-close.png"))));
		lblStatus.setText("OFFLINE!");
	}

	@Override
	public void initBusinessLogic() {
		// The initial state matches the OFFLINE label: only Iniciar is enabled.
		btnIniciar.setDisable(false);
		btnParar.setDisable(true);
	}

	public Pane getRoot() {
		return root;
	}

	@Override
	protected Button getSairButton() {
		return null;
	}

	@Override
	protected MenuBar getMenuBar() {
		return null;
	}

	/**
	 * Botão iniciar Central de Emissao
	 */
	@FXML
	private void handleIniciar() {
		if ( processo == null ) {
			// Null means ce.properties could not be read during initializeFX.
			if (configCE.getConfiguracaoCentralEmissaoVO() == null) {
				showMessageError("Erro ao iniciar a Central de Emissão.");
				return;
			}
			ImpressoraFiscal impressoraFiscal = null;
			List<ItemImpressora> list = null;

			// Printer data is read before the thread starts, so a printer error aborts the start
			// with nothing left running.
			try {
				impressoraFiscal = impressaoBematechFiscal.getImpressoraFiscal();
				list = impressaoBematechFiscal.buscarAliquotas();
			} catch (ImpressaoFiscalErrorException
					| ImpressaoFiscalErrorCancelavelException e1) {
				showMessageError("Erro ao iniciar a Central de Emissão.\n" + e1.getMessage());
				log.error(e1.getMessage(), e1);
				return;
			}
			// Cria o canal para receber as requisicoes
			processo = new Thread(new ThreadComunicacao());

			// Indica que o servidor vai rodar em uma nova Thread
			processo.start();

			// Desabilita o botao Iniciar e habilita o botao Parar
			btnIniciar.setDisable(true);
			btnParar.setDisable(false);

			// The emission server address is ce.servidor.endereco and ce.servidor.porta joined by
			// a colon; host and 9000 give host:9000.
			CentralEmissaoWS ws = new CentralEmissaoWS(configCE.getConfiguracaoCentralEmissaoVO().getEnderecoServidorCE() + ":" + configCE.getConfiguracaoCentralEmissaoVO().getPortaServidorCE(), log);
			CustomWS customWS = ws.getWS("registrarTerminal");
			
			// A null service takes the else branch, which only logs and updates the status; the
			// server thread started above keeps running.
			if (customWS != null) {
				JSONObject registro = new JSONObject();
				registro.put("empresaECF", "1");
				// The url sent is where this terminal's server listens, built from
				// ce.cliente.endereco and ce.cliente.porta, the same port ThreadComunicacao passes
				// to iniciarComunicacao.
				registro.put("url", configCE.getConfiguracaoCentralEmissaoVO().getEnderecoClienteCE() + ":" + configCE.getConfiguracaoCentralEmissaoVO().getPortaClienteCE());
				impressoraFiscal.setAliquotas(list);
				registro.put("identificadorImpressora", impressaoBematechFiscal.getMD5());
				registro.put("ufProprietario", impressoraFiscal.getUfProprietario());
				registro.put("nomeEmpresa", "Empresa Exemplo S.A.");
				registro.put("endereco", "Rua Exemplo");
				registro.put("inscricaoEstadual", "");
				registro.put("inscricaoMunicipal", "");
				registro.put("cnpj", "");
				registro.put("telefone", "");
				registro.put("codigoIF", "MG");
				// Each aliqN is id-descricao-valor taken from list entry N-1; id 3, descricao A
				// and valor 7 give 3-A-7. The list needs at least twelve entries, or get throws
				// IndexOutOfBoundsException.
				registro.put("aliq1", list.get(0).getId().toString() + "-" + list.get(0).getDescricao() + "-" + list.get(0).getValor());
				registro.put("aliq2", list.get(1).getId().toString() + "-" + list.get(1).getDescricao() + "-" + list.get(1).getValor());
				registro.put("aliq3", list.get(2).getId().toString() + "-" + list.get(2).getDescricao() + "-" + list.get(2).getValor());
				registro.put("aliq4", list.get(3).getId().toString() + "-" + list.get(3).getDescricao() + "-" + list.get(3).getValor());
				registro.put("aliq5", list.get(4).getId().toString() + "-" + list.get(4).getDescricao() + "-" + list.get(4).getValor());
				registro.put("aliq6", list.get(5).getId().toString() + "-" + list.get(5).getDescricao() + "-" + list.get(5).getValor());
				registro.put("aliq7", list.get(6).getId().toString() + "-" + list.get(6).getDescricao() + "-" + list.get(6).getValor());
				registro.put("aliq8", list.get(7).getId().toString() + "-" + list.get(7).getDescricao() + "-" + list.get(7).getValor());
				registro.put("aliq9", list.get(8).getId().toString() + "-" + list.get(8).getDescricao() + "-" + list.get(8).getValor());
				registro.put("aliq10", list.get(9).getId().toString() + "-" + list.get(9).getDescricao() + "-" + list.get(9).getValor());
				registro.put("aliq11", list.get(10).getId().toString() + "-" + list.get(10).getDescricao() + "-" + list.get(10).getValor());
				registro.put("aliq12", list.get(11).getId().toString() + "-" + list.get(11).getDescricao() + "-" + list.get(11).getValor());
				registro.put("numSerie20", dadosSessao.getImpressoraFiscalDTO().getNumeroSerie20());
				
				// The request is sent directly and the connection is closed before the status
				// shows the url.
				ws.enviarRequisicaoDireta(customWS, registro);

				ws.desconectar();

				lblStatus.setText("Conectado em: " + ws.getUrl());
			} else {
				log.error("Não publicou a impressora.");
				lblStatus.setText("Não conectou em: " + ws.getUrl());
			}
		}
	}

	/**
	 * Botão parar Central de Emissao
	 */
	@FXML
	private void handleParar() {		
		// When no thread was started, only the label below changes.
		if ( processo != null ) {
			// Finaliza a comunicacao, fechando o canal de escuta do numero da porta
			canalImpressaoServidor.finalizarComunicacao();

			// Descarta a referencia da thread do servidor
			processo = null;

			// Habilita o botao Iniciar e desabilita o botao Parar
			btnIniciar.setDisable(false);
			btnParar.setDisable(true);
		}
		// Runs even when nothing was started, so the label always reads OFFLINE after Parar.
		lblStatus.setText("OFFLINE!");
	}
	
	@FXML
	private void handleConfig() {

	}
	
	private void visualizarCentralEmissao(@Observes(notifyObserver = Reception.IF_EXISTS) @CentralEmissao String status) {
		Platform.runLater(() -> lblStatus.setText(status));
	}

	/**
	 * Thread para iniciar a Central de Emissao.
	 *
	 */
	class ThreadComunicacao implements Runnable {
		@Override
		public void run() {
			// Runs on the processo thread, where iniciarComunicacao blocks until
			// finalizarComunicacao closes the listener. Integer.valueOf needs ce.cliente.porta as
			// a decimal string such as "9000"; null or other text throws NumberFormatException on
			// this thread.
			log.info("Iniciando a Central de Emissao na porta " + configCE.getConfiguracaoCentralEmissaoVO().getPortaClienteCE());
			canalImpressaoServidor.iniciarComunicacao(Integer.valueOf(configCE.getConfiguracaoCentralEmissaoVO().getPortaClienteCE()));
		}
	}
}
