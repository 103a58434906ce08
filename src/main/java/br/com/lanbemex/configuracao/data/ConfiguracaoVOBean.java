/*
 * Holds the point-of-sale configuration as JavaFX observable properties, so screen controls can
 * bind to each setting, and converts it to and from a ConfiguracaoVO value object.
 * setConfiguracaoVO pushes every VO field into the matching property, and getConfiguracaoVO builds
 * a fresh VO from the current property values. Most properties map one-to-one by name. A few are
 * renamed on the way: the bar-code reader flag, the two display flags and the tax-rate flag. The
 * group is kept as a code string in the bean but carried in the VO as a Grupo object. The
 * fiscal-printer config list is a single observable list that this class refills in place rather
 * than replacing.
 */
package br.com.lanbemex.configuracao.data;

import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.basic.Impressora;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.ImpressoraFiscalConfig;

import java.util.ArrayList;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * No constructor is declared, so every property starts at its JavaFX default: null for String and
 * Object properties, false for booleans, 0 for cor, and an empty list for the fiscal-printer
 * configs. Each property is created with this bean and its own field name, so listeners can find
 * the owner through getBean and getName.
 */
public class ConfiguracaoVOBean {
	
	/**
	 * Creates a new ConfiguracaoVO on each call and copies the current value of every property
	 * into it, so later edits to the returned VO's own fields do not touch this bean. Object
	 * values such as the Impressora references and the fiscal-printer config entries are passed by
	 * reference, so a change made inside one of those objects is seen on both sides.
	 */
	public ConfiguracaoVO getConfiguracaoVO() {
		final ConfiguracaoVO configuracaoVO = new ConfiguracaoVO();
		// The ports come from ObjectProperty<Integer>, so an unset port reaches the VO as null
		// rather than 0.
		configuracaoVO.setHostRemoto(getHostRemoto());
		configuracaoVO.setPortaA(getPortaA());
		configuracaoVO.setPortaB(getPortaB());
		configuracaoVO.setCodPV(getCodPV());
		configuracaoVO.setNroAutorizacao(getNroAutorizacao());
		configuracaoVO.setSeparacaoDecimal(getSeparacaoDecimal());
		configuracaoVO.setImpTermoRecusa(isImpTermoRecusa());
		configuracaoVO.setPreImpressoInicial(isPreImpressoInicial());
		configuracaoVO.setConsultaServicoNova(isConsultaServicoNova());
		configuracaoVO.setGuardarUltimoPassageiro(isGuardarUltimoPassageiro());
		configuracaoVO.setLimparDadosPassageiroVenda(isLimparDadosPassageiroVenda());
		configuracaoVO.setDefaultGuardarCliente(isDefaultGuardarCliente());
		configuracaoVO.setDefaultSeguroOpcional(isDefaultSeguroOpcional());
		configuracaoVO.setComprovanteImpressaoPost(isComprovanteImpressaoPost());
		configuracaoVO.setComprovanteDevImpPost(isComprovanteDevImpPost());
		configuracaoVO.setVoucherImpressaoAntigo(isVoucherImpressaoAntigo());
		// The bean's leitorCodigoBarras flag is written to the VO's LeitorCodBarras field, and
		// setConfiguracaoVO reads it back through getLeitorCodBarras, so both names must be kept
		// in step when either side is renamed.
		configuracaoVO.setLeitorCodBarras(isLeitorCodigoBarras());
		configuracaoVO.setImp40Cols(isImp40Cols());
		configuracaoVO.setScope(isScope());
		configuracaoVO.setTransData(isTransData());
		configuracaoVO.setRioCard(isRioCard());
		configuracaoVO.setPayPal(isPayPal());
		configuracaoVO.setImpCupomPassagem(isImpCupomPassagem());
		configuracaoVO.setCalculoTrocoAuto(isCalculoTrocoAuto());
		configuracaoVO.setSoftExpress(isSoftExpress());
		configuracaoVO.setProData(isProData());
		// getCor boxes the int held by the IntegerProperty, so the VO always receives a non-null
		// Integer, and 0 when cor was never set.
		configuracaoVO.setCor(getCor());
		configuracaoVO.setImpRelatorio(getImpRelatorio());
		configuracaoVO.setImpPassageiro(getImpPassageiro());
		configuracaoVO.setImpSiTef(getImpSiTef());
		configuracaoVO.setImpPassagemVendidas(isImpPassagemVendidas());
		configuracaoVO.setUsaImpFiscalBematech(isUsaImpFiscalBematech());
		configuracaoVO.setBematechBlindada(isBematechBlindada());
		configuracaoVO.setUsaImpFiscalDaruma(isUsaImpFiscalDaruma());
		configuracaoVO.setVerVendasTelefonica(isVerVendasTelefonica());
		configuracaoVO.setSelectImpressora(getSelectImpressora());
		configuracaoVO.setImpSeguroPortaCom(getImpSeguroPortaCom());
		configuracaoVO.setRemarcacaoIdoso(getRemarcacaoIdoso());
		configuracaoVO.setPassagem(getPassagem());
		configuracaoVO.setFormatacaoCE(getFormatacaoCE());
		configuracaoVO.setImp40Cols2(isImp40Cols2());
		// The VO carries a Grupo object while the bean keeps only a code string. On every call a
		// new Grupo is built from that code with null as its second argument. If grupo was never
		// set, the code passed is null.
		Grupo grupo = new Grupo(getGrupo(), null);
		configuracaoVO.setGrupo(grupo);
		configuracaoVO.setImpCupomAdicional(isImpCupomAdicional());
		configuracaoVO.setImpCupomCartao(isImpCupomCartao());
		
		// The VO's list is emptied before the bean's entries are added, so anything it held before
		// is dropped and the result matches this bean's list in order and length. For example, two
		// configs in the bean give exactly two in the VO. The entries are the same objects, not
		// copies.
		configuracaoVO.getListImpressoraFiscalConfig().clear();
		configuracaoVO.getListImpressoraFiscalConfig().addAll(getListImpressoraFiscalConfig());
		
		configuracaoVO.setUsaCentralEmissao(isUsaCentralEmissao());
		configuracaoVO.setEstadoEmissao(getEstadoEmissao());
		configuracaoVO.setIpServidorEmissao(getIpServidorEmissao());
		// Two display flags are renamed on the way out: exibirCentralEmissao becomes
		// MenuCentralEmissao and exibirEmbarcada becomes VendaEmbarcada. setConfiguracaoVO maps
		// them back the same way.
		configuracaoVO.setMenuCentralEmissao(isExibirCentralEmissao());
		configuracaoVO.setVendaEmbarcada(isExibirEmbarcada());
		
		// usaAliquotaLocal is stored in the VO as UsaAliquotaManual, the reverse of the mapping at
		// the end of setConfiguracaoVO.
		configuracaoVO.setUsaAliquotaManual(isUsaAliquotaLocal());
		
		
		return configuracaoVO;
	}
	
	
	/**
	 * Each setting follows the same pattern: a final property field, an accessor that returns the
	 * property for binding, and final get and set methods that go through that accessor, so a
	 * binding and a setter call act on the same value. While a property is bound one-way, calling
	 * its setter throws, as it does for any JavaFX property.
	 */
	private final StringProperty hostRemoto = new SimpleStringProperty(this, "hostRemoto");
	public final StringProperty hostRemotoProperty() { return hostRemoto; }
	public final String getHostRemoto() { return hostRemotoProperty().get(); }
	public final void setHostRemoto(final String hostRemoto) { hostRemotoProperty().set(hostRemoto); }
	
