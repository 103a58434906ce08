/*
 * Wraps one DadosPassagem ticket record in JavaFX observable properties so that screen controls
 * can bind to and edit its fields. setDadospassagem keeps a reference to the record and copies its
 * values into the properties, turning some text flags into booleans and a country code into a
 * Pais. getDadosPassagem then writes a subset of the properties back into that same record and
 * returns it. setModalidade also writes straight onto the kept record. setDadospassagem must run
 * before getDadosPassagem or setModalidade, since both dereference the stored record.
 */
package br.com.lanbemex.consultapassagens.data;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.Pais;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;

import java.math.BigDecimal;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Each field has a triple of xxxProperty(), getXxx() (isXxx() for booleans) and setXxx(), the
 * JavaFX bean naming pattern that reflective lookups by property name depend on; the methods are
 * final, so subclasses cannot change that wiring.
 */
public class DadosPassagemVOBean {
    /**
     * Every property is created with this bean as owner and its own field name, so a listener or
     * binding can identify the source through getBean() and getName().
     */
    private final StringProperty fxServico = new SimpleStringProperty(this, "fxServico");
    private final StringProperty fxData = new SimpleStringProperty(this, "fxData");
    private final StringProperty fxHora = new SimpleStringProperty(this, "fxHora");
    private final StringProperty fxPoltrona = new SimpleStringProperty(this, "fxPoltrona");
    private final StringProperty fxDe = new SimpleStringProperty(this, "fxDe");
    private final StringProperty fxAte = new SimpleStringProperty(this, "fxAte");
    private final StringProperty fxDataViagem = new SimpleStringProperty(this, "fxDataViagem");
    private final StringProperty fxPrefixo1 = new SimpleStringProperty(this, "fxPrefixo1");
    private final StringProperty fxPrefixo2 = new SimpleStringProperty(this, "fxPrefixo2");
    private final StringProperty fxPrepro = new SimpleStringProperty(this, "fxPrepro");
    private final StringProperty fxFormaPagto1 = new SimpleStringProperty(this, "fxFormaPagto1");
    private final StringProperty fxFormaPagto2 = new SimpleStringProperty(this, "fxFormaPagto2");
    private final StringProperty fxVendido = new SimpleStringProperty(this, "fxVendido");
    private final StringProperty fxPreco = new SimpleStringProperty(this, "fxPreco");
    private final StringProperty fxDesconto1 = new SimpleStringProperty(this, "fxDesconto1");
    private final StringProperty fxDesconto2 = new SimpleStringProperty(this, "fxDesconto2");
    private final StringProperty fxAgencia = new SimpleStringProperty(this, "fxAgencia");
    private final StringProperty fxSeguro = new SimpleStringProperty(this, "fxSeguro");
    private final StringProperty fxTipoVenda = new SimpleStringProperty(this, "fxTipoVenda");
    private final StringProperty fxTaxa = new SimpleStringProperty(this, "fxTaxa");
    private final StringProperty fxPassPreImpresso1 = new SimpleStringProperty(this, "fxPassPreImpresso1");
    private final StringProperty fxPassPreImpresso2 = new SimpleStringProperty(this, "fxPassPreImpresso2");
    private final StringProperty fxPedagio = new SimpleStringProperty(this, "fxPedagio");
    private final StringProperty fxOutros = new SimpleStringProperty(this, "fxOutros");
    /**
     * Unlike the other discount and price fields, which stay as display text, fxDescontoP keeps a
     * BigDecimal and passes unchanged between the record and the property in both directions.
     */
    private final ObjectProperty<BigDecimal> fxDescontoP= new SimpleObjectProperty<>(this, "fxDescontoP");
    private final StringProperty fxDescontoD= new SimpleStringProperty(this, "fxDescontoD");
    private final StringProperty fxValor= new SimpleStringProperty(this, "fxValor");
    /**
     * fxPossuiSeguro is derived on load from the record's "S" flag, but getDadosPassagem never
     * writes it back.
     */
    private final BooleanProperty fxPossuiSeguro= new SimpleBooleanProperty(this, "fxPossuiSeguro");;
    /**
     * fxPossuiTaxa is derived from fxTaxa on load, and getDadosPassagem recomputes the record's
     * flag from fxTaxa rather than from this property, so setting it has no effect on write-back.
     */
    private final BooleanProperty fxPossuiTaxa= new SimpleBooleanProperty(this, "fxPossuiTaxa");;
    /**
     * fxPlataforma holds a single display string made of both platform values joined by " / ", not
     * the two values separately.
     */
    private final StringProperty fxPlataforma = new SimpleStringProperty(this, "fxPlataforma");
    private final StringProperty fxCodCliente = new SimpleStringProperty(this, "fxCodCliente");
    private final StringProperty fxClaseam = new SimpleStringProperty(this, "fxClaseam");
    /**
     * fxAgenciaImp is never filled by setDadospassagem, so it stays null until some caller sets
     * it.
     */
    private final ObjectProperty<Integer> fxAgenciaImp = new SimpleObjectProperty<>(this, "fxAgenciaImp");
    private final StringProperty fxSerie = new SimpleStringProperty(this, "fxSerie");
    private final StringProperty fxSubSerie = new SimpleStringProperty(this, "fxSubSerie");
    private final StringProperty fxSerieDv = new SimpleStringProperty(this, "fxSerieDv");
    private final StringProperty fxNumero = new SimpleStringProperty(this, "fxNumero");
    private final StringProperty fxNumeroDv = new SimpleStringProperty(this, "fxNumeroDv");
    private final BooleanProperty fxImpressaoPost = new SimpleBooleanProperty(this, "fxImpressaoPost");
    private final StringProperty fxSobeOnde = new SimpleStringProperty(this, "fxSobeOnde");
    private final StringProperty fxNome = new SimpleStringProperty(this, "fxNome");
    private final StringProperty fxUsuario = new SimpleStringProperty(this, "fxUsuario");
    private final StringProperty fxDoc1 = new SimpleStringProperty(this, "fxDoc1");
    private final StringProperty fxDoc2 = new SimpleStringProperty(this, "fxDoc2");
    private final StringProperty fxDoc3 = new SimpleStringProperty(this, "fxDoc3");
    /**
     * fxDoc4 holds a Pais value even though the record stores a text code; the getter converts it
     * back to that code.
     */
    private final ObjectProperty<Pais> fxDoc4 = new SimpleObjectProperty<>(this, "fxDoc4");
    
