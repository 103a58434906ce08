/*
 * Works out change owed: the amount to pay comes from a TrocoParameter, the user types the amount
 * received, and the difference is shown as the change. Three BigDecimal properties are bound both
 * ways to currency text fields, so the values set by initializeTroco only reach the screen after
 * initBusinessLogic has made the bindings. The change field switches to a negative style when
 * received is below the amount to pay. Confirming with that style blocks with a message; otherwise
 * an event carrying received and change is fired, and the window closes.
 */
package br.com.lanbemex.troco.view;

import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.fx.fields.converters.CurrencyUnaryOperator;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.rjfx.utils.FXUtils;
import br.com.lanbemex.troco.bean.TrocoParameter;
import br.com.lanbemex.utils.BigDecimalUtils;
import br.com.lanbemex.vendapassagens.view.RetornoTroco;
import br.com.lanbemex.view.FXController;

import com.lanbemex.srvp.comm.returns.transporte.InformacaoTroco;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class TrocoViewController extends FXController {
    
    /**
     * These style classes are swapped on the change field, and handleTotalRecebido treats NEGATIVO
     * as meaning too little was received.
     */
    private static final String NORMAL = "troco_normal";
    private static final String NEGATIVO = "troco_negativo";
    
    private final ObjectProperty<BigDecimal> totalRecebido = new SimpleObjectProperty<>(this, "totalRecebido");
    private final ObjectProperty<BigDecimal> totalPagar = new SimpleObjectProperty<>(this, "totalPagar");
    private final ObjectProperty<BigDecimal> troco = new SimpleObjectProperty<>(this, "troco");
    
    @FXML
    private VBox root;
    @FXML
    private BigDecimalValueField txtTotalRecebido;
    @FXML
    private BigDecimalValueField txtTotalPagar;
    @FXML
    private BigDecimalValueField txtTroco;
    @FXML
    private MenuBar menuBarOpcoes;
    
    @Inject
    @RJNumberFormat
    private NumberFormat numberFormat;
    
    @Inject
    @RetornoTroco
    private Event<ParameterWindowEvent<InformacaoTroco>> eventRetornoTroco;
    
    @Override
    protected void initBusinessLogic() {
	// Turning off grouping keeps thousands separators out of the text written to the three fields.
	numberFormat.setGroupingUsed(false);
	CurrencyStringConverter currencyStringConverter = new CurrencyStringConverter(numberFormat);
	CurrencyUnaryOperator currencyUnaryOperatorPercent = new CurrencyUnaryOperator(currencyStringConverter, ',');
	txtTotalRecebido.initValueTextField(currencyStringConverter, BigDecimal.ZERO, currencyUnaryOperatorPercent);
	txtTotalPagar.initValueTextField(currencyStringConverter, BigDecimal.ZERO, currencyUnaryOperatorPercent);
	txtTroco.initValueTextField(currencyStringConverter, BigDecimal.ZERO, currencyUnaryOperatorPercent);
	// Each field and its property share one converter, so setTotalPagar and the other setters
	// update the visible text, and edits in the text update the properties.
	Bindings.bindBidirectional(txtTotalRecebido.textProperty(), totalRecebidoProperty(), currencyStringConverter);
	Bindings.bindBidirectional(txtTotalPagar.textProperty(), totalPagarProperty(), currencyStringConverter);
	Bindings.bindBidirectional(txtTroco.textProperty(), trocoProperty(), currencyStringConverter);

	// After a digit, comma or backspace the text is set to itself. The saved caret position is put
	// back only while it still lies within the new text.
	txtTotalRecebido.setOnKeyReleased(event -> {
	    if (event.getCode().isDigitKey() || (KeyCode.COMMA.equals(event.getCode())) || (KeyCode.BACK_SPACE.equals(event.getCode()))) {
		int caretPosition = txtTotalRecebido.getCaretPosition();
		txtTotalRecebido.setText(txtTotalRecebido.getText());
		if (txtTotalRecebido.getText().length() >= caretPosition) {
		    txtTotalRecebido.positionCaret(caretPosition);
		}
	    }
	});
	
	txtTotalRecebido.valueProperty().addListener((observable, oldValue, newValue) -> {
	    // Change is recomputed only from edits to the amount received, with null counting as zero.
	    // For example, received 50.00 and to pay 37.50 give 12.50, while received 30.00 gives
	    // -7.50.
	    BigDecimal totalRecebido = newValue == null ? BigDecimal.ZERO : newValue;
	    BigDecimal totalPagar = txtTotalPagar.getValue() == null ? BigDecimal.ZERO : txtTotalPagar.getValue();
	    setTroco(totalRecebido.subtract(totalPagar));
	});
	
	txtTroco.valueProperty().addListener((observable, oldValue, newValue) -> {
	    // The style comes from comparing received with the amount to pay, not from the sign of the
	    // change itself.
	    if (BigDecimalUtils.maiorIgual(txtTotalRecebido.getValue(), txtTotalPagar.getValue())) {
		FXUtils.switchStyle (txtTroco.getStyleClass(), NORMAL, NEGATIVO);
	    } else {
		FXUtils.switchStyle (txtTroco.getStyleClass(), NEGATIVO, NORMAL);
	    }
	});
	
	// Sets the starting style before any value has arrived.
	FXUtils.switchStyle (txtTroco.getStyleClass(), NORMAL, NEGATIVO);
	
	// Selecting all of the received text lets the first keystroke replace it.
	txtTotalRecebido.selectAll();
    }
    
    @Override
    protected Button getSairButton() {
	// This screen has no exit button of its own.
	return null;
    }
    
    @Override
    protected Pane getRoot() {
	return root;
    }
    
    /**
     * valor must not be null, because its toString is logged first.
     */
    public void initializeTroco(TrocoParameter parameter) {
	getLogger().info("[Troco] Valor a pagar: " + parameter.getValor().toString());
	// The amount to pay is set before the amount received, so the received listener subtracts the
	// new amount to pay. Received starts equal to it, and the change is then forced to zero, so
	// confirming at once accepts exact payment.
	setTotalPagar(parameter.getValor());
	setTotalRecebido(parameter.getValor());
	setTroco(BigDecimal.ZERO);
	txtTotalRecebido.selectAll();
    }
    
    @FXML
    private void handleTotalRecebido() {
	// The NEGATIVO style class is the only test for an amount that is too low. Otherwise the
	// amounts received and change are sent tagged with this window before it closes.
	if (txtTroco.getStyleClass().contains(NEGATIVO)) {
	    showMessageInfo(getMessageControl().getString("troco.valor_errado"));
	} else {
	    eventRetornoTroco.fire(new ParameterWindowEvent<>(new InformacaoTroco(getTotalRecebido(), getTroco()), getWindow()));
	    closeWindow();
	}
    }
    
    @Override
    protected MenuBar getMenuBar() {
	return menuBarOpcoes;
    }
    
    /**
     * These are plain JavaFX property accessors; the setters drive the bound text fields.
     */
    public final ObjectProperty<BigDecimal> totalRecebidoProperty() {
	return this.totalRecebido;
    }
    
    public final BigDecimal getTotalRecebido() {
	return this.totalRecebidoProperty().get();
    }
    
    public final void setTotalRecebido(final BigDecimal totalRecebido) {
	this.totalRecebidoProperty().set(totalRecebido);
    }
    
    public final ObjectProperty<BigDecimal> totalPagarProperty() {
	return this.totalPagar;
    }
    
    public final BigDecimal getTotalPagar() {
	return this.totalPagarProperty().get();
    }
    
    public final void setTotalPagar(final BigDecimal totalPagar) {
	this.totalPagarProperty().set(totalPagar);
    }
    
    public final ObjectProperty<BigDecimal> trocoProperty() {
	return this.troco;
    }
    
    public final BigDecimal getTroco() {
	return this.trocoProperty().get();
    }
    
    public final void setTroco(final BigDecimal troco) {
	this.trocoProperty().set(troco);
    }
    
}