	private final StringProperty codPV = new SimpleStringProperty(this, "codPV");
	public final StringProperty codPVProperty() { return codPV; }
	public final String getCodPV() { return codPVProperty().get(); }
	public final void setCodPV(final String codPV) { codPVProperty().set(codPV); }
	
	private final StringProperty nroAutorizacao = new SimpleStringProperty(this, "nroAutorizacao");
	public final StringProperty nroAutorizacaoProperty() { return nroAutorizacao; }
	public final String getNroAutorizacao() { return nroAutorizacaoProperty().get(); }
	public final void setNroAutorizacao(final String nroAutorizacao) { nroAutorizacaoProperty().set(nroAutorizacao); }
	
	private final StringProperty separacaoDecimal = new SimpleStringProperty(this, "separacaoDecimal");
	public final StringProperty separacaoDecimalProperty() { return separacaoDecimal; }
	public final String getSeparacaoDecimal() { return separacaoDecimalProperty().get(); }
	public final void setSeparacaoDecimal(final String separacaoDecimal) { separacaoDecimalProperty().set(separacaoDecimal); }
	
	/**
	 * Boolean settings use primitive getters and setters, so they never hold null and read false
	 * until set.
	 */
	private final BooleanProperty impTermoRecusa = new SimpleBooleanProperty(this, "impTermoRecusa");
	public final BooleanProperty impTermoRecusaProperty() { return impTermoRecusa; }
	public final boolean isImpTermoRecusa() { return impTermoRecusaProperty().get(); }
	public final void setImpTermoRecusa(final boolean impTermoRecusa) { impTermoRecusaProperty().set(impTermoRecusa); }
	