    /**
     * This is the record last passed to setDadospassagem, and it is null until that call.
     * getDadosPassagem mutates and returns this same instance rather than a copy, so anyone else
     * holding it sees the edits.
     */
    private DadosPassagem dadosPassagem;

    public final StringProperty fxServicoProperty() {
        return this.fxServico;
    }

    public final java.lang.String getFxServico() {
        return this.fxServicoProperty().get();
    }

    /**
     * A JavaFX set notifies listeners only when the value actually changes, and it throws a
     * RuntimeException while the property is bound. Binding any of these properties one-way would
     * therefore make setDadospassagem fail partway through.
     */
    public final void setFxServico(final java.lang.String fxServico) {
        this.fxServicoProperty().set(fxServico);
    } 

    public final StringProperty fxDataProperty() {
        return this.fxData;
    }

    public final java.lang.String getFxData() {
        return this.fxDataProperty().get();
    }

    public final void setFxData(final java.lang.String fxData) {
        this.fxDataProperty().set(fxData);
    }

	public final StringProperty fxHoraProperty() {
		return fxHora;
	}

	public final java.lang.String getFxHora() {
		return fxHoraProperty().get();
	}

	public final void setFxHora(final java.lang.String fxHora) {
		this.fxHoraProperty().set(fxHora);
	}

	public final StringProperty fxPoltronaProperty() {
		return fxPoltrona;
	}

	public final java.lang.String getFxPoltrona() {
		return fxPoltronaProperty().get();
	}

	public final void setFxPoltrona(java.lang.String fxPoltrona) {
		this.fxPoltronaProperty().set(fxPoltrona);
	}

	public final StringProperty fxDeProperty() {
		return fxDe;
	}

	public final java.lang.String getFxDe() {
		return fxDeProperty().get();
	}

	public final void setFxDe(final java.lang.String fxDe) {
		this.fxDeProperty().set(fxDe);
	}

	public final StringProperty fxAteProperty() {
		return fxAte;
	}

	public final java.lang.String getFxAte() {
		return fxAteProperty().get();
	}

	public final void setFxAte(final java.lang.String fxAte) {
		this.fxAteProperty().set(fxAte);
	}

