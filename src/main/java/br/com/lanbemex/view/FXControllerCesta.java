package br.com.lanbemex.view;

import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.view.concurrency.RJExecuterService;

import com.lanbemex.srvp.comm.returns.transporte.TipoPassagemVO;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import javax.inject.Inject;

/**
 * Base of the sale screens that can hold seats in the shopping basket ("cesta"). retieneAsiento
 * is true while the basket mode is on.
 */
public abstract class FXControllerCesta extends FXController {

	/**
	 * Style class marking the basket button while basket mode is on.
	 */
	private static final String SELECIONADA = "button_formapagamento_selecionada";

	/**
	 * The sale screen that calls the basket rules.
	 */
	public enum CestaController {
		VendaPassagens, VendaAberto
	}

	@Inject
	@RJDadosSessao
	protected DadosSessao dadosSessao;

	protected boolean retieneAsiento;

	@FXML
	protected CheckBox chkImpPosterior;

	@FXML
	protected IntegerValueTextField txtAgencia;

	@FXML
	protected ComboBox<TipoPassagemVO> cmbTipo;

	@FXML
	protected TextField txtNumPassageiro, txtDvPassageiro, txtSerie, txtSuSerie, txtDvSerie, txtUsuario;

	@FXML
	protected Button btnFormaPagamento, btnCestaCompras, btnDevolver, btnAnular, btnConsultarAgencia;

	@FXML
	protected Label lblTipo, lblSerie, lblUsuario, lblAgencia, lblNumPassageiro, lblDataVenda, lblAnulacaoDevolucao;

	@FXML
	protected DatePicker dpDataVenda;

	/**
	 * Hides the node and takes it out of the layout, or shows it again.
	 */
	protected void hiddenControl(Node node, Boolean hidden) {
		// hidden must not be null; it is unboxed.
		node.setVisible(!hidden);
		node.setManaged(!hidden);
	}

	/**
	 * Disables or enables the node on the FX thread.
	 */
	protected void disableControl(Node node, Boolean disable) {
		try {
			// Waits for the FX thread when called from a worker; runs at once on the FX thread.
			RJExecuterService.executeFutureFXNoReturn(() -> {
				node.setDisable(disable);
				return null;
			});
		} catch (Exception e) {
			trataExcecao(e);
		}
	}

	/**
	 * The print-later box is offered to users whose flag D2D158 is "S".
	 */
	protected void wimpdesVisible() {
		// A null flag hides the box too.
		hiddenControl(chkImpPosterior, !"S".equals(dadosSessao.getUsuarioSessao().getD2D158()));
	}

	/**
	 * Shows or hides the pre-printed ticket number fields; the open-ticket screen also has its
	 * series fields here.
	 */
	protected void wnpasVisible(CestaController screen, Boolean visible) {
		hiddenControl(lblNumPassageiro, !visible);
		hiddenControl(txtNumPassageiro, !visible);
		hiddenControl(txtDvPassageiro, !visible);
		if (screen == CestaController.VendaAberto) {
			hiddenControl(lblSerie, !visible);
			hiddenControl(txtSerie, !visible);
			hiddenControl(txtSuSerie, !visible);
			hiddenControl(txtDvSerie, !visible);
		}
	}

	/**
	 * Flips the basket mode and returns the new retieneAsiento. Users of type "A" never get the
	 * basket button. On load the mode comes from permission 14 (without it the mode ends off);
	 * otherwise the button is enabled and the mode toggles. In basket mode payment, refund and
	 * annulment are disabled and the basket button is marked. Both screens share these rules.
	 */
	protected boolean resetRetener(CestaController screen, boolean retiene, boolean load) {
		// Examples: a click with retiene false returns true and disables payment, refund and
		// annulment; on load with permission 14 retiene is kept, so false stays false; on load
		// without it the result is false.
		boolean anterior = retiene;
		// Disabled first; only users not of type "A" get it enabled again below.
		disableControl(btnCestaCompras, Boolean.TRUE);
		if (!"A".equals(dadosSessao.getUsuarioSessao().getCodigoTipoUsuario())) {
			if (!load) {
				disableControl(btnCestaCompras, Boolean.FALSE);
			} else if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro14()) {
				disableControl(btnCestaCompras, Boolean.FALSE);
				anterior = !anterior;
			} else {
				anterior = true;
			}
		}
		boolean cesta = !anterior;
		disableControl(btnFormaPagamento, cesta);
		disableControl(btnDevolver, cesta);
		disableControl(btnAnular, cesta);
		// Removed first so the class is present at most once.
		btnCestaCompras.getStyleClass().remove(SELECIONADA);
		if (cesta) {
			btnCestaCompras.getStyleClass().add(SELECIONADA);
		}
		return cesta;
	}
}
