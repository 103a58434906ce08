/* Stand-in for the AS400 host library (not available): kinds of report line that open a detail report. */
package com.lanbemex.srvp.comm.enums;

/** A line's key starts with the name of its kind, e.g. "AgenciaCtaCteItem:123". */
public enum RelatorioItemPadraoKey {

	AgenciaCtaCteTotal, AgenciaCtaCteItem;

	/** True when the key belongs to the agency current-account report. */
	public static boolean isChavePertenceRelAgenciaCtaCte(String chave) {
		if (chave != null) {
			for (RelatorioItemPadraoKey k : values()) {
				if (chave.startsWith(k.name())) {
					return true;
				}
			}
		}
		return false;
	}
}