	public final StringProperty fxDataViagemProperty() {
		return fxDataViagem;
	}

	public final java.lang.String getFxDataViagem() {
		return fxDataViagemProperty().get();
	}

	public final void setFxDataViagem(final java.lang.String fxDataViagem) {
		this.fxDataViagemProperty().set(fxDataViagem);
	}

	public final StringProperty fxPrefixo1Property() {
		return fxPrefixo1;
	}

	public final java.lang.String getFxPrefixo1() {
		return fxPrefixo1Property().get();
	}

	public final void setFxPrefixo1(final java.lang.String fxPrefixo1) {
		this.fxPrefixo1Property().set(fxPrefixo1);
	}

	public final StringProperty fxPrefixo2Property() {
		return fxPrefixo2;
	}

	public final java.lang.String getFxPrefixo2() {
		return fxPrefixo2Property().get();
	}

	public final void setFxPrefixo2(final java.lang.String fxPrefixo2) {
		this.fxPrefixo2Property().set(fxPrefixo2);
	}

	public final StringProperty fxPreproProperty() {
		return fxPrepro;
	}

	public final java.lang.String getFxPrepro() {
		return fxPreproProperty().get();
	}

	public final void setFxPrepro(java.lang.String fxPrepro) {
		this.fxPreproProperty().set(fxPrepro);
	}

	public final StringProperty fxFormaPagto1Property() {
		return fxFormaPagto1;
	}

	public final java.lang.String getFxFormaPagto1() {
		return fxFormaPagto1Property().get();
	}

	public final void setFxFormaPagto1(final java.lang.String fxFormaPagto1) {
		this.fxFormaPagto1Property().set(fxFormaPagto1);
	}

	public final StringProperty fxFormaPagto2Property() {
		return fxFormaPagto2;
	}

	public final java.lang.String getFxFormaPagto2() {
		return fxFormaPagto2Property().get();
	}

	public final void setFxFormaPagto2(final java.lang.String fxFormaPagto2) {
		this.fxFormaPagto2Property().set(fxFormaPagto2);
	}

	public final StringProperty fxVendidoProperty() {
		return fxVendido;
	}

	public final java.lang.String getFxVendido() {
		return fxVendidoProperty().get();
	}

	public final void setFxVendido(final java.lang.String fxVendido) {
		this.fxVendidoProperty().set(fxVendido);
	}

	public final StringProperty fxPrecoProperty() {
		return fxPreco;
	}

	public final java.lang.String getFxPreco() {
		return fxPrecoProperty().get();
	}

	public final void setFxPreco(final java.lang.String fxPreco) {
		this.fxPrecoProperty().set(fxPreco);
	}

	public final StringProperty fxDesconto1Property() {
		return fxDesconto1;
	}

	public final java.lang.String getFxDesconto1() {
		return fxDesconto1Property().get();
	}

	public final void setFxDesconto1(final java.lang.String fxDesconto1) {
		this.fxDesconto1Property().set(fxDesconto1);
	}

	public final StringProperty fxDesconto2Property() {
		return fxDesconto2;
	}

	public final java.lang.String getFxDesconto2() {
		return fxDesconto2Property().get();
	}

	public final void setFxDesconto2(final java.lang.String fxDesconto2) {
		this.fxDesconto2Property().set(fxDesconto2);
	}

	public final StringProperty fxAgenciaProperty() {
		return fxAgencia;
	}

	public final java.lang.String getFxAgencia() {
		return fxAgenciaProperty().get();
	}

	public final void setFxAgencia(final java.lang.String fxAgencia) {
		this.fxAgenciaProperty().set(fxAgencia);
	}

	public final StringProperty fxSeguroProperty() {
		return fxSeguro;
	}

	public final java.lang.String getFxSeguro() {
		return fxSeguroProperty().get();
	}

	public final void setFxSeguro(final java.lang.String fxSeguro) {
		this.fxSeguroProperty().set(fxSeguro);
	}

	public final StringProperty fxTipoVendaProperty() {
		return fxTipoVenda;
	}

	public final java.lang.String getFxTipoVenda() {
		return fxTipoVendaProperty().get();
	}

	public final void setFxTipoVenda(java.lang.String fxTipoVenda) {
		this.fxTipoVendaProperty().set(fxTipoVenda);
	}

