package br.com.lanbemex.fx.fields;

import javafx.scene.control.ComboBox;

/**
 * The program's combo box.
 */
public class RJComboBox<T> extends ComboBox<T> {

}
