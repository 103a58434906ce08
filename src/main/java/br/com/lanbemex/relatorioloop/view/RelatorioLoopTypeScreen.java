package br.com.lanbemex.relatorioloop.view;

/**
 * The screens a drill-down report comes from.
 */
public enum RelatorioLoopTypeScreen {

	/**
	 * The only constant. RelatorioLoopParameter takes it but does not keep it.
	 */
	AGENCIA_CTA_CTE
}