	public final StringProperty fxTaxaProperty() {
		return fxTaxa;
	}

	public final java.lang.String getFxTaxa() {
		return fxTaxaProperty().get();
	}

	public final void setFxTaxa(final java.lang.String fxTaxa) {
		this.fxTaxaProperty().set(fxTaxa);
	}

	public final StringProperty fxPassPreImpresso1Property() {
		return fxPassPreImpresso1;
	}

	public final java.lang.String getFxPassPreImpresso1() {
		return fxPassPreImpresso1Property().get();
	}

	public final void setFxPassPreImpresso1(final java.lang.String fxPassPreImpresso1) {
		this.fxPassPreImpresso1Property().set(fxPassPreImpresso1);
	}

	public final StringProperty fxPassPreImpresso2Property() {
		return fxPassPreImpresso2;
	}

	public final java.lang.String getFxPassPreImpresso2() {
		return fxPassPreImpresso2Property().get();
	}

	public final void setFxPassPreImpresso2(final java.lang.String fxPassPreImpresso2) {
		this.fxPassPreImpresso2Property().set(fxPassPreImpresso2);
	}

	public final StringProperty fxPedagioProperty() {
		return fxPedagio;
	}

	public final java.lang.String getFxPedagio() {
		return fxPedagioProperty().get();
	}

	public final void setFxPedagio(final java.lang.String fxPedagio) {
		this.fxPedagioProperty().set(fxPedagio);
	}

	public final StringProperty fxOutrosProperty() {
		return fxOutros;
	}

	public final java.lang.String getFxOutros() {
		return fxOutrosProperty().get();
	}

	public final void setFxOutros(final java.lang.String fxOutros) {
		this.fxOutrosProperty().set(fxOutros);
	}

	public final ObjectProperty<BigDecimal> fxDescontoPProperty() {
		return fxDescontoP;
	}

	public final java.math.BigDecimal getFxDescontoP() {
		return fxDescontoPProperty().get();
	}

	public final void setFxDescontoP(final java.math.BigDecimal fxDescontoP) {
		this.fxDescontoPProperty().set(fxDescontoP);
	}

	public final StringProperty fxDescontoDProperty() {
		return fxDescontoD;
	}

	public final java.lang.String getFxDescontoD() {
		return fxDescontoDProperty().get();
	}

	public final void setFxDescontoD(final java.lang.String fxDescontoD) {
		this.fxDescontoDProperty().set(fxDescontoD);
	}

	public final StringProperty fxValorProperty() {
		return fxValor;
	}

	public final java.lang.String getFxValor() {
		return fxValorProperty().get();
	}

	public final void setFxValor(final java.lang.String fxValor) {
		this.fxValorProperty().set(fxValor);
	}

	public final StringProperty fxPlataformaProperty() {
		return fxPlataforma;
	}

	public final java.lang.String getFxPlataforma() {
		return fxPlataformaProperty().get();
	}

	public final void setFxPlataforma(final java.lang.String fxPlataforma) {
		this.fxPlataformaProperty().set(fxPlataforma);
	}

	public final StringProperty fxCodClienteProperty() {
		return fxCodCliente;
	}

	public final java.lang.String getFxCodCliente() {
		return fxCodClienteProperty().get();
	}

	public final void setFxCodCliente(final java.lang.String fxCodCliente) {
		this.fxCodClienteProperty().set(fxCodCliente);
	}

	public final StringProperty fxClaseamProperty() {
		return fxClaseam;
	}

	public final java.lang.String getFxClaseam() {
		return fxClaseamProperty().get();
	}

	public final void setFxClaseam(final java.lang.String fxClaseam) {
		this.fxClaseamProperty().set(fxClaseam);
	}

	public final StringProperty fxSerieProperty() {
		return fxSerie;
	}

	public final java.lang.String getFxSerie() {
		return fxSerieProperty().get();
	}

	public final void setFxSerie(final java.lang.String fxSerie) {
		this.fxSerieProperty().set(fxSerie);
	}

	public final StringProperty fxSubSerieProperty() {
		return fxSubSerie;
	}

	public final java.lang.String getFxSubSerie() {
		return fxSubSerieProperty().get();
	}

	public final void setFxSubSerie(final java.lang.String fxSubSerie) {
		this.fxSubSerieProperty().set(fxSubSerie);
	}