	private final BooleanProperty preImpressoInicial = new SimpleBooleanProperty(this, "preImpressoInicial");
	public final BooleanProperty preImpressoInicialProperty() { return preImpressoInicial; }
	public final boolean isPreImpressoInicial() { return preImpressoInicialProperty().get(); }
	public final void setPreImpressoInicial(final boolean preImpressoInicial) { preImpressoInicialProperty().set(preImpressoInicial); }
	
	private final BooleanProperty consultaServicoNova = new SimpleBooleanProperty(this, "consultaServicoNova");
	public final BooleanProperty consultaServicoNovaProperty() { return consultaServicoNova; }
	public final boolean isConsultaServicoNova() { return consultaServicoNovaProperty().get(); }
	public final void setConsultaServicoNova(final boolean consultaServicoNova) { consultaServicoNovaProperty().set(consultaServicoNova); }
	
	private final BooleanProperty guardarUltimoPassageiro = new SimpleBooleanProperty(this, "guardarUltimoPassageiro");
	public final BooleanProperty guardarUltimoPassageiroProperty() { return guardarUltimoPassageiro; }
	public final boolean isGuardarUltimoPassageiro() { return guardarUltimoPassageiroProperty().get(); }
	public final void setGuardarUltimoPassageiro(final boolean guardarUltimoPassageiro) { guardarUltimoPassageiroProperty().set(guardarUltimoPassageiro); }
	
	private final BooleanProperty limparDadosPassageiroVenda = new SimpleBooleanProperty(this, "limparDadosPassageiroVenda");
	public final BooleanProperty limparDadosPassageiroVendaProperty() { return limparDadosPassageiroVenda; }
	public final boolean isLimparDadosPassageiroVenda() { return limparDadosPassageiroVendaProperty().get(); }
	public final void setLimparDadosPassageiroVenda(final boolean limparDadosPassageiroVenda) { limparDadosPassageiroVendaProperty().set(limparDadosPassageiroVenda); }
	
	private final BooleanProperty defaultGuardarCliente = new SimpleBooleanProperty(this, "defaultGuardarCliente");
	public final BooleanProperty defaultGuardarClienteProperty() { return defaultGuardarCliente; }
	public final boolean isDefaultGuardarCliente() { return defaultGuardarClienteProperty().get(); }
	public final void setDefaultGuardarCliente(final boolean defaultGuardarCliente) { defaultGuardarClienteProperty().set(defaultGuardarCliente); }
	
	private final BooleanProperty defaultSeguroOpcional = new SimpleBooleanProperty(this, "defaultSeguroOpcional");
	public final BooleanProperty defaultSeguroOpcionalProperty() { return defaultSeguroOpcional; }
	public final boolean isDefaultSeguroOpcional() { return defaultSeguroOpcionalProperty().get(); }
	public final void setDefaultSeguroOpcional(final boolean defaultSeguroOpcional) { defaultSeguroOpcionalProperty().set(defaultSeguroOpcional); }
	
	private final BooleanProperty comprovanteImpressaoPost = new SimpleBooleanProperty(this, "comprovanteImpressaoPost");
	public final BooleanProperty comprovanteImpressaoPostProperty() { return comprovanteImpressaoPost; }
	public final boolean isComprovanteImpressaoPost() { return comprovanteImpressaoPostProperty().get(); }
	public final void setComprovanteImpressaoPost(final boolean comprovanteImpressaoPost) { comprovanteImpressaoPostProperty().set(comprovanteImpressaoPost); }
	
	private final BooleanProperty comprovanteDevImpPost = new SimpleBooleanProperty(this, "comprovanteDevImpPost");
	public final BooleanProperty comprovanteDevImpPostProperty() { return comprovanteDevImpPost; }
	public final boolean isComprovanteDevImpPost() { return comprovanteDevImpPostProperty().get(); }
	public final void setComprovanteDevImpPost(final boolean comprovanteDevImpPost) { comprovanteDevImpPostProperty().set(comprovanteDevImpPost); }
	
	private final BooleanProperty voucherImpressaoAntigo = new SimpleBooleanProperty(this, "voucherImpressaoAntigo");
	public final BooleanProperty voucherImpressaoAntigoProperty() { return voucherImpressaoAntigo; }
	public final boolean isVoucherImpressaoAntigo() { return voucherImpressaoAntigoProperty().get(); }
	public final void setVoucherImpressaoAntigo(final boolean voucherImpressaoAntigo) { voucherImpressaoAntigoProperty().set(voucherImpressaoAntigo); }
	
