/*
 * Shows a reservation or a sale receipt in text fields and prints it. The view calls initialize
 * with a ReservaParameter, which is kept as the print record and copied into the bean behind the
 * fields. All printing goes through imprimirComprovante, which submits an RJTask. With the fiscal
 * printer enabled and the user's D2D158 flag "S", the task fires an ImpressaoPosterior event;
 * otherwise it fills and prints one of three Jasper reports. A successful task closes the window,
 * so both the exit and print buttons end the scene after printing.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.ecf.ImpressaoPassagemFiscalVO;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.poltronasseguradas.view.CestaRetorno;
import br.com.lanbemex.service.domain.vo.ReservaParameter;
import br.com.lanbemex.utils.files.SystemFileUtils;
import br.com.lanbemex.vendafiscal.service.impl.ImpressaoPosterior;
import br.com.lanbemex.vendapassagens.data.ReservaVOBean;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.RodapeMapaViagem;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Exibe os dados da reserva ou o comprovante de venda e imprime o comprovante
 * 
 */
@SuppressWarnings("restriction")
@RJSceneScope
public class ReservaViewController extends FXController {

	/**
	 * Set by initialize and read by every print path. The report helpers also write flags and text
	 * into it before it becomes the report's only record, so those changes persist into later
	 * prints.
	 */
	private ReservaParameter impressao;

	@FXML
	private VBox root;
	@FXML
	private MenuBar menuBarOpcoes;

	@FXML
	private TextField txtNome;
	@FXML
	private TextField txtDocumento;
	@FXML
	private TextField txtDe;
	@FXML
	private TextField txtPara;
	@FXML
	private TextField txtServico;
	@FXML
	private TextField txtData;
	@FXML
	private TextField txtPoltrona;
	@FXML
	private TextField txtOndeSobe;
	@FXML
	private TextField txtComprovante;
	@FXML
	private TextField txtDeHora;
	@FXML
	private TextField txtParaHora;
	@FXML
	private TextField txtLocalizador;
	@FXML
	private TextField txtInfo1;
	@FXML
	private TextArea txtInfo2;
	@FXML
	private TextField txtDataHora;
	@FXML
	private Label lblLocalizador;

	@FXML
	private Button btnSaida;
	@FXML
	private Button btnImprimir;
	@FXML
	private Button btnImprimirCupom;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@CestaRetorno
	private Event<String> cestaEvent;

	/**
	 * Its properties are bound both ways to the text fields in initializeFX, so setReservaVOBean
	 * in initialize fills the screen.
	 */
	private final ReservaVOBean reservaVOBean = new ReservaVOBean();

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {

		txtNome.textProperty().bindBidirectional(reservaVOBean.nomeProperty());
		txtDocumento.textProperty().bindBidirectional(reservaVOBean.documentoProperty());
		txtDe.textProperty().bindBidirectional(reservaVOBean.origemProperty());
		txtPara.textProperty().bindBidirectional(reservaVOBean.destinoProperty());
		txtServico.textProperty().bindBidirectional(reservaVOBean.servicoProperty());
		txtData.textProperty().bindBidirectional(reservaVOBean.dataProperty());
		txtPoltrona.textProperty().bindBidirectional(reservaVOBean.poltronaProperty());
		txtOndeSobe.textProperty().bindBidirectional(reservaVOBean.ondeSobeProperty());
		txtComprovante.textProperty().bindBidirectional(reservaVOBean.comprovanteProperty());
		txtDeHora.textProperty().bindBidirectional(reservaVOBean.origemHoraProperty());
		txtParaHora.textProperty().bindBidirectional(reservaVOBean.destinoHoraProperty());
		txtLocalizador.textProperty().bindBidirectional(reservaVOBean.localizadorProperty());
		txtInfo1.textProperty().bindBidirectional(reservaVOBean.info1Property());
		txtInfo2.textProperty().bindBidirectional(reservaVOBean.info2Property());
		txtDataHora.textProperty().bindBidirectional(reservaVOBean.dataHoraProperty());

		// The localizer label and field are shown only when the session modality is not Reserva.
		if (dadosSessao.getModalidade().equals(Modalidade.Reserva)) {
			lblLocalizador.setVisible(Boolean.FALSE);
			txtLocalizador.setVisible(Boolean.FALSE);
		} else {
			lblLocalizador.setVisible(Boolean.TRUE);
			txtLocalizador.setVisible(Boolean.TRUE);
		}
	}

