/*
 * Report event whose payload is a list of strings; typeScreen stays null because the
 * three-argument super constructor is used.
 */
package br.com.lanbemex.principal.view.event;

import java.util.List;

import javafx.stage.Window;

public class RelatorioActionEvent extends RelatorioActionParameterEvent<List<String>>{

	public RelatorioActionEvent(String titulo, Window parentWindow, List<String> relatorio) {
		super(titulo, parentWindow, relatorio);
	}
	
}