	private final BooleanProperty leitorCodigoBarras = new SimpleBooleanProperty(this, "leitorCodigoBarras");
	public final BooleanProperty leitorCodigoBarrasProperty() { return leitorCodigoBarras; }
	public final boolean isLeitorCodigoBarras() { return leitorCodigoBarrasProperty().get(); }
	public final void setLeitorCodigoBarras(final boolean leitorCodigoBarras) { leitorCodigoBarrasProperty().set(leitorCodigoBarras); }
	
	/**
	 * imp40Cols and imp40Cols2 are separate flags, each carried to and from its own VO field;
	 * setting one does not change the other.
	 */
	private final BooleanProperty imp40Cols = new SimpleBooleanProperty(this, "imp40Cols");
	public final BooleanProperty imp40ColsProperty() { return imp40Cols; }
	public final boolean isImp40Cols() { return imp40ColsProperty().get(); }
	public final void setImp40Cols(final boolean imp40Cols) { imp40ColsProperty().set(imp40Cols); }
	
	private final BooleanProperty scope = new SimpleBooleanProperty(this, "scope");
	public final BooleanProperty scopeProperty() { return scope; }
	public final boolean isScope() { return scopeProperty().get(); }
	public final void setScope(final boolean scope) { scopeProperty().set(scope); }
	
	private final BooleanProperty transData = new SimpleBooleanProperty(this, "transData");
	public final BooleanProperty transDataProperty() { return transData; }
	public final boolean isTransData() { return transDataProperty().get(); }
	public final void setTransData(final boolean transData) { transDataProperty().set(transData); }
	
	private final BooleanProperty rioCard = new SimpleBooleanProperty(this, "rioCard");
	public final BooleanProperty rioCardProperty() { return rioCard; }
	public final boolean isRioCard() { return rioCardProperty().get(); }
	public final void setRioCard(final boolean rioCard) { rioCardProperty().set(rioCard); }
	
	private final BooleanProperty payPal = new SimpleBooleanProperty(this, "payPal");
	public final BooleanProperty payPalProperty() { return payPal; }
	public final boolean isPayPal() { return payPalProperty().get(); }
	public final void setPayPal(final boolean payPal) { payPalProperty().set(payPal); }
	
	private final BooleanProperty impCupomPassagem = new SimpleBooleanProperty(this, "impCupomPassagem");
	public final BooleanProperty impCupomPassagemProperty() { return impCupomPassagem; }
	public final boolean isImpCupomPassagem() { return impCupomPassagemProperty().get(); }
	public final void setImpCupomPassagem(final boolean impCupomPassagem) { impCupomPassagemProperty().set(impCupomPassagem); }
	
	private final BooleanProperty calculoTrocoAuto = new SimpleBooleanProperty(this, "calculoTrocoAuto");
	public final BooleanProperty calculoTrocoAutoProperty() { return calculoTrocoAuto; }
	public final boolean isCalculoTrocoAuto() { return calculoTrocoAutoProperty().get(); }
	public final void setCalculoTrocoAuto(final boolean calculoTrocoAuto) { calculoTrocoAutoProperty().set(calculoTrocoAuto); }
	
	private final BooleanProperty softExpress = new SimpleBooleanProperty(this, "softExpress");
	public final BooleanProperty softExpressProperty() { return softExpress; }
	public final boolean isSoftExpress() { return softExpressProperty().get(); }
	public final void setSoftExpress(final boolean softExpress) { softExpressProperty().set(softExpress); }
	
	private final BooleanProperty proData = new SimpleBooleanProperty(this, "proData");
	public final BooleanProperty proDataProperty() { return proData; }
	public final boolean isProData() { return proDataProperty().get(); }
	public final void setProData(final boolean proData) { proDataProperty().set(proData); }
	
	/**
	 * cor is an IntegerProperty behind Integer-typed accessors. getCor boxes the stored int, and
	 * setCor unboxes its argument, so passing null throws NullPointerException instead of clearing
	 * the value.
	 */
	private final IntegerProperty cor = new SimpleIntegerProperty(this, "cor");
	public final IntegerProperty corProperty() { return cor; }
	public final Integer getCor() { return corProperty().get(); }
	public final void setCor(final Integer cor) { corProperty().set(cor); }
	
	/**
	 * Printer choices are held as Impressora object references. The bean stores whatever instance
	 * it is given, including null, and hands that same instance to the VO.
	 */
	private final ObjectProperty<Impressora> impRelatorio = new SimpleObjectProperty<>(this, "impRelatorio");
	public final ObjectProperty<Impressora> impRelatorioProperty() { return impRelatorio; }
	public final Impressora getImpRelatorio() { return impRelatorioProperty().get(); }
	public final void setImpRelatorio(final Impressora impRelatorio) { impRelatorioProperty().set(impRelatorio); }
	
