/* Stand-in for the AS400 host library (not available): purpose of a ticket query. */
package com.lanbemex.srvp.comm.enums;

public enum TipoConsultaPassagem {
	NORMAL, TROCA_PASSAGEM
}
