/*
 * A JavaFX property bean that mirrors the fields of an ItemAlterarServico for a form:
 * setItemAlterarServico stores the item and copies its values into the properties, and
 * getItemAlterarServico builds an item from the stored one with the passenger fields written back
 * from the properties. The stored item reference is the only state the two methods share, so
 * setItemAlterarServico must run first; otherwise the clone call dereferences a null field.
 * Occupation goes both ways as text from MessageControl rather than as a code, and the boarding
 * place comes either from two location combos or from one free-text field.
 */
package br.com.lanbemex.alterarservico.data;

import br.com.lanbemex.messages.MessageControl;

import com.lanbemex.srvp.comm.enums.EstadoCivil;
import com.lanbemex.srvp.comm.enums.Ocupacao;
import com.lanbemex.srvp.comm.enums.Pais;
import com.lanbemex.srvp.comm.enums.Sexo;
import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.LocalDate;
import java.util.Calendar;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemAlterarServicoVOBean {

	/**
	 * Each property is created with this bean as owner and its own field name as property name, so
	 * listeners and bindings can tell which field changed.
	 */
	private final StringProperty	   tfServico	= new SimpleStringProperty(this, "tfServico");
	private final StringProperty	   tfData		= new SimpleStringProperty(this, "tfData");
	private final StringProperty	   tfOrigem		= new SimpleStringProperty(this, "tfOrigem");
	private final StringProperty	   tfPoltrona	= new SimpleStringProperty(this, "tfPoltrona");
	private final StringProperty	   tfTipo		= new SimpleStringProperty(this, "tfTipo");
	private final StringProperty	   tfDestino	= new SimpleStringProperty(this, "tfDestino");
	private final StringProperty	   tfBilheteiro	= new SimpleStringProperty(this, "tfBilheteiro");
	private final StringProperty	   tfAgencia	= new SimpleStringProperty(this, "tfAgencia");
	private final StringProperty	   tfPassagem	= new SimpleStringProperty(this, "tfPassagem");
	private final StringProperty	   tfOndeSobe	= new SimpleStringProperty(this, "tfOndeSobe");
	/**
	 * The two location properties are read back only when getItemAlterarServico is called with
	 * isUsarTabelasEMBDES true; otherwise tfOndeSobe is used.
	 */
	private final ObjectProperty<Localidade> cmbOndeSobe1	= new SimpleObjectProperty<Localidade>(this, "cmbOndeSobe1");
	private final ObjectProperty<Localidade> cmbOndeSobe2	= new SimpleObjectProperty<Localidade>(this, "cmbOndeSobe2");
	
	private final StringProperty		tfNome		= new SimpleStringProperty(this, "tfNome");
	private final StringProperty		tfTipoDoc	= new SimpleStringProperty(this, "tfTipoDoc");
	private final StringProperty		tfNumDoc	= new SimpleStringProperty(this, "tfNumDoc");
	/**
	 * Filled from the separate dataNasc argument of setItemAlterarServico rather than from the
	 * item, and getItemAlterarServico does not read it.
	 */
	private final ObjectProperty<LocalDate> dpDataNasc	= new SimpleObjectProperty<LocalDate>(this, "dpDataNasc");
	private final ObjectProperty<Pais> cmbNacionalidade	= new SimpleObjectProperty<Pais>(this, "cmbNacionalidade");
	private final ObjectProperty<Pais> cmbPais	= new SimpleObjectProperty<Pais>(this, "cmbPais");
	private final ObjectProperty<Sexo> cmbSexo	= new SimpleObjectProperty<Sexo>(this, "cmbSexo");
	private final ObjectProperty<EstadoCivil> cmbEstadoCivil	= new SimpleObjectProperty<EstadoCivil>(this, "cmbEstadoCivil");
	private final ObjectProperty<Ocupacao> cmbOcupacao	= new SimpleObjectProperty<Ocupacao>(this, "cmbOcupacao");
	
	/**
	 * Null until setItemAlterarServico is called; held by reference and used as the template that
	 * getItemAlterarServico clones.
	 */
	private ItemAlterarServico itemAlterarServico;

	/**
	 * Every field follows the same trio of property accessor, getter and setter, with get and set
	 * going through the property so controls bound to it see each change.
	 */
	public final StringProperty tfServicoProperty() {
		return this.tfServico;
	}
	
	public final java.lang.String getTfServico() {
		return this.tfServicoProperty().get();
	}
	
	public final void setTfServico(final java.lang.String tfServico) {
		this.tfServicoProperty().set(tfServico);
	}
	
	public final StringProperty tfDataProperty() {
		return this.tfData;
	}
	
	public final java.lang.String getTfData() {
		return this.tfDataProperty().get();
	}
	
	public final void setTfData(final java.lang.String tfData) {
		this.tfDataProperty().set(tfData);
	}
	
	public final StringProperty tfOrigemProperty() {
		return this.tfOrigem;
	}
	
	public final java.lang.String getTfOrigem() {
		return this.tfOrigemProperty().get();
	}
	
	public final void setTfOrigem(final java.lang.String tfOrigem) {
		this.tfOrigemProperty().set(tfOrigem);
	}
	
	public final StringProperty tfPoltronaProperty() {
		return this.tfPoltrona;
	}
	
	public final java.lang.String getTfPoltrona() {
		return this.tfPoltronaProperty().get();
	}
	
	public final void setTfPoltrona(final java.lang.String tfPoltrona) {
		this.tfPoltronaProperty().set(tfPoltrona);
	}
	
	public final StringProperty tfTipoProperty() {
		return this.tfTipo;
	}
	
	public final java.lang.String getTfTipo() {
		return this.tfTipoProperty().get();
	}
	
	public final void setTfTipo(final java.lang.String tfTipo) {
		this.tfTipoProperty().set(tfTipo);
	}
	
	public final StringProperty tfDestinoProperty() {
		return this.tfDestino;
	}
	
	public final java.lang.String getTfDestino() {
		return this.tfDestinoProperty().get();
	}
	
	public final void setTfDestino(final java.lang.String tfDestino) {
		this.tfDestinoProperty().set(tfDestino);
	}
	
	public final StringProperty tfBilheteiroProperty() {
		return this.tfBilheteiro;
	}
	
	public final java.lang.String getTfBilheteiro() {
		return this.tfBilheteiroProperty().get();
	}
	
	public final void setTfBilheteiro(final java.lang.String tfBilheteiro) {
		this.tfBilheteiroProperty().set(tfBilheteiro);
	}
	
	public final StringProperty tfAgenciaProperty() {
		return this.tfAgencia;
	}
	
	public final java.lang.String getTfAgencia() {
		return this.tfAgenciaProperty().get();
	}
	
	public final void setTfAgencia(final java.lang.String tfAgencia) {
		this.tfAgenciaProperty().set(tfAgencia);
	}
	
	public final StringProperty tfPassagemProperty() {
		return this.tfPassagem;
	}
	
	public final java.lang.String getTfPassagem() {
		return this.tfPassagemProperty().get();
	}
	
	public final void setTfPassagem(final java.lang.String tfPassagem) {
		this.tfPassagemProperty().set(tfPassagem);
	}
	
	public final StringProperty tfOndeSobeProperty() {
		return this.tfOndeSobe;
	}
	
	public final java.lang.String getTfOndeSobe() {
		return this.tfOndeSobeProperty().get();
	}
	
	public final void setTfOndeSobe(final java.lang.String tfOndeSobe) {
		this.tfOndeSobeProperty().set(tfOndeSobe);
	}
	
	public final ObjectProperty<Localidade> cmbOndeSobe1Property() {
		return this.cmbOndeSobe1;
	}
	
	public final Localidade getCmbOndeSobe1() {
		return this.cmbOndeSobe1Property().get();
	}
	
	public final void setCmbOndeSobe1(final Localidade cmbOndeSobe1) {
		this.cmbOndeSobe1Property().set(cmbOndeSobe1);
	}

	public final ObjectProperty<Localidade> cmbOndeSobe2Property() {
		return this.cmbOndeSobe2;
	}
	
	public final Localidade getCmbOndeSobe2() {
		return this.cmbOndeSobe2Property().get();
	}
	
	public final void setCmbOndeSobe2(final Localidade cmbOndeSobe2) {
		this.cmbOndeSobe2Property().set(cmbOndeSobe2);
	}

	public final StringProperty tfNomeProperty() {
		return this.tfNome;
	}
	
	public final java.lang.String getTfNome() {
		return this.tfNomeProperty().get();
	}
	
	public final void setTfNome(final java.lang.String tfNome) {
		this.tfNomeProperty().set(tfNome);
	}
	
	public final StringProperty tfTipoDocProperty() {
		return this.tfTipoDoc;
	}
	
	public final java.lang.String getTfTipoDoc() {
		return this.tfTipoDocProperty().get();
	}
	
	public final void setTfTipoDoc(final java.lang.String tfTipoDoc) {
		this.tfTipoDocProperty().set(tfTipoDoc);
	}
	
	public final StringProperty tfNumDocProperty() {
		return this.tfNumDoc;
	}
	
	public final java.lang.String getTfNumDoc() {
		return this.tfNumDocProperty().get();
	}
	
	public final void setTfNumDoc(final java.lang.String tfNumDoc) {
		this.tfNumDocProperty().set(tfNumDoc);
	}

	public final ObjectProperty<LocalDate> dpDataNascProperty() {
		return this.dpDataNasc;
	}
	
	public final LocalDate getDpDataNasc() {
		return this.dpDataNascProperty().get();
	}
	
	public final void setDpDataNasc(final LocalDate date) {
		this.dpDataNascProperty().set(date);
	}

	public final ObjectProperty<Pais> cmbNacionalidadeProperty() {
		return this.cmbNacionalidade;
	}
	
	public final Pais getCmbNacionalidade() {
		return this.cmbNacionalidadeProperty().get();
	}
	
	public final void setCmbNacionalidade(final Pais nacionalidade) {
		this.cmbNacionalidadeProperty().set(nacionalidade);
	}
	
	public final ObjectProperty<Pais> cmbPaisProperty() {
		return this.cmbPais;
	}
	
	public final Pais getCmbPais() {
		return this.cmbPaisProperty().get();
	}
	
	public final void setCmbPais(final Pais pais) {
		this.cmbPaisProperty().set(pais);
	}
	

	public final ObjectProperty<Sexo> cmbSexoProperty() {
		return this.cmbSexo;
	}
	
	public final Sexo getCmbSexo() {
		return this.cmbSexoProperty().get();
	}
	
	public final void setCmbSexo(final Sexo cmbSexo) {
		this.cmbSexoProperty().set(cmbSexo);
	}

	public final ObjectProperty<EstadoCivil> cmbEstadoCivilProperty() {
		return this.cmbEstadoCivil;
	}
	
	public final EstadoCivil getCmbEstadoCivil() {
		return this.cmbEstadoCivilProperty().get();
	}
	
	public final void setCmbEstadoCivil(final EstadoCivil cmbEstadoCivil) {
		this.cmbEstadoCivilProperty().set(cmbEstadoCivil);
	}
	
	public final ObjectProperty<Ocupacao> cmbOcupacaoProperty() {
		return this.cmbOcupacao;
	}
	
	public final Ocupacao getCmbOcupacao() {
		return this.cmbOcupacaoProperty().get();
	}
	
	/**
	 * Writes the occupation property; setItemAlterarServico calls it when an occupation's message
	 * text matches the item's occupation.
	 */
	public final void setTfOcupacao(final Ocupacao cmbOcupacao) {
		this.cmbOcupacaoProperty().set(cmbOcupacao);
	}

	
	/**
	 * Returns an item carrying the form's passenger data; cal, when non-null, supplies the fen
	 * date, mc turns the occupation into text, and the flag picks the boarding-place source.
	 */
	public ItemAlterarServico getItemAlterarServico(Calendar cal, MessageControl mc, boolean isUsarTabelasEMBDES) {
		ItemAlterarServico item = null;
		try {
			// Works on the result of clone(); when that throws CloneNotSupportedException it falls
			// back to the stored instance, so the setters below then change the stored item
			// itself.
			item = this.itemAlterarServico.clone();
		} catch (CloneNotSupportedException e) {
			item = this.itemAlterarServico;
		} 
		String ondeSobe = "";
		if (isUsarTabelasEMBDES) {
			try {
				// Each code is left-padded with zeros to at least four characters and the two are
				// joined by a space, e.g. codes 12 and 345 give "0012 0345"; a longer code is kept
				// whole. If either combo is null, getCodigo throws before setOndeSobe, the empty
				// catch swallows it, and the item keeps its earlier boarding place.
				ondeSobe = getCmbOndeSobe1().getCodigo()+"";
				while (ondeSobe.length()<4) ondeSobe = "0"+ondeSobe;
				String ondeSobe2 = getCmbOndeSobe2().getCodigo()+"";
				while (ondeSobe2.length()<4) ondeSobe2 = "0"+ondeSobe2;
				ondeSobe = ondeSobe + " " + ondeSobe2;
				item.setOndeSobe(ondeSobe);
			} catch (Exception e) {}
		} else {
			// The free text is copied as it stands, including null or an empty string.
			item.setOndeSobe(getTfOndeSobe());
		}
		// Name and document fields are always copied, even when null, unlike the combo-backed
		// fields below.
		item.setNome(getTfNome());
		item.setTipoDoc(getTfTipoDoc());
		item.setNumDoc(getTfNumDoc());
		
		// A null calendar leaves the item's existing fen date unchanged.
		if (cal!=null) {
			item.setFenDate(cal.getTime());
		}
		// Each combo left empty keeps the code the item already had instead of clearing it.
		if (getCmbNacionalidade()!=null) {
			item.setNacionalidade(getCmbNacionalidade().getCodigo());
		}
		if (getCmbPais()!=null) {
			item.setPais(getCmbPais().getCodigo());
		}
		if (getCmbSexo()!=null) {
			item.setSexo(getCmbSexo().getCodigo());
		}
		
		if (getCmbEstadoCivil()!=null) {
			item.setEstadoCivil(getCmbEstadoCivil().getCodigo());
		}
		
		if (getCmbOcupacao()!=null) {
			// Occupation is stored as the message text for the enum's property key, not as a code;
			// setItemAlterarServico reverses this by comparing that text.
			item.setOcupacao(mc.getString(getCmbOcupacao().getProperty()));
		}
		
		return item;
	}

	/**
	 * Loads an item into the form: keeps the reference, then fills every property from the item
	 * except the birth date, which comes from dataNasc.
	 */
	public void setItemAlterarServico(ItemAlterarServico item, LocalDate dataNasc, MessageControl mc) {
		this.itemAlterarServico = item; //qdo o item  submetido foi modificado, esta variavel eh modificada tb.
		
		setTfServico(item.getServico());
		setTfData(item.getDataViagem());
		// Origin and destination are shown as "code - description", e.g. code 10 with description
		// Centro gives "10 - Centro"; both locations must be non-null or this throws.
		setTfOrigem(item.getLocalidadeDe().getCodigo()+" - "+item.getLocalidadeDe().getDescription());
		setTfPoltrona(item.getPoltrona());
		setTfTipo(item.getTipoMov());
		setTfDestino(item.getLocalidadeAte().getCodigo()+" - "+item.getLocalidadeAte().getDescription());
		setTfBilheteiro(item.getCaixa());
		// Concatenation with an empty string turns the agency value into its text form for the
		// string property.
		setTfAgencia(item.getAgencia()+"");
		setTfPassagem(item.getNumeroPassagem());
		// The combos take the item's boarding locations directly, which getItemAlterarServico
		// later reads back for the padded code string.
		setCmbOndeSobe1(item.getOrigemOndeSobe());
		setCmbOndeSobe2(item.getDestinoOndeSobe());
		
		setTfNome(item.getNome());
		setTfTipoDoc(item.getTipoDoc());
		setTfNumDoc(item.getNumDoc()); //TODO: deixar editar ...

		setDpDataNasc(dataNasc);
		// Stored codes are mapped back to enum values through each enum's getByCodigo lookup.
		setCmbNacionalidade(Pais.getByCodigo(item.getNacionalidade()));
		setCmbPais(Pais.getByCodigo(item.getPais()));
		setCmbSexo(Sexo.getByCodigo(item.getSexo()));
		setCmbEstadoCivil(EstadoCivil.getByCodigo(item.getEstadoCivil()));
		// Every occupation is checked against the item's text ignoring case, so if several match
		// the last one wins and if none match the property keeps its previous value. Any
		// exception, such as a null message text, stops the loop silently and keeps whatever was
		// set so far.
		try {
			for (Ocupacao ocu : Ocupacao.values()) {
				if (mc.getString(ocu.getProperty()).equalsIgnoreCase(item.getOcupacao())) {
					setTfOcupacao(ocu);
				}
			}
		} catch (Exception e) {}
		
	}

}
