package br.com.lanbemex.rjfx.model;

import java.io.Serializable;

/**
 * Marker of the screens' value objects.
 */
public interface IAbstractVO extends Serializable {

}