	/**
	 * Must run before any print handler, because imprimirComprovante and the report helpers
	 * dereference impressao. With the fiscal printer active and D2D158 "S", nothing prints here.
	 * Otherwise, a non-reservation whose configuration has ComprovanteImpressaoPost set prints at
	 * once, and the window closes on success.
	 */
	public void initialize(ReservaParameter parameter) {
		impressao = parameter;
		reservaVOBean.setReservaVOBean(parameter);

		if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech() && dadosSessao.getUsuarioSessao().getD2D158().equals("S")) {
			// The parameter's modality is compared by its code, while the session modality is
			// compared as an enum.
			if (!impressao.getModalidade().equals(Modalidade.Reserva.getCodigo())) {
				if (impressao.isImpressaoPosterior()) {
				}
			}
		} else {
			if (!impressao.getModalidade().equals(Modalidade.Reserva.getCodigo())) {
				if (dadosSessao.getConfiguracaoVO().getComprovanteImpressaoPost()) {
					imprimirComprovante(Boolean.TRUE);
				}
			}
		}
	}

	protected Button getSairButton() {
		return btnSaida;
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

	protected Pane getRoot() {
		return root;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.com.lanbemex.view.FXController#cleanUp()
	 */
	@Override
	protected void cleanUp() {
		// Notifies observers of the @CestaRetorno event with an empty string when the scene is
		// cleaned up.
		cestaEvent.fire("");
	}

	/**
	 * Leaving also prints, with the client-copy flag false. That flag reaches only the fiscal
	 * event, so the report branches print the same document as the print button.
	 */
	@FXML
	private void handleSair() {
		imprimirComprovante(Boolean.FALSE);
	}

	@FXML
	private void handleImprimirComprovante() {
		imprimirComprovante(Boolean.TRUE);
	}

	@FXML
	private void handleImprimirCupom() {
	}
	
	/**
	 * Observers of this event do the fiscal printing; this controller only builds and fires the
	 * ImpressaoPassagemFiscalVO.
	 */
	@Inject
	@ImpressaoPosterior
	private Event<ImpressaoPassagemFiscalVO> eventImpressaoPosterior;

	@Inject
	private SystemFileUtils systemFileUtils;
	
	private void imprimirComprovante(boolean imprimirComprovanteCliente) {

		RJTask<Void> task = new RJTask<Void>() {

			@Override
			protected void executedWithSuccess(Void result) throws Exception {
				closeWindow();
			}

			protected void executedWithException(Throwable exception) {
				trataExcecao(exception);
			}

			@Override
			protected Void call() throws Exception {
				// Branch order decides the output. The fiscal event takes precedence over every
				// report, and the old voucher setting over 40 columns. For example, with
				// VoucherImpressaoAntigo and Imp40Cols both true, ReservaAntigo is printed.
				if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech() && dadosSessao.getUsuarioSessao().getD2D158().equals("S")) {

					ImpressaoPassagemFiscalVO impressaoPassagemFiscalVO = new ImpressaoPassagemFiscalVO(impressao.getVendaPassagemVO(),
							impressao.getConfirmacaoVendaReservaPassagem(), imprimirComprovanteCliente);

					eventImpressaoPosterior.fire(impressaoPassagemFiscalVO);

				} else {

					if (dadosSessao.getConfiguracaoVO().getVoucherImpressaoAntigo()) {
						impresionVieja();
					} else if (dadosSessao.getConfiguracaoVO().getImp40Cols()) {
						impresionNueva2();
					} else {
						impresionNueva();
					}
				}
				return null;
			}
		};
		
		RJExecuterService.submit(task, getRoot());
	}

	private void impresionNueva() {
		HashMap<String, Object> param = new HashMap<>();
		List<ReservaParameter> list = new ArrayList<>();

		// The path is the home directory, then the separator, then logomarca.jpg. The "logo" key
		// is added only when that file exists; otherwise the map stays empty.
		File logo = new File(systemFileUtils.getHomeApp() + systemFileUtils.getFilePathSeparator() + "logomarca.jpg");
		
		if(logo.exists()){
			param.put("logo", logo.getAbsolutePath());
		}

		// Open-sale display needs all three conditions: a VendaAberto or VendaAbertoAgencia code,
		// a later print (isImpressaoPosterior), and D2D110 equal to "S".
		if ((impressao.getModalidade().equals(Modalidade.VendaAberto.getCodigo())
				|| impressao.getModalidade().equals(Modalidade.VendaAbertoAgencia.getCodigo()))
				&& impressao.isImpressaoPosterior() && dadosSessao.getUsuarioSessao().getD2D110().equals("S")) {
			impressao.setExibeVendaEmAberto(Boolean.TRUE);
		}

		// When D2D90 is "T", the localizer is shown on the printout. Neither flag is set back to
		// false here, so once TRUE it stays TRUE.
		if (dadosSessao.getUsuarioSessao().getD2D90().equals("T")) {
			impressao.setExibeLocalizador(Boolean.TRUE);
		}

		StringBuilder sb = new StringBuilder();

		// Each footer description is followed by a newline, in the map's values() order. For
		// example, footers "A" and "B" give "A\nB\n", and an empty map gives an empty observation.
		for (RodapeMapaViagem rodape : dadosSessao.getRodapeMapaViagem().values()) {
			sb.append(rodape.getDescription()).append("\n");
		}

		impressao.setObservacao(sb.toString());

		list.add(impressao);

		impression(param, list, "Reserva");
	}

	private void impresionNueva2() {
		
		HashMap<String, Object> param = new HashMap<>();
		
		List<ReservaParameter> list = new ArrayList<>();

		StringBuilder emp = new StringBuilder();

		// Each company adds four lines: its description, "CNPJ: " with getEmCNPJ, "Tel: " with
		// getEmIMUN, then a blank line. Two companies give eight lines.
		for (Empresa empresa : dadosSessao.getEmpresas().values()) {
			emp.append(empresa.getDescription()).append("\n");
			emp.append("CNPJ: " + empresa.getEmCNPJ()).append("\n");
			emp.append("Tel: " + empresa.getEmIMUN()).append("\n");
			emp.append("\n");
		}

		impressao.setEmpresas(emp.toString());
		list.add(impressao);

		impression(param, list, "Reserva40Col");
	}

	/**
	 * The old layout gets the record unchanged and an empty parameter map.
	 */
	private void impresionVieja() {
		HashMap<String, Object> param = new HashMap<>();
		List<ReservaParameter> list = new ArrayList<>();

		list.add(impressao);

		impression(param, list, "ReservaAntigo");
	}
	
	/**
	 * Fills the named report from /reports/<name>.jasper with the single parameter as its only
	 * record, then prints it without a dialog. A JRException is logged and rethrown, so the task
	 * fails and the window stays open.
	 */
	private void impression(HashMap<String, Object> param, List<ReservaParameter> list, String relatorio) {
		
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = JasperFillManager.fillReport(ReservaViewController.class.getResourceAsStream("/reports/" + relatorio +".jasper"), param, new JRBeanCollectionDataSource(list));
			JasperPrintManager.printReport(jasperPrint, false);
		} catch (JRException e) {
			getLogger().error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
