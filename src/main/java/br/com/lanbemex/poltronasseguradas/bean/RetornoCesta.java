package br.com.lanbemex.poltronasseguradas.bean;

import java.util.List;

import br.com.lanbemex.service.domain.vo.CestaVOBean;

/** Result of a basket operation: the items processed and the message for the user (null if none). */
public class RetornoCesta {

	/**
	 * Both fields start null, and a caller that sets only one leaves the other null.
	 */
	private List<CestaVOBean> list;
	private String message;

	public List<CestaVOBean> getList() { return list; }
	public void setList(List<CestaVOBean> list) { this.list = list; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