	public final StringProperty fxSerieDvProperty() {
		return fxSerieDv;
	}

	public final java.lang.String getFxSerieDv() {
		return fxSerieDvProperty().get();
	}

	public final void setFxSerieDv(final java.lang.String fxSerieDv) {
		this.fxSerieDvProperty().set(fxSerieDv);
	}

	public final StringProperty fxNumeroProperty() {
		return fxNumero;
	}

	public final java.lang.String getFxNumero() {
		return fxNumeroProperty().get();
	}

	public final void setFxNumero(final java.lang.String fxNumero) {
		this.fxNumeroProperty().set(fxNumero);
	}

	public final StringProperty fxNumeroDvProperty() {
		return fxNumeroDv;
	}

	public final java.lang.String getFxNumeroDv() {
		return fxNumeroDvProperty().get();
	}

	public final void setFxNumeroDv(final java.lang.String fxNumeroDv) {
		this.fxNumeroDvProperty().set(fxNumeroDv);
	}

    public final BooleanProperty fxImpressaoPostProperty() {
        return this.fxImpressaoPost;
    }

    /**
     * Boolean properties use the isXxx getter form, which the JavaFX bean pattern expects for
     * primitive booleans.
     */
    public final boolean isFxImpressaoPost() {
        return this.fxImpressaoPostProperty().get();
    }

    public final void setFxImpressaoPost(final boolean fxImpressaoPost) {
        this.fxImpressaoPostProperty().set(fxImpressaoPost);
    }

	public final StringProperty fxSobeOndeProperty() {
		return fxSobeOnde;
	}

	public final java.lang.String getFxSobeOnde() {
		return fxSobeOndeProperty().get();
	}

	public final void setFxSobeOnde(final java.lang.String fxSobeOnde) {
		this.fxSobeOndeProperty().set(fxSobeOnde);
	}

	public final StringProperty fxNomeProperty() {
		return fxNome;
	}

	public final java.lang.String getFxNome() {
		return fxNomeProperty().get();
	}

	public final void setFxNome(final java.lang.String fxNome) {
		this.fxNomeProperty().set(fxNome);
	}

	public final StringProperty fxUsuarioProperty() {
		return fxUsuario;
	}

	public final java.lang.String getFxUsuario() {
		return fxUsuarioProperty().get();
	}

	public final void setFxUsuario(final java.lang.String fxUsuario) {
		this.fxUsuarioProperty().set(fxUsuario);
	}

	public final StringProperty fxDoc1Property() {
		return fxDoc1;
	}

	public final java.lang.String getFxDoc1() {
		return fxDoc1Property().get();
	}

	public final void setFxDoc1(final java.lang.String fxDoc1) {
		this.fxDoc1Property().set(fxDoc1);
	}

	public final StringProperty fxDoc2Property() {
		return fxDoc2;
	}

	public final java.lang.String getFxDoc2() {
		return fxDoc2Property().get();
	}

	public final void setFxDoc2(final java.lang.String fxDoc2) {
		this.fxDoc2Property().set(fxDoc2);
	}

	public final StringProperty fxDoc3Property() {
		return fxDoc3;
	}

	public final java.lang.String getFxDoc3() {
		return fxDoc3Property().get();
	}

	public final void setFxDoc3(final java.lang.String fxDoc3) {
		this.fxDoc3Property().set(fxDoc3);
	}

	public final ObjectProperty<Pais> fxDoc4Property() {
		return fxDoc4;
	}

	/**
	 * The getter is asymmetric with its setter: it returns the Pais code as a String, not the Pais
	 * itself, and returns null when no country is set. getDadosPassagem relies on this to store a
	 * plain code back into the record.
	 */
	public final java.lang.String getFxDoc4() {
		return fxDoc4Property().get() == null ? null : fxDoc4Property().get().getCodigo();
	}

	/**
	 * The setter takes a Pais, so callers holding only a code must resolve it first, as
	 * setDadospassagem does with Pais.getByCodigo.
	 */
	public final void setFxDoc4(final Pais fxDoc4) {
		this.fxDoc4Property().set(fxDoc4);
	}

	public final ObjectProperty<Integer> fxAgenciaImpProperty() {
		return fxAgenciaImp;
	}

