package br.com.lanbemex.view.validator;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.Control;

import org.apache.logging.log4j.Logger;
import org.controlsfx.validation.ValidationResult;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

/**
 * Validation helpers on ControlsFX.
 */
public final class ValidatorUtils {

	private ValidatorUtils() {
	}

	/**
	 * Registers a validator that applies only while the trigger is true (a conditional required
	 * field): the control is validated again whenever the trigger changes.
	 */
	public static void registerValidator(ValidationSupport validationSupport, ObservableValue<Boolean> trigger, Control control,
			Validator<Object> validator, Logger logger) throws IllegalAccessException {
		// The trigger is read each time validation runs. While it is not TRUE (false or null), an
		// empty result counts as valid.
		validationSupport.registerValidator(control, false,
				(Control c, Object value) -> Boolean.TRUE.equals(trigger.getValue()) ? validator.apply(c, value) : new ValidationResult());
		// Without this listener, a change of trigger would leave the old result showing until the
		// control's own value changed.
		trigger.addListener((observable, oldValue, newValue) -> {
			logger.debug("Revalidating " + control.getId());
			validationSupport.revalidate(control);
		});
	}
}
