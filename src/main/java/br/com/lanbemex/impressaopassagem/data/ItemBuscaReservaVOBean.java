/*
 * Wraps one reservation search result in JavaFX string properties so a table can show and observe
 * it. The constructor that takes an ItemBuscaReserva, or a later call to setItemBuscaReserva,
 * keeps the source object and copies nine of its text fields into the matching properties. The
 * table columns then bind to the xxxProperty accessors. The copy runs one way: changing a property
 * afterwards does not touch the kept ItemBuscaReserva, and replacing the source copies every field
 * again.
 */
package br.com.lanbemex.impressaopassagem.data;

import com.lanbemex.srvp.comm.returns.transporte.ItemBuscaReserva;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemBuscaReservaVOBean {
	    
	/**
	 * Each property names this bean as its owner and uses its own field name as the property name;
	 * with no source set, each holds null.
	 */
	private final StringProperty tcNome = new SimpleStringProperty(this, "tcNome");
	private final StringProperty tcDocumento = new SimpleStringProperty(this, "tcDocumento");
	private final StringProperty tcGrupo = new SimpleStringProperty(this, "tcGrupo");
	private final StringProperty tcDataViagem = new SimpleStringProperty(this, "tcDataViagem");
	private final StringProperty tcServico = new SimpleStringProperty(this, "tcServico");
	private final StringProperty tcPoltrona = new SimpleStringProperty(this, "tcPoltrona");
	private final StringProperty tcOrigem = new SimpleStringProperty(this, "tcOrigem");
	private final StringProperty tcDestino = new SimpleStringProperty(this, "tcDestino");
	private final StringProperty tcPassagem = new SimpleStringProperty(this, "tcPassagem");
	
	/**
	 * Source record for the row, kept so that a selected row can hand back the full object rather
	 * than only the displayed texts; null after the no-argument constructor.
	 */
	private ItemBuscaReserva itemBuscaReserva;
	
	public ItemBuscaReservaVOBean(final ItemBuscaReserva itemBuscaReserva) {
		setItemBuscaReserva(itemBuscaReserva);
	}
	
	/**
	 * Leaves every property null and no source record; setItemBuscaReserva or the individual
	 * setters fill it later.
	 */
	public ItemBuscaReservaVOBean() {
	}

    /**
     * Returning the property itself, not its value, lets a TableColumn cell value factory bind to
     * it and redraw when the value changes.
     */
    public final StringProperty tcNomeProperty() {
        return tcNome;
    }

	public final String getTcNome() {
		return tcNomeProperty().get();
	}

	public final void setTcNome(final String tcNome) {
		tcNomeProperty().set(tcNome);
	}
	
	public final StringProperty tcDocumentoProperty() {
		return tcDocumento;
	}

	public final String getTcDocumento() {
		return tcDocumentoProperty().get();
	}

	public final void setTcDocumento(final String tcDocumento) {
		tcDocumentoProperty().set(tcDocumento);
	}
	
	public final StringProperty tcGrupoProperty() {
		return tcGrupo;
	}

	public final String getTcGrupo() {
		return tcGrupoProperty().get();
	}

	public final void setTcGrupo(final String tcGrupo) {
		tcGrupoProperty().set(tcGrupo);
	}
	
	public final StringProperty tcDataViagemProperty() {
		return tcDataViagem;
	}

	public final String getTcDataViagem() {
		return tcDataViagemProperty().get();
	}

	public final void setTcDataViagem(final String tcDataViagem) {
		tcDataViagemProperty().set(tcDataViagem);
	}
	
	public final StringProperty tcServicoProperty() {
		return tcServico;
	}

	public final String getTcServico() {
		return tcServicoProperty().get();
	}

	public final void setTcServico(final String tcServico) {
		tcServicoProperty().set(tcServico);
	}
	
	public final StringProperty tcPoltronaProperty() {
		return tcPoltrona;
	}

	public final String getTcPoltrona() {
		return tcPoltronaProperty().get();
	}

	public final void setTcPoltrona(final String tcPoltrona) {
		tcPoltronaProperty().set(tcPoltrona);
	}
	
	public final StringProperty tcOrigemProperty() {
		return tcOrigem;
	}

	public final String getTcOrigem() {
		return tcOrigemProperty().get();
	}

	public final void setTcOrigem(final String tcOrigem) {
		tcOrigemProperty().set(tcOrigem);
	}
	
	public final StringProperty tcDestinoProperty() {
		return tcDestino;
	}

	public final String getTcDestino() {
		return tcDestinoProperty().get();
	}

	public final void setTcDestino(final String tcDestino) {
		tcDestinoProperty().set(tcDestino);
	}
	
	public final StringProperty tcPassagemProperty() {
		return tcPassagem;
	}

	public final String getTcPassagem() {
		return tcPassagemProperty().get();
	}

	public final void setTcPassagem(final String tcPassagem) {
		tcPassagemProperty().set(tcPassagem);
	}

	public ItemBuscaReserva getItemBuscaReserva() {
		return itemBuscaReserva;
	}

	/**
	 * Stores the record before copying, so a null argument is stored and then throws
	 * NullPointerException at getNome, leaving every property at its previous value.
	 */
	public void setItemBuscaReserva(final ItemBuscaReserva itemBuscaReserva) {
		this.itemBuscaReserva = itemBuscaReserva;
		setTcNome(itemBuscaReserva.getNome());
		setTcDocumento(itemBuscaReserva.getDocumento());
		setTcGrupo(itemBuscaReserva.getGrupo());
		setTcDataViagem(itemBuscaReserva.getDataViagem());
		setTcServico(itemBuscaReserva.getServico());
		setTcPoltrona(itemBuscaReserva.getPoltrona());
		setTcOrigem(itemBuscaReserva.getOrigem());
		setTcDestino(itemBuscaReserva.getDestino());
		setTcPassagem(itemBuscaReserva.getPassagem());
	}
	
}