	private final ObjectProperty<Impressora> impPassageiro = new SimpleObjectProperty<>(this, "impPassageiro");
	public final ObjectProperty<Impressora> impPassageiroProperty() { return impPassageiro; }
	public final Impressora getImpPassageiro() { return impPassageiroProperty().get(); }
	public final void setImpPassageiro(final Impressora impPassageiro) { impPassageiroProperty().set(impPassageiro); }
	
	private final ObjectProperty<Impressora> impSiTef = new SimpleObjectProperty<>(this, "impSiTef");
	public final ObjectProperty<Impressora> impSiTefProperty() { return impSiTef; }
	public final Impressora getImpSiTef() { return impSiTefProperty().get(); }
	public final void setImpSiTef(final Impressora impSiTef) { impSiTefProperty().set(impSiTef); }
	
	private final BooleanProperty impPassagemVendidas = new SimpleBooleanProperty(this, "impPassagemVendidas");
	public final BooleanProperty impPassagemVendidasProperty() { return impPassagemVendidas; }
	public final boolean isImpPassagemVendidas() { return impPassagemVendidasProperty().get(); }
	public final void setImpPassagemVendidas(final boolean impPassagemVendidas) { impPassagemVendidasProperty().set(impPassagemVendidas); }
	
	/**
	 * usaImpFiscalBematech and usaImpFiscalDaruma are independent booleans, and nothing in this
	 * class stops both from being true at once.
	 */
	private final BooleanProperty usaImpFiscalBematech = new SimpleBooleanProperty(this, "usaImpFiscalBematech");
	public final BooleanProperty usaImpFiscalBematechProperty() { return usaImpFiscalBematech; }
	public final boolean isUsaImpFiscalBematech() { return usaImpFiscalBematechProperty().get(); }
	public final void setUsaImpFiscalBematech(final boolean usaImpFiscalBematech) { usaImpFiscalBematechProperty().set(usaImpFiscalBematech); }
	
	private final BooleanProperty usaImpFiscalDaruma = new SimpleBooleanProperty(this, "usaImpFiscalDaruma");
	public final BooleanProperty usaImpFiscalDarumaProperty() { return usaImpFiscalDaruma; }
	public final boolean isUsaImpFiscalDaruma() { return usaImpFiscalDarumaProperty().get(); }
	public final void setUsaImpFiscalDaruma(final boolean usaImpFiscalDaruma) { usaImpFiscalDarumaProperty().set(usaImpFiscalDaruma); }
	
	private final BooleanProperty verVendasTelefonica = new SimpleBooleanProperty(this, "verVendasTelefonica");
	public final BooleanProperty verVendasTelefonicaProperty() { return verVendasTelefonica; }
	public final boolean isVerVendasTelefonica() { return verVendasTelefonicaProperty().get(); }
	public final void setVerVendasTelefonica(final boolean verVendasTelefonica) { verVendasTelefonicaProperty().set(verVendasTelefonica); }
	
	/**
	 * selectImpressora is another Impressora reference, copied to and from the VO's
	 * SelectImpressora field without any check.
	 */
	private final ObjectProperty<Impressora> selectImpressora = new SimpleObjectProperty<>(this, "selectImpressora");
	public final ObjectProperty<Impressora> selectImpressoraProperty() { return selectImpressora; }
	public final Impressora getSelectImpressora() { return selectImpressoraProperty().get(); }
	public final void setSelectImpressora(final Impressora selectImpressora) { selectImpressoraProperty().set(selectImpressora); }
	
	/**
	 * Unlike the printer choices around it, impSeguroPortaCom is a plain string, not an
	 * Impressora.
	 */
	private final StringProperty impSeguroPortaCom = new SimpleStringProperty(this, "impSeguroPortaCom");
	public final StringProperty impSeguroPortaComProperty() { return impSeguroPortaCom; }
	public final String getImpSeguroPortaCom() { return impSeguroPortaComProperty().get(); }
	public final void setImpSeguroPortaCom(final String impSeguroPortaCom) { impSeguroPortaComProperty().set(impSeguroPortaCom); }
	
