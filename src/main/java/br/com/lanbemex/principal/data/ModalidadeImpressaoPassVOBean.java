/*
 * Observable state made of two strings, a boolean flag and a Grupo, each held in its own JavaFX
 * property. Every getter and setter goes through its property accessor, so a control bound to a
 * property and code using the plain accessors share one value. The properties are final, so a
 * binding made once stays attached for the life of the instance.
 */
package br.com.lanbemex.principal.data;

import br.com.lanbemex.model.basic.Grupo;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ModalidadeImpressaoPassVOBean {

    private final StringProperty tfNome = new SimpleStringProperty(this, "tfNome");
    private final StringProperty tfDocumento = new SimpleStringProperty(this, "tfDocumento");
    /**
     * Starts false, the SimpleBooleanProperty default, while the three object-valued properties
     * start null until set.
     */
    private final BooleanProperty chkPorNumPass = new SimpleBooleanProperty(this, "chkPorNumPass");
    
    private final ObjectProperty<Grupo> cbGrupoImpPass  = new SimpleObjectProperty<Grupo>(this, "cbGrupoImpPass");

	public final StringProperty tfNomeProperty() {
		return this.tfNome;
	}
	

	public final String getTfNome() {
		return this.tfNomeProperty().get();
	}
	

	public final void setTfNome(final String tfNome) {
		this.tfNomeProperty().set(tfNome);
	}
	

	public final StringProperty tfDocumentoProperty() {
		return this.tfDocumento;
	}
	

	public final String getTfDocumento() {
		return this.tfDocumentoProperty().get();
	}
	

	public final void setTfDocumento(final String tfDocumento) {
		this.tfDocumentoProperty().set(tfDocumento);
	}
	

	public final BooleanProperty chkPorNumPassProperty() {
		return this.chkPorNumPass;
	}
	

	public final boolean isChkPorNumPass() {
		return this.chkPorNumPassProperty().get();
	}
	

	public final void setChkPorNumPass(final boolean chkPorNumPass) {
		this.chkPorNumPassProperty().set(chkPorNumPass);
	}
	

	public final ObjectProperty<Grupo> cbGrupoImpPassProperty() {
		return this.cbGrupoImpPass;
	}
	

	public final Grupo getCbGrupoImpPass() {
		return this.cbGrupoImpPassProperty().get();
	}
	

	/**
	 * Accepts null; getCbGrupoImpPass then returns null.
	 */
	public final void setCbGrupoImpPass(final Grupo cbGrupoImpPass) {
		this.cbGrupoImpPassProperty().set(cbGrupoImpPass);
	}

}
