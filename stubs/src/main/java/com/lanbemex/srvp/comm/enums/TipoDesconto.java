/* Stand-in for the AS400 host library (not available): who gave a sale's discount. */
package com.lanbemex.srvp.comm.enums;

public enum TipoDesconto {
	Passagem, Usuario
}
