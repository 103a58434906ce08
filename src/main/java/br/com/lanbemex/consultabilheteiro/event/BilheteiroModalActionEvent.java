/*
 * Event for opening a modal window. Besides the modal class and the parent window passed to
 * ModalActionEvent, it carries a map from each CabecalhoBilheteiroAgencia header to its list of
 * ItemBilheteiroAgencia items, which the opened view reads through getParam.
 */
package br.com.lanbemex.consultabilheteiro.event;

import br.com.lanbemex.principal.view.event.ModalActionEvent;

import com.lanbemex.srvp.comm.returns.transporte.CabecalhoBilheteiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemBilheteiroAgencia;

import java.util.List;
import java.util.Map;

import javafx.stage.Window;

public class BilheteiroModalActionEvent extends ModalActionEvent {

	private final Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> param;

	
	public BilheteiroModalActionEvent(Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> param, final Class clazzModal, final Window windowParent) {
		super(clazzModal, windowParent);
		this.param = param;
	}

	public Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> getParam() {
		return param;
	}

}