	/**
	 * remarcacaoIdoso and passagem are typed as Impressora, like the other printer properties, and
	 * are copied to and from the VO fields of the same names.
	 */
	private final ObjectProperty<Impressora> remarcacaoIdoso = new SimpleObjectProperty<>(this, "remarcacaoIdoso");
	public final ObjectProperty<Impressora> remarcacaoIdosoProperty() { return remarcacaoIdoso; }
	public final Impressora getRemarcacaoIdoso() { return remarcacaoIdosoProperty().get(); }
	public final void setRemarcacaoIdoso(final Impressora remarcacaoIdoso) { remarcacaoIdosoProperty().set(remarcacaoIdoso); }
	
	private final ObjectProperty<Impressora> passagem = new SimpleObjectProperty<>(this, "passagem");
	public final ObjectProperty<Impressora> passagemProperty() { return passagem; }
	public final Impressora getPassagem() { return passagemProperty().get(); }
	public final void setPassagem(final Impressora passagem) { passagemProperty().set(passagem); }
	
	private final StringProperty formatacaoCE = new SimpleStringProperty(this, "formatacaoCE");
	public final StringProperty formatacaoCEProperty() { return formatacaoCE; }
	public final String getFormatacaoCE() { return formatacaoCEProperty().get(); }
	public final void setFormatacaoCE(final String formatacaoCE) { formatacaoCEProperty().set(formatacaoCE); }
	
	private final BooleanProperty imp40Cols2 = new SimpleBooleanProperty(this, "imp40Cols2");
	public final BooleanProperty imp40Cols2Property() { return imp40Cols2; }
	public final boolean isImp40Cols2() { return imp40Cols2Property().get(); }
	public final void setImp40Cols2(final boolean imp40Cols2) { imp40Cols2Property().set(imp40Cols2); }

	/**
	 * grupo keeps only the group code as text. getConfiguracaoVO wraps it in a new Grupo, and
	 * setConfiguracaoVO takes it from the VO's Grupo through getCodigo.
	 */
	private final StringProperty grupo = new SimpleStringProperty(this, "grupo");
	public final StringProperty grupoProperty() { return grupo; }
	public final String getGrupo() { return grupoProperty().get(); }
	public final void setGrupo(final String grupo) { grupoProperty().set(grupo); }
	
	private final BooleanProperty impCupomAdicional = new SimpleBooleanProperty(this, "impCupomAdicional");
	public final BooleanProperty impCupomAdicionalProperty() { return impCupomAdicional; }
	public final boolean isImpCupomAdicional() { return impCupomAdicionalProperty().get(); }
	public final void setImpCupomAdicional(final boolean impCupomAdicional) { impCupomAdicionalProperty().set(impCupomAdicional); }
	
	private final BooleanProperty impCupomCartao = new SimpleBooleanProperty(this, "impCupomCartao");
	public final BooleanProperty impCupomCartaoProperty() { return impCupomCartao; }
	public final boolean isImpCupomCartao() { return impCupomCartaoProperty().get(); }
	public final void setImpCupomCartao(final boolean impCupomCartao) { impCupomCartaoProperty().set(impCupomCartao); }
	
