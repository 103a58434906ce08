/* Stand-in for the AS400 host library (not available): kind of agency current-account entry. */
package com.lanbemex.srvp.comm.enums;

/** LQ settlement, ND debit note, PG payment, NC credit note. */
public enum TipoAgenciaCtaCte {
	LQ, ND, PG, NC
}
