package br.com.lanbemex.fx.fields;

import java.math.BigDecimal;

/**
 * Money or percentage field; initialised by its screen with a CurrencyStringConverter.
 */
public class BigDecimalValueField extends ValueTextField<BigDecimal> {

}