	/**
	 * Returns null unless a caller has set it; getDadosPassagem guards its toString call on this
	 * value with a try block for that reason.
	 */
	public final java.lang.Integer getFxAgenciaImp() {
		return fxAgenciaImpProperty().get();
	}

	public final void setFxAgenciaImp(final java.lang.Integer fxAgenciaImp) {
		this.fxAgenciaImpProperty().set(fxAgenciaImp);
	}

	public final BooleanProperty fxPossuiSeguroProperty() {
		return fxPossuiSeguro;
	}

	/**
	 * The value is true only when the loaded record's insurance flag was "S" in any letter case.
	 */
	public final boolean isFxPossuiSeguro() {
		return fxPossuiSeguroProperty().get();
	}

	public final void setFxPossuiSeguro(final boolean fxPossuiSeguro) {
		this.fxPossuiSeguroProperty().set(fxPossuiSeguro);
	}

	public final BooleanProperty fxPossuiTaxaProperty() {
		return fxPossuiTaxa;
	}

	/**
	 * The value is true when the loaded fee text was anything other than exactly "0,00".
	 */
	public final boolean isFxPossuiTaxa() {
		return fxPossuiTaxaProperty().get();
	}

	public final void setFxPossuiTaxa(final boolean fxPossuiTaxa) {
		this.fxPossuiTaxaProperty().set(fxPossuiTaxa);
	}
	
	/**
	 * Stores the record first and then copies it field by field through the setters. Each setter
	 * fires its listeners at once, so a listener can see some properties already updated while
	 * others still hold the previous ticket's values. The record must be non-null, and so must its
	 * insurance flag and fee text, because both are dereferenced without a check.
	 */
	public void setDadospassagem(DadosPassagem dadosPassagem) {
		this.dadosPassagem = dadosPassagem;
		
		this.setFxServico(dadosPassagem.getFxServico());
		this.setFxData(dadosPassagem.getFxData());
		this.setFxHora(dadosPassagem.getFxHora());
		this.setFxPoltrona(dadosPassagem.getFxPoltrona());
		this.setFxDe(dadosPassagem.getFxDe());
		this.setFxAte(dadosPassagem.getFxAte());
		this.setFxDataViagem(dadosPassagem.getFxDataViagem());
		this.setFxPrefixo1(dadosPassagem.getFxPrefixo1());
		this.setFxPrefixo2(dadosPassagem.getFxPrefixo2());
		this.setFxPrepro(dadosPassagem.getFxPrepro());
		this.setFxFormaPagto1(dadosPassagem.getFxFormaPagto1());
		this.setFxFormaPagto2(dadosPassagem.getFxFormaPagto2());
		this.setFxVendido(dadosPassagem.getFxVendido());
		this.setFxPreco(dadosPassagem.getFxPreco());
		this.setFxDesconto1(dadosPassagem.getFxDesconto1());
		this.setFxDesconto2(dadosPassagem.getFxDesconto2());
		this.setFxAgencia(dadosPassagem.getFxAgencia());
		this.setFxSeguro(dadosPassagem.getFxSeguro());
		this.setFxTipoVenda(dadosPassagem.getFxTipoVenda());
		this.setFxTaxa(dadosPassagem.getFxTaxa());
		this.setFxPassPreImpresso1(dadosPassagem.getFxPassPreImpresso1());
		this.setFxPassPreImpresso2(dadosPassagem.getFxPassPreImpresso2());
		this.setFxPedagio(dadosPassagem.getFxPedagio());
		this.setFxOutros(dadosPassagem.getFxOutros());
		this.setFxDescontoP(dadosPassagem.getFxDescontoP());
		this.setFxDescontoD(dadosPassagem.getFxDescontoD());
		this.setFxValor(dadosPassagem.getFxValor());
		// equalsIgnoreCase makes "S" and "s" count as insured; any other value, including an empty
		// string, gives false.
		this.setFxPossuiSeguro(dadosPassagem.getFxPossuiSeguro().equalsIgnoreCase("S"));
		// This is an exact text match using a comma decimal separator: "0,00" gives false, "12,50"
		// gives true, and "0.00" or "0" also give true.
		this.setFxPossuiTaxa(!dadosPassagem.getFxTaxa().equals("0,00"));
		// String concatenation turns a null part into the text "null". For example, platforms "3"
		// and "4" give "3 / 4", while "3" and null give "3 / null".
		this.setFxPlataforma(dadosPassagem.getFxPlataforma1()+" / "+dadosPassagem.getFxPlataforma2());
		this.setFxCodCliente(dadosPassagem.getFxCodCliente());
		this.setFxSerie(dadosPassagem.getFxSerie());
		this.setFxSubSerie(dadosPassagem.getFxSubSerie());
		this.setFxSerieDv(dadosPassagem.getFxSerieDv());
		this.setFxNumero(dadosPassagem.getFxNumero());
		this.setFxNumeroDv(dadosPassagem.getFxNumeroDv());
		// Unlike the insurance flag, this one is null-checked: null gives false, "S" or "s" gives
		// true, and anything else gives false.
		boolean impressaoPost = dadosPassagem.getFxImpressaoPost()==null ? false : dadosPassagem.getFxImpressaoPost().equalsIgnoreCase("S");
		this.setFxImpressaoPost(impressaoPost);
		this.setFxSobeOnde(dadosPassagem.getFxSobeOnde());
		this.setFxNome(dadosPassagem.getFxNome());
		this.setFxUsuario(dadosPassagem.getFxUsuario());
		this.setFxDoc1(dadosPassagem.getFxDoc1());
		this.setFxDoc2(dadosPassagem.getFxDoc2());
		this.setFxDoc3(dadosPassagem.getFxDoc3());
		// The record's text code is resolved to a Pais here, and getFxDoc4 converts it back to a
		// code on write-back.
		this.setFxDoc4(Pais.getByCodigo(dadosPassagem.getFxDoc4()));
		this.setFxClaseam(dadosPassagem.getFxClaseam());
	}
	
