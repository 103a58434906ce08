/*
 * Event carrying a StatusEnum and optional String parameters. Each StatusEnum value pairs a
 * message key with a StyleStatusEnum, which in turn carries a style-class name, so a receiver can
 * look up both the text and the styling from the status alone.
 */
package br.com.lanbemex.principal.view.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

public class StatusEvent extends RJEvent {

	private final StatusEnum status;
	private final String[] parameters;
	
	/**
	 * With no extra arguments parameters is an empty array; an array passed directly is kept as
	 * the same reference, so later changes to it show through getParameters.
	 */
	public StatusEvent(StatusEnum status, String... parameters) {
		this.status = status;
		this.parameters = parameters;
	}
	
	public StatusEnum getStatus() {
		return status;
	}
	
	public String[] getParameters() {
		return parameters;
	}
	
	public static enum StyleStatusEnum {
		WARNING("status_events_warning"),
		NORMAL("status_events_normal"),
		CONECTADO("status_events_conectado");
		
		private final String styleName;

		private StyleStatusEnum(String styleName) {
			this.styleName = styleName;
		}
		
		public String getStyleName() {
			return styleName;
		}
	}
	
	/**
	 * Styles can repeat across statuses: CONECTANDO and AGENCIA both map to NORMAL.
	 */
	public static enum StatusEnum {
		DESCONECTADO("status.desconectado", StyleStatusEnum.WARNING),
		CONECTANDO("status.verificando_usuario", StyleStatusEnum.NORMAL),
		CONECTADO("status.usuario_logado", StyleStatusEnum.CONECTADO),
		AGENCIA("status.usuario_logado_agencia", StyleStatusEnum.NORMAL);
		private final String mensagem;
		private final StyleStatusEnum classe;
	
		private StatusEnum(String mensagem, StyleStatusEnum classe) {
			this.mensagem = mensagem;
			this.classe = classe;
		}
		
		public String getMensagem() {
			return mensagem;
		}

		public StyleStatusEnum getClasse() {
			return classe;
		}
	}

}