	/**
	 * Copies every field of the given VO into the matching property, replacing all current values,
	 * and listeners and bound controls see each change as its setter runs. A null VO throws
	 * NullPointerException at the first read. Any String or Object setting that the VO leaves null
	 * is stored as null.
	 */
	public void setConfiguracaoVO(final ConfiguracaoVO configuracaoVO) {
		setHostRemoto(configuracaoVO.getHostRemoto());
		setPortaA(configuracaoVO.getPortaA());
		setPortaB(configuracaoVO.getPortaB());
		setCodPV(configuracaoVO.getCodPV());
		setNroAutorizacao(configuracaoVO.getNroAutorizacao());
		setSeparacaoDecimal(configuracaoVO.getSeparacaoDecimal());
		
		setPreImpressoInicial(configuracaoVO.getPreImpressoInicial());
		setConsultaServicoNova(configuracaoVO.getConsultaServicoNova());
		setGuardarUltimoPassageiro(configuracaoVO.getGuardarUltimoPassageiro());
		setLimparDadosPassageiroVenda(configuracaoVO.getLimparDadosPassageiroVenda());
		setDefaultGuardarCliente(configuracaoVO.getDefaultGuardarCliente());
		setDefaultSeguroOpcional(configuracaoVO.getDefaultSeguroOpcional());
		setComprovanteImpressaoPost(configuracaoVO.getComprovanteImpressaoPost());
		setComprovanteDevImpPost(configuracaoVO.getComprovanteDevImpPost());
		setVoucherImpressaoAntigo(configuracaoVO.getVoucherImpressaoAntigo());
		// getLeitorCodBarras fills the bean's leitorCodigoBarras flag, the reverse of the mapping
		// in getConfiguracaoVO.
		setLeitorCodigoBarras(configuracaoVO.getLeitorCodBarras());
		setImp40Cols(configuracaoVO.getImp40Cols());
		setScope(configuracaoVO.getScope());
		setTransData(configuracaoVO.getTransData());
		setRioCard(configuracaoVO.getRioCard());
		setPayPal(configuracaoVO.getPayPal());
		setImpCupomPassagem(configuracaoVO.getImpCupomPassagem());
		setCalculoTrocoAuto(configuracaoVO.getCalculoTrocoAuto());
		setSoftExpress(configuracaoVO.getSoftExpress());
		setProData(configuracaoVO.getProData());
		// setCor unboxes the VO's cor, so a VO whose cor is null makes this call throw. The
		// remaining settings are then not copied, while the properties set above keep their new
		// values.
		setCor(configuracaoVO.getCor());
		setImpRelatorio(configuracaoVO.getImpRelatorio());
		// impTermoRecusa is copied here rather than in declaration order. The setters do not
		// depend on one another, so their order only affects the sequence in which listeners fire.
		setImpTermoRecusa(configuracaoVO.getImpTermoRecusa());
		
		setImpPassageiro(configuracaoVO.getImpPassageiro());
		setImpSiTef(configuracaoVO.getImpSiTef());
		setImpPassagemVendidas(configuracaoVO.getImpPassagemVendidas());
		setUsaImpFiscalBematech(configuracaoVO.getUsaImpFiscalBematech());
		// bematechBlindada is declared further down in the class but is copied here, next to the
		// other fiscal-printer flags.
		setBematechBlindada(configuracaoVO.getBematechBlindada());
		setUsaImpFiscalDaruma(configuracaoVO.getUsaImpFiscalDaruma());
		
		setVerVendasTelefonica(configuracaoVO.getVerVendasTelefonica());
		setSelectImpressora(configuracaoVO.getSelectImpressora());
		setImpSeguroPortaCom(configuracaoVO.getImpSeguroPortaCom());
		setRemarcacaoIdoso(configuracaoVO.getRemarcacaoIdoso());
		setPassagem(configuracaoVO.getPassagem());
		setFormatacaoCE(configuracaoVO.getFormatacaoCE());
		setImp40Cols2(configuracaoVO.getImp40Cols2());
		
		// The VO's Grupo is dereferenced directly, so a VO with no group throws
		// NullPointerException here. The properties above are then already updated and the ones
		// below are left unchanged.
		setGrupo(configuracaoVO.getGrupo().getCodigo());
		
		setImpCupomAdicional(configuracaoVO.getImpCupomAdicional());
		setImpCupomCartao(configuracaoVO.getImpCupomCartao());
		
		// The list contents are replaced in place, so calling this method again on the same bean
		// leaves exactly the VO's entries and bound controls stay attached.
		getListImpressoraFiscalConfig().setAll(configuracaoVO.getListImpressoraFiscalConfig());
		
		// The last settings include the renamed flags: MenuCentralEmissao fills
		// exibirCentralEmissao, VendaEmbarcada fills exibirEmbarcada, and UsaAliquotaManual fills
		// usaAliquotaLocal. They are reached only if every copy above succeeded.
		setUsaCentralEmissao(configuracaoVO.getUsaCentralEmissao());
		setEstadoEmissao(configuracaoVO.getEstadoEmissao());
		setIpServidorEmissao(configuracaoVO.getIpServidorEmissao());
		setExibirCentralEmissao(configuracaoVO.getMenuCentralEmissao());
		setExibirEmbarcada(configuracaoVO.getVendaEmbarcada());
		setUsaAliquotaLocal(configuracaoVO.getUsaAliquotaManual());
	}
	
	/**
	 * Ports use ObjectProperty<Integer> rather than IntegerProperty, so unlike cor they can hold
	 * null, and a VO without a port is copied without throwing.
	 */
	private final ObjectProperty<Integer> portaA = new SimpleObjectProperty<>(this, "portaA");
	public final ObjectProperty<Integer> portaAProperty() { return portaA; }
	public final Integer getPortaA() { return portaAProperty().get(); }
	public final void setPortaA(final Integer portaA) { portaAProperty().set(portaA); }
	
	private final ObjectProperty<Integer> portaB = new SimpleObjectProperty<>(this, "portaB");
	public final ObjectProperty<Integer> portaBProperty() { return portaB; }
	public final Integer getPortaB() { return portaBProperty().get(); }
	public final void setPortaB(final Integer portaB) { portaBProperty().set(portaB); }
	