	/**
	 * Writes back only the fields listed below. Every other edited property, such as service, seat
	 * or price, leaves the record's loaded value untouched. It needs a prior setDadospassagem
	 * call, and it requires fxTaxa and fxNome to be non-null, since both are dereferenced.
	 */
	public DadosPassagem getDadosPassagem() {
		// The combined display string goes into the first platform field only, and the second
		// stays as loaded. For example, a ticket loaded with "3" and "4" comes back with
		// plataforma1 set to "3 / 4".
		dadosPassagem.setFxPlataforma1(this.getFxPlataforma());
		
		// When fxAgenciaImp is null, toString throws a NullPointerException, and the catch
		// swallows it, so the record keeps whatever agency value it already had.
		try {
			dadosPassagem.setFxAgenciaImp(this.getFxAgenciaImp().toString());
		} catch (Exception e) {}
		
		dadosPassagem.setFxSerie(this.getFxSerie());
		dadosPassagem.setFxSubSerie(this.getFxSubSerie());
		dadosPassagem.setFxNumero(this.getFxNumero());
		dadosPassagem.setFxUsuario(this.getFxUsuario());
		// The flag is rebuilt from the current fee text: "0,00" gives "N" and any other text gives
		// "S". This mirrors the load-time rule, so editing fxTaxa is what changes the stored flag.
		dadosPassagem.setFxPossuiTaxa(this.getFxTaxa().equals("0,00") ? "N" : "S");
		dadosPassagem.setFxDescontoP(this.getFxDescontoP());
		dadosPassagem.setFxDescontoD(this.getFxDescontoD());
		dadosPassagem.setFxDoc1(this.getFxDoc1());
		dadosPassagem.setFxDoc2(this.getFxDoc2());
		dadosPassagem.setFxDoc3(this.getFxDoc3());
		dadosPassagem.setFxDoc4(this.getFxDoc4());
		// Calling toString on a String returns the same value, so this call adds nothing except a
		// NullPointerException when fxNome is null.
		dadosPassagem.setFxNome(this.getFxNome().toString());
		dadosPassagem.setFxValor(this.getFxValor());
		
		// Converts the boolean back to the record's "S"/"N" form, so a flag that was null on load
		// returns as "N".
		dadosPassagem.setFxImpressaoPost(this.isFxImpressaoPost() ? "S" : "N");
		
		return dadosPassagem;
	}

	/**
	 * No property mirrors the modality; it goes straight onto the stored record, which must
	 * already have been set through setDadospassagem.
	 */
	public void setModalidade(Modalidade modalidade) {
		dadosPassagem.setModalidade(modalidade);
	}
}
