/*
 * Carries the search request for the ticket printing screen: the Modalidade that picks the screen
 * kind, a name, a document number and a flag telling whether the document number is used. These
 * four are fixed at construction; only the reservation item can be set afterwards.
 */
package br.com.lanbemex.impressaopassagem.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.ItemBuscaReserva;

public class ImpressaoPassagemEvent extends RJEvent {
	
	private final Modalidade telaImpressaoPassagem;
	private final String nome;
	private final String numDoc;
	private final boolean isNumDoc;
	
	private ItemBuscaReserva itemBuscaReserva;
		
	public ImpressaoPassagemEvent(final Modalidade telaImpressaoPassagem, final String nome, final String numDoc, final boolean isNumDoc) {
		this.telaImpressaoPassagem = telaImpressaoPassagem;
		this.nome = nome;
		this.numDoc = numDoc;
		this.isNumDoc = isNumDoc;
		// No item is chosen yet when the event is built.
		this.itemBuscaReserva = null;
	}

	public String getNome() {
		return nome;
	}

	public String getNumDoc() {
		return numDoc;
	}

	public Modalidade getTelaImpressaoPassagem() {
		return telaImpressaoPassagem;
	}

	public boolean isNumDoc() {
		return isNumDoc;
	}

	public ItemBuscaReserva getItemBuscaReserva() {
		return itemBuscaReserva;
	}

	public void setItemBuscaReserva(final ItemBuscaReserva itemBuscaReserva) {
		this.itemBuscaReserva = itemBuscaReserva;
	}

}
