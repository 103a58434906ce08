/* Stand-in for the AS400 host library (not available): what to do with a cash movement. */
package com.lanbemex.srvp.comm.enums;

public enum Modo {
	VALIDAR, ANULAR, ELIMINAR
}