	/**
	 * The list property wraps one observable ArrayList that is created together with the bean. The
	 * class gives no setter for it, so the content changes while the list object itself stays the
	 * same.
	 */
	private final ListProperty<ImpressoraFiscalConfig> listImpressoraFiscalConfig  = new SimpleListProperty<>(
			this, "listImpressoraFiscalConfig", FXCollections.observableList(new ArrayList<ImpressoraFiscalConfig>()));
	public final ListProperty<ImpressoraFiscalConfig> listImpressoraFiscalConfigProperty() {
		return listImpressoraFiscalConfig;
	}
	/**
	 * Returns the live list, not a copy. Adding or removing entries through it changes the bean
	 * directly and notifies list listeners, and getConfiguracaoVO reads whatever the list holds at
	 * that moment.
	 */
	public final ObservableList<ImpressoraFiscalConfig> getListImpressoraFiscalConfig() {
		return listImpressoraFiscalConfigProperty().get();
	}
	
	/**
	 * Copied in both directions alongside usaImpFiscalBematech, even though it is declared apart
	 * from it.
	 */
	private final BooleanProperty bematechBlindada = new SimpleBooleanProperty(this, "bematechBlindada");
	public final BooleanProperty bematechBlindadaProperty() { return bematechBlindada; }
	public final boolean isBematechBlindada() { return bematechBlindadaProperty().get(); }
	public final void setBematechBlindada(final boolean bematechBlindada) { bematechBlindadaProperty().set(bematechBlindada); }
	
	/**
	 * usaCentralEmissao, estadoEmissao and ipServidorEmissao map to VO fields of the same names.
	 * The two strings start as null and the flag starts as false.
	 */
	private final BooleanProperty usaCentralEmissao = new SimpleBooleanProperty(this, "usaCentralEmissao");
	public final BooleanProperty usaCentralEmissaoProperty() { return usaCentralEmissao; }
	public final boolean isUsaCentralEmissao() { return usaCentralEmissaoProperty().get(); }
	public final void setUsaCentralEmissao(final boolean usaCentralEmissao) { usaCentralEmissaoProperty().set(usaCentralEmissao); }
	
	private final StringProperty ipServidorEmissao = new SimpleStringProperty(this, "ipServidorEmissao");
	public final StringProperty ipServidorEmissaoProperty() { return ipServidorEmissao; }
	public final String getIpServidorEmissao() { return ipServidorEmissaoProperty().get(); }
	public final void setIpServidorEmissao(final String ipServidorEmissao) { ipServidorEmissaoProperty().set(ipServidorEmissao); }
	
	private final StringProperty estadoEmissao = new SimpleStringProperty(this, "estadoEmissao");
	public final StringProperty estadoEmissaoProperty() { return estadoEmissao; }
	public final String getEstadoEmissao() { return estadoEmissaoProperty().get(); }
	public final void setEstadoEmissao(final String estadoEmissao) { estadoEmissaoProperty().set(estadoEmissao); }
	
	/**
	 * Filled from the VO's MenuCentralEmissao and written back to it, despite the different name.
	 */
	private final BooleanProperty exibirCentralEmissao = new SimpleBooleanProperty(this, "exibirCentralEmissao");
	public final BooleanProperty exibirCentralEmissaoProperty() { return exibirCentralEmissao; }
	public final boolean isExibirCentralEmissao() { return exibirCentralEmissaoProperty().get(); }
	public final void setExibirCentralEmissao(final boolean exibirCentralEmissao) { exibirCentralEmissaoProperty().set(exibirCentralEmissao); }
	
	/**
	 * Paired with the VO's VendaEmbarcada in both directions.
	 */
	private final BooleanProperty exibirEmbarcada = new SimpleBooleanProperty(this, "exibirEmbarcada");
	public final BooleanProperty exibirEmbarcadaProperty() { return exibirEmbarcada; }
	public final boolean isExibirEmbarcada() { return exibirEmbarcadaProperty().get(); }
	public final void setExibirEmbarcada(final boolean exibirEmbarcada) { exibirEmbarcadaProperty().set(exibirEmbarcada); }
	
	/**
	 * Paired with the VO's UsaAliquotaManual in both directions, so a search for this name alone
	 * will not find the VO side.
	 */
	private final BooleanProperty usaAliquotaLocal = new SimpleBooleanProperty(this, "usaAliquotaLocal");
	public final BooleanProperty usaAliquotaLocalProperty() { return usaAliquotaLocal; }
	public final boolean isUsaAliquotaLocal() { return usaAliquotaLocalProperty().get(); }
	public final void setUsaAliquotaLocal(final boolean usaAliquotaLocal) { usaAliquotaLocalProperty().set(usaAliquotaLocal); }

}
