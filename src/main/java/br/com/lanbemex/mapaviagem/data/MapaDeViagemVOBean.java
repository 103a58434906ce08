/*
 * Holds the editable state of one MapaDeViagemVO as JavaFX observable properties, so UI controls
 * can bind to each field and listeners can react to changes. Data enters through
 * setMapaDeViagemVO, which copies every VO field into its property, and leaves through
 * getMapaDeViagemVO, which builds a new VO from the current property values. The date is handled
 * apart from the other fields: the bean keeps it as a LocalDate, the VO takes a Calendar, and
 * callers pass the date in explicitly in each direction. Every other member is a standard
 * property/getter/setter triple over one field.
 */
package br.com.lanbemex.mapaviagem.data;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;
import com.lanbemex.srvp.comm.returns.transporte.Onibus;
import com.lanbemex.srvp.comm.returns.transporte.Usuario;

import java.time.LocalDate;
import java.util.Calendar;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class MapaDeViagemVOBean {
	
	/**
	 * An ObjectProperty<Integer> rather than an IntegerProperty, so the service value can be null
	 * (empty) instead of defaulting to 0. Each property is built with this bean and its own field
	 * name, so getBean() and getName() identify it to any listener.
	 */
	private final ObjectProperty<Integer> tfServico = new SimpleObjectProperty<Integer>(this, "tfServico");
	private final ObjectProperty<LocalDate> dpData = new SimpleObjectProperty<LocalDate>(this, "dpData");
	/**
	 * Boolean properties start as false until set, so a fresh bean reads as every checkbox
	 * unchecked.
	 */
	private final BooleanProperty ckbImpUmPoltronaLinha = new SimpleBooleanProperty(this, "ckbImpUmPoltronaLinha");
	private final BooleanProperty ckbAbrirViagemDigitacao = new SimpleBooleanProperty(this, "ckbAbrirViagemDigitacao");
	private final BooleanProperty ckbSegundaFolhaInfPreco = new SimpleBooleanProperty(this, "ckbSegundaFolhaInfPreco");
	private final BooleanProperty ckbExcecoesPreco = new SimpleBooleanProperty(this, "ckbExcecoesPreco");
	private final BooleanProperty ckbImpSinonimoLocalidade = new SimpleBooleanProperty(this, "ckbImpSinonimoLocalidade");
	private final BooleanProperty ckbOrdenarLocalidade = new SimpleBooleanProperty(this, "ckbOrdenarLocalidade");
	/**
	 * The Localidade, Onibus and Usuario selections start as null, meaning nothing chosen.
	 */
	private final ObjectProperty<Localidade> combBloquearVendaLocalidade = new SimpleObjectProperty<Localidade>(this, "combBloquearVendaLocalidade");
	private final ObjectProperty<Localidade> combSoImpTrechosOrigem = new SimpleObjectProperty<Localidade>(this, "combSoImpTrechosOrigem");
	private final BooleanProperty ckbInserirInfAdicional = new SimpleBooleanProperty(this, "ckbInserirInfAdicional");
	private final BooleanProperty ckbSemNomeCliente = new SimpleBooleanProperty(this, "ckbSemNomeCliente");
	private final ObjectProperty<Onibus> combCarro = new SimpleObjectProperty<Onibus>(this, "combCarro");
	private final ObjectProperty<Usuario> combMotorista1 = new SimpleObjectProperty<Usuario>(this, "combMotorista1");
	private final ObjectProperty<Usuario> combMotorista2 = new SimpleObjectProperty<Usuario>(this, "combMotorista2");
	private final ObjectProperty<Usuario> combCobrador1 = new SimpleObjectProperty<Usuario>(this, "combCobrador1");
	private final ObjectProperty<Usuario> combCobrador2 = new SimpleObjectProperty<Usuario>(this, "combCobrador2");
	private final StringProperty tfComentario = new SimpleStringProperty(this, "tfComentario");
	private final ObjectProperty<Localidade> combEmitidoEm = new SimpleObjectProperty<Localidade>(this, "combEmitidoEm");
	
	/**
	 * Leaves every property at its initial value; callers fill it through setMapaDeViagemVO or the
	 * individual setters.
	 */
	public MapaDeViagemVOBean() {
		super();
	}
	
	/**
	 * Copies field by field through the public setters, so each property that changes notifies its
	 * listeners as it is written. Listeners may see the bean partly updated. The VO's own date is
	 * not read: dpData takes the LocalDate argument. A null mapaDeViagemVO throws
	 * NullPointerException on the first getter call, before any property changes.
	 */
	public void setMapaDeViagemVO(MapaDeViagemVO mapaDeViagemVO, LocalDate data) {
		setTfServico(mapaDeViagemVO.getTfServico());
		setDpData(data);
		setCkbImpUmPoltronaLinha(mapaDeViagemVO.getCkbImpUmPoltronaLinha());
		setCkbAbrirViagemDigitacao(mapaDeViagemVO.getCkbAbrirViagemDigitacao());
		setCkbSegundaFolhaInfPreco(mapaDeViagemVO.getCkbSegundaFolhaInfPreco());
		setCkbExcecoesPreco(mapaDeViagemVO.getCkbExcecoesPreco());
		setCkbImpSinonimoLocalidade(mapaDeViagemVO.getCkbImpSinonimoLocalidade());
		setCkbOrdenarLocalidade(mapaDeViagemVO.getCkbOrdenarLocalidade());
		setCombBloquearVendaLocalidade(mapaDeViagemVO.getCombBloquearVendaLocalidade());
		setCombSoImpTrechosOrigem(mapaDeViagemVO.getCombSoImpTrechosOrigem());
		setCkbInserirInfAdicional(mapaDeViagemVO.getCkbInserirInfAdicional());
		setCkbSemNomeCliente(mapaDeViagemVO.getCkbSemNomeCliente());
		setCombCarro(mapaDeViagemVO.getCombCarro());
		setCombMotorista1(mapaDeViagemVO.getCombMotorista1());
		setCombMotorista2(mapaDeViagemVO.getCombMotorista2());
		setCombCobrador1(mapaDeViagemVO.getCombCobrador1());
		setCombCobrador2(mapaDeViagemVO.getCombCobrador2());
		setTfComentario(mapaDeViagemVO.getTfComentario());
		setCombEmitidoEm(mapaDeViagemVO.getCombEmitidoEm());
	}
	
	/**
	 * Overload that replaces only the date and keeps every other property as it is. It writes the
	 * field directly, which has the same effect as setDpData.
	 */
	public void setMapaDeViagemVO(LocalDate data) {
		dpData.set(data);
	}
	
	/**
	 * Returns a new VO on each call, a snapshot of the current property values; later edits to the
	 * bean do not reach a VO already returned. The Localidade, Onibus and Usuario values are
	 * passed as the same references the properties hold. The VO date comes from the Calendar
	 * argument, and the dpData property is not consulted, so the caller must convert it if the two
	 * should match.
	 */
	public MapaDeViagemVO getMapaDeViagemVO(Calendar data) {
		MapaDeViagemVO mapaDeViagemVO = new MapaDeViagemVO();
		mapaDeViagemVO.setTfServico(getTfServico());
		mapaDeViagemVO.setDpData(data);
		mapaDeViagemVO.setCkbImpUmPoltronaLinha(isCkbImpUmPoltronaLinha());
		mapaDeViagemVO.setCkbAbrirViagemDigitacao(isCkbAbrirViagemDigitacao());
		mapaDeViagemVO.setCkbSegundaFolhaInfPreco(isCkbSegundaFolhaInfPreco());
		mapaDeViagemVO.setCkbExcecoesPreco(isCkbExcecoesPreco());
		mapaDeViagemVO.setCkbImpSinonimoLocalidade(isCkbImpSinonimoLocalidade());
		mapaDeViagemVO.setCkbOrdenarLocalidade(isCkbOrdenarLocalidade());
		mapaDeViagemVO.setCombBloquearVendaLocalidade(getCombBloquearVendaLocalidade());
		mapaDeViagemVO.setCombSoImpTrechosOrigem(getCombSoImpTrechosOrigem());
		mapaDeViagemVO.setCkbInserirInfAdicional(isCkbInserirInfAdicional());
		mapaDeViagemVO.setCkbSemNomeCliente(isCkbSemNomeCliente());
		mapaDeViagemVO.setCombCarro(getCombCarro());
		mapaDeViagemVO.setCombMotorista1(getCombMotorista1());
		mapaDeViagemVO.setCombMotorista2(getCombMotorista2());
		mapaDeViagemVO.setCombCobrador1(getCombCobrador1());
		mapaDeViagemVO.setCombCobrador2(getCombCobrador2());
		mapaDeViagemVO.setTfComentario(getTfComentario());
		mapaDeViagemVO.setCombEmitidoEm(getCombEmitidoEm());
		return mapaDeViagemVO;
	}

	/**
	 * Returns the live property itself, for binding or adding listeners. The get and set methods
	 * below only delegate to it, and all are final, so every read and write goes through the same
	 * property object.
	 */
	public final ObjectProperty<Integer> tfServicoProperty() {
		return this.tfServico;
	}
	

	/**
	 * Returns null when no service is set; unboxing the result to int in that case throws
	 * NullPointerException.
	 */
	public final java.lang.Integer getTfServico() {
		return this.tfServicoProperty().get();
	}
	

	public final void setTfServico(final java.lang.Integer tfServico) {
		this.tfServicoProperty().set(tfServico);
	}
	

	public final ObjectProperty<LocalDate> dpDataProperty() {
		return this.dpData;
	}
	

	/**
	 * Null until set by either setMapaDeViagemVO overload or by setDpData.
	 */
	public final LocalDate getDpData() {
		return this.dpDataProperty().get();
	}
	

	public final void setDpData(final LocalDate dpData) {
		this.dpDataProperty().set(dpData);
	}
	

	public final BooleanProperty ckbImpUmPoltronaLinhaProperty() {
		return this.ckbImpUmPoltronaLinha;
	}
	

	/**
	 * Reads the primitive value, so this never returns null even if nothing was set.
	 */
	public final boolean isCkbImpUmPoltronaLinha() {
		return this.ckbImpUmPoltronaLinhaProperty().get();
	}
	

	/**
	 * A change notification fires only when the new value differs from the current one, so setting
	 * the same value twice does not notify listeners again.
	 */
	public final void setCkbImpUmPoltronaLinha(final boolean ckbImpUmPoltronaLinha) {
		this.ckbImpUmPoltronaLinhaProperty().set(ckbImpUmPoltronaLinha);
	}
	

	public final BooleanProperty ckbAbrirViagemDigitacaoProperty() {
		return this.ckbAbrirViagemDigitacao;
	}
	

	public final boolean isCkbAbrirViagemDigitacao() {
		return this.ckbAbrirViagemDigitacaoProperty().get();
	}
	

	public final void setCkbAbrirViagemDigitacao(final boolean ckbAbrirViagemDigitacao) {
		this.ckbAbrirViagemDigitacaoProperty().set(ckbAbrirViagemDigitacao);
	}
	

	public final BooleanProperty ckbSegundaFolhaInfPrecoProperty() {
		return this.ckbSegundaFolhaInfPreco;
	}
	

	public final boolean isCkbSegundaFolhaInfPreco() {
		return this.ckbSegundaFolhaInfPrecoProperty().get();
	}
	

	public final void setCkbSegundaFolhaInfPreco(final boolean ckbSegundaFolhaInfPreco) {
		this.ckbSegundaFolhaInfPrecoProperty().set(ckbSegundaFolhaInfPreco);
	}
	

	public final BooleanProperty ckbExcecoesPrecoProperty() {
		return this.ckbExcecoesPreco;
	}
	

	public final boolean isCkbExcecoesPreco() {
		return this.ckbExcecoesPrecoProperty().get();
	}
	

	public final void setCkbExcecoesPreco(final boolean ckbExcecoesPreco) {
		this.ckbExcecoesPrecoProperty().set(ckbExcecoesPreco);
	}
	

	public final BooleanProperty ckbImpSinonimoLocalidadeProperty() {
		return this.ckbImpSinonimoLocalidade;
	}
	

	public final boolean isCkbImpSinonimoLocalidade() {
		return this.ckbImpSinonimoLocalidadeProperty().get();
	}
	

	public final void setCkbImpSinonimoLocalidade(final boolean ckbImpSinonimoLocalidade) {
		this.ckbImpSinonimoLocalidadeProperty().set(ckbImpSinonimoLocalidade);
	}
	

	public final BooleanProperty ckbOrdenarLocalidadeProperty() {
		return this.ckbOrdenarLocalidade;
	}
	

	public final boolean isCkbOrdenarLocalidade() {
		return this.ckbOrdenarLocalidadeProperty().get();
	}
	

	public final void setCkbOrdenarLocalidade(final boolean ckbOrdenarLocalidade) {
		this.ckbOrdenarLocalidadeProperty().set(ckbOrdenarLocalidade);
	}
	

	/**
	 * Same pattern with a Localidade value; binding a ComboBox value to this property keeps the
	 * selection and the bean in step in both directions when bound bidirectionally.
	 */
	public final ObjectProperty<Localidade> combBloquearVendaLocalidadeProperty() {
		return this.combBloquearVendaLocalidade;
	}
	

	public final Localidade getCombBloquearVendaLocalidade() {
		return this.combBloquearVendaLocalidadeProperty().get();
	}
	

	public final void setCombBloquearVendaLocalidade(
			final Localidade combBloquearVendaLocalidade) {
		this.combBloquearVendaLocalidadeProperty().set(combBloquearVendaLocalidade);
	}
	

	/**
	 * Independent of combBloquearVendaLocalidade: the two Localidade properties may hold the same
	 * or different objects, and the bean places no constraint between them.
	 */
	public final ObjectProperty<Localidade> combSoImpTrechosOrigemProperty() {
		return this.combSoImpTrechosOrigem;
	}
	

	public final Localidade getCombSoImpTrechosOrigem() {
		return this.combSoImpTrechosOrigemProperty().get();
	}
	

	public final void setCombSoImpTrechosOrigem(final Localidade combSoImpTrechosOrigem) {
		this.combSoImpTrechosOrigemProperty().set(combSoImpTrechosOrigem);
	}
	

	public final BooleanProperty ckbInserirInfAdicionalProperty() {
		return this.ckbInserirInfAdicional;
	}
	

	public final boolean isCkbInserirInfAdicional() {
		return this.ckbInserirInfAdicionalProperty().get();
	}
	

	public final void setCkbInserirInfAdicional(final boolean ckbInserirInfAdicional) {
		this.ckbInserirInfAdicionalProperty().set(ckbInserirInfAdicional);
	}
	

	public final BooleanProperty ckbSemNomeClienteProperty() {
		return this.ckbSemNomeCliente;
	}
	

	public final boolean isCkbSemNomeCliente() {
		return this.ckbSemNomeClienteProperty().get();
	}
	

	public final void setCkbSemNomeCliente(final boolean ckbSemNomeCliente) {
		this.ckbSemNomeClienteProperty().set(ckbSemNomeCliente);
	}
	

	/**
	 * Holds an Onibus reference as selected; the bean does not copy or inspect the object.
	 */
	public final ObjectProperty<Onibus> combCarroProperty() {
		return this.combCarro;
	}
	

	public final Onibus getCombCarro() {
		return this.combCarroProperty().get();
	}
	

	public final void setCombCarro(final Onibus combCarro) {
		this.combCarroProperty().set(combCarro);
	}
	

	/**
	 * The first and second driver are separate properties of the same type, and nothing in the
	 * bean ties one to the other; null in either means no selection.
	 */
	public final ObjectProperty<Usuario> combMotorista1Property() {
		return this.combMotorista1;
	}
	

	public final Usuario getCombMotorista1() {
		return this.combMotorista1Property().get();
	}
	

	public final void setCombMotorista1(final Usuario combMotorista1) {
		this.combMotorista1Property().set(combMotorista1);
	}
	

	public final ObjectProperty<Usuario> combMotorista2Property() {
		return this.combMotorista2;
	}
	

	public final Usuario getCombMotorista2() {
		return this.combMotorista2Property().get();
	}
	

	public final void setCombMotorista2(final Usuario combMotorista2) {
		this.combMotorista2Property().set(combMotorista2);
	}
	

	/**
	 * As with the drivers, the two cobrador properties are independent Usuario selections and may
	 * both be null.
	 */
	public final ObjectProperty<Usuario> combCobrador1Property() {
		return this.combCobrador1;
	}
	

	public final Usuario getCombCobrador1() {
		return this.combCobrador1Property().get();
	}
	

	public final void setCombCobrador1(final Usuario combCobrador1) {
		this.combCobrador1Property().set(combCobrador1);
	}
	

	public final ObjectProperty<Usuario> combCobrador2Property() {
		return this.combCobrador2;
	}
	

	public final Usuario getCombCobrador2() {
		return this.combCobrador2Property().get();
	}
	

	public final void setCombCobrador2(final Usuario combCobrador2) {
		this.combCobrador2Property().set(combCobrador2);
	}
	

	/**
	 * A StringProperty, so it can be bound directly to a text control's textProperty.
	 */
	public final StringProperty tfComentarioProperty() {
		return this.tfComentario;
	}
	

	public final java.lang.String getTfComentario() {
		return this.tfComentarioProperty().get();
	}
	

	public final void setTfComentario(final java.lang.String tfComentario) {
		this.tfComentarioProperty().set(tfComentario);
	}
	

	/**
	 * Last field copied by both setMapaDeViagemVO and getMapaDeViagemVO; a new field added to the
	 * VO needs a property here plus a line in each of those two methods, or it is silently dropped
	 * on the round trip.
	 */
	public final ObjectProperty<Localidade> combEmitidoEmProperty() {
		return this.combEmitidoEm;
	}
	

	public final Localidade getCombEmitidoEm() {
		return this.combEmitidoEmProperty().get();
	}
	

	public final void setCombEmitidoEm(final Localidade combEmitidoEm) {
		this.combEmitidoEmProperty().set(combEmitidoEm);
	}
	
}
