package br.com.lanbemex.rjfx.model;

import java.io.Serializable;

/**
 * Data with a code and a description, as listed in combo boxes.
 */
public interface IHasCodeAndDescription<T> extends Serializable {

	T getCodigo();

	String getDescription();
}
