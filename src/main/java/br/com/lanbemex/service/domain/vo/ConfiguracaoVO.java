/*
 * Holds the terminal's local settings: on/off flags, text values such as the remote host and
 * decimal separator, numeric ports and colour, the kiosk group, several printer slots and a list
 * of fiscal printer configurations. Every value except the list is reached through a getter and
 * setter pair with no checks, so the object carries whatever was last set. The class is
 * Serializable, so serializing it requires every non-null Grupo, Impressora and
 * ImpressoraFiscalConfig it refers to to be serializable as well.
 */
package br.com.lanbemex.service.domain.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.basic.Impressora;

/** Local configuration of this terminal (printers, flags, remote host and ports). */
public class ConfiguracaoVO implements Serializable {

	/**
	 * A fixed version id. Java deserialization rejects a stream whose id differs, so changing this
	 * value makes copies serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The primitive flags start as false on a new object and cannot hold null, so a value that was
	 * never set reads as false.
	 */
	private boolean bematechBlindada;
	private boolean calculoTrocoAuto;
	private boolean comprovanteDevImpPost;
	private boolean comprovanteImpressaoPost;
	private boolean consultaServicoNova;
	private boolean defaultGuardarCliente;
	private boolean defaultSeguroOpcional;
	private boolean imp40Cols;
	private boolean imp40Cols2;
	private boolean impCupomAdicional;
	private boolean impCupomCartao;
	private boolean impCupomPassagem;
	private boolean impPassagemVendidas;
	private boolean impTermoRecusa;
	private boolean leitorCodBarras;
	private boolean limparDadosPassageiroVenda;
	private boolean menuCentralEmissao;
	private boolean payPal;
	private boolean preImpressoInicial;
	private boolean proData;
	private boolean rioCard;
	private boolean scope;
	private boolean softExpress;
	private boolean transData;
	private boolean usaAliquotaManual;
	private boolean usaCentralEmissao;
	private boolean vendaEmbarcada;
	private boolean verVendasTelefonica;
	private boolean voucherImpressaoAntigo;
	/**
	 * These three are Boolean wrappers set to FALSE up front, so their getters return false rather
	 * than null unless a setter is passed null.
	 */
	private Boolean guardarUltimoPassageiro = Boolean.FALSE;
	private Boolean usaImpFiscalBematech = Boolean.FALSE;
	private Boolean usaImpFiscalDaruma = Boolean.FALSE;
	/**
	 * Text settings start as null. Nothing here trims or validates them, so callers must handle
	 * null and empty values themselves.
	 */
	private String codPV;
	private String estadoEmissao;
	private String formatacaoCE;
	private String hostRemoto;
	private String impSeguroPortaCom;
	private String ipServidorEmissao;
	private String nroAutorizacao;
	/**
	 * Kept as text, so the separator can be any string the caller stores, not only a single
	 * character.
	 */
	private String separacaoDecimal;
	/**
	 * Numbers are Integer and start as null. Unboxing one into an int before it is set throws
	 * NullPointerException.
	 */
	private Integer cor;
	private Integer portaA;
	private Integer portaB;
	/** The kiosk group; a group without code until one is set (the settings screen reads its code). */
	private Grupo grupo = new Grupo(null, null);
	/**
	 * Each printer slot is independent and starts as null. Nothing stops the same Impressora
	 * object from being stored in several slots.
	 */
	private Impressora impPassageiro;
	private Impressora impRelatorio;
	private Impressora impSiTef;
	private Impressora passagem;
	private Impressora remarcacaoIdoso;
	private Impressora selectImpressora;
	/**
	 * Created once and never replaced, and it has no setter. Callers change the configuration by
	 * adding to or removing from the list that the getter returns.
	 */
	private final List<ImpressoraFiscalConfig> listImpressoraFiscalConfig = new ArrayList<>();

	/**
	 * Flag getters use the get prefix rather than is. Both forms are valid JavaBeans accessors for
	 * a primitive boolean.
	 */
	public boolean getBematechBlindada() { return bematechBlindada; }
	/**
	 * Setters for primitive flags take a boolean, so passing a null Boolean throws
	 * NullPointerException during unboxing before the setter runs.
	 */
	public void setBematechBlindada(boolean bematechBlindada) { this.bematechBlindada = bematechBlindada; }
	public boolean getCalculoTrocoAuto() { return calculoTrocoAuto; }
	public void setCalculoTrocoAuto(boolean calculoTrocoAuto) { this.calculoTrocoAuto = calculoTrocoAuto; }
	public boolean getComprovanteDevImpPost() { return comprovanteDevImpPost; }
	public void setComprovanteDevImpPost(boolean comprovanteDevImpPost) { this.comprovanteDevImpPost = comprovanteDevImpPost; }
	public boolean getComprovanteImpressaoPost() { return comprovanteImpressaoPost; }
	public void setComprovanteImpressaoPost(boolean comprovanteImpressaoPost) { this.comprovanteImpressaoPost = comprovanteImpressaoPost; }
	public boolean getConsultaServicoNova() { return consultaServicoNova; }
	public void setConsultaServicoNova(boolean consultaServicoNova) { this.consultaServicoNova = consultaServicoNova; }
	public boolean getDefaultGuardarCliente() { return defaultGuardarCliente; }
	public void setDefaultGuardarCliente(boolean defaultGuardarCliente) { this.defaultGuardarCliente = defaultGuardarCliente; }
	public boolean getDefaultSeguroOpcional() { return defaultSeguroOpcional; }
	public void setDefaultSeguroOpcional(boolean defaultSeguroOpcional) { this.defaultSeguroOpcional = defaultSeguroOpcional; }
	public boolean getImp40Cols() { return imp40Cols; }
	public void setImp40Cols(boolean imp40Cols) { this.imp40Cols = imp40Cols; }
	public boolean getImp40Cols2() { return imp40Cols2; }
	public void setImp40Cols2(boolean imp40Cols2) { this.imp40Cols2 = imp40Cols2; }
	public boolean getImpCupomAdicional() { return impCupomAdicional; }
	public void setImpCupomAdicional(boolean impCupomAdicional) { this.impCupomAdicional = impCupomAdicional; }
	public boolean getImpCupomCartao() { return impCupomCartao; }
	public void setImpCupomCartao(boolean impCupomCartao) { this.impCupomCartao = impCupomCartao; }
	public boolean getImpCupomPassagem() { return impCupomPassagem; }
	public void setImpCupomPassagem(boolean impCupomPassagem) { this.impCupomPassagem = impCupomPassagem; }
	public boolean getImpPassagemVendidas() { return impPassagemVendidas; }
	public void setImpPassagemVendidas(boolean impPassagemVendidas) { this.impPassagemVendidas = impPassagemVendidas; }
	public boolean getImpTermoRecusa() { return impTermoRecusa; }
	public void setImpTermoRecusa(boolean impTermoRecusa) { this.impTermoRecusa = impTermoRecusa; }
	public boolean getLeitorCodBarras() { return leitorCodBarras; }
	public void setLeitorCodBarras(boolean leitorCodBarras) { this.leitorCodBarras = leitorCodBarras; }
	public boolean getLimparDadosPassageiroVenda() { return limparDadosPassageiroVenda; }
	public void setLimparDadosPassageiroVenda(boolean limparDadosPassageiroVenda) { this.limparDadosPassageiroVenda = limparDadosPassageiroVenda; }
	public boolean getMenuCentralEmissao() { return menuCentralEmissao; }
	public void setMenuCentralEmissao(boolean menuCentralEmissao) { this.menuCentralEmissao = menuCentralEmissao; }
	public boolean getPayPal() { return payPal; }
	public void setPayPal(boolean payPal) { this.payPal = payPal; }
	public boolean getPreImpressoInicial() { return preImpressoInicial; }
	public void setPreImpressoInicial(boolean preImpressoInicial) { this.preImpressoInicial = preImpressoInicial; }
	public boolean getProData() { return proData; }
	public void setProData(boolean proData) { this.proData = proData; }
	public boolean getRioCard() { return rioCard; }
	public void setRioCard(boolean rioCard) { this.rioCard = rioCard; }
	public boolean getScope() { return scope; }
	public void setScope(boolean scope) { this.scope = scope; }
	public boolean getSoftExpress() { return softExpress; }
	public void setSoftExpress(boolean softExpress) { this.softExpress = softExpress; }
	public boolean getTransData() { return transData; }
	public void setTransData(boolean transData) { this.transData = transData; }
	public boolean getUsaAliquotaManual() { return usaAliquotaManual; }
	public void setUsaAliquotaManual(boolean usaAliquotaManual) { this.usaAliquotaManual = usaAliquotaManual; }
	public boolean getUsaCentralEmissao() { return usaCentralEmissao; }
	public void setUsaCentralEmissao(boolean usaCentralEmissao) { this.usaCentralEmissao = usaCentralEmissao; }
	public boolean getVendaEmbarcada() { return vendaEmbarcada; }
	public void setVendaEmbarcada(boolean vendaEmbarcada) { this.vendaEmbarcada = vendaEmbarcada; }
	public boolean getVerVendasTelefonica() { return verVendasTelefonica; }
	public void setVerVendasTelefonica(boolean verVendasTelefonica) { this.verVendasTelefonica = verVendasTelefonica; }
	public boolean getVoucherImpressaoAntigo() { return voucherImpressaoAntigo; }
	public void setVoucherImpressaoAntigo(boolean voucherImpressaoAntigo) { this.voucherImpressaoAntigo = voucherImpressaoAntigo; }
	public Boolean getGuardarUltimoPassageiro() { return guardarUltimoPassageiro; }
	/**
	 * Accepts null. After that, getGuardarUltimoPassageiro returns null, and any caller that
	 * unboxes it throws NullPointerException.
	 */
	public void setGuardarUltimoPassageiro(Boolean guardarUltimoPassageiro) { this.guardarUltimoPassageiro = guardarUltimoPassageiro; }
	public Boolean getUsaImpFiscalBematech() { return usaImpFiscalBematech; }
	/**
	 * This flag and the next are independent, and nothing here stops both from being true at once.
	 */
	public void setUsaImpFiscalBematech(Boolean usaImpFiscalBematech) { this.usaImpFiscalBematech = usaImpFiscalBematech; }
	public Boolean getUsaImpFiscalDaruma() { return usaImpFiscalDaruma; }
	/**
	 * Like setUsaImpFiscalBematech, it accepts null, and the value is then read back as null.
	 */
	public void setUsaImpFiscalDaruma(Boolean usaImpFiscalDaruma) { this.usaImpFiscalDaruma = usaImpFiscalDaruma; }
	public String getCodPV() { return codPV; }
	/**
	 * codPV is text, so a code with leading zeros keeps them.
	 */
	public void setCodPV(String codPV) { this.codPV = codPV; }
	public String getEstadoEmissao() { return estadoEmissao; }
	public void setEstadoEmissao(String estadoEmissao) { this.estadoEmissao = estadoEmissao; }
	public String getFormatacaoCE() { return formatacaoCE; }
	public void setFormatacaoCE(String formatacaoCE) { this.formatacaoCE = formatacaoCE; }
	public String getHostRemoto() { return hostRemoto; }
	/**
	 * Stored as given, with no check that the text is a valid host name or address.
	 */
	public void setHostRemoto(String hostRemoto) { this.hostRemoto = hostRemoto; }
	public String getImpSeguroPortaCom() { return impSeguroPortaCom; }
	/**
	 * Held as text, so any port name can be stored, not only a number.
	 */
	public void setImpSeguroPortaCom(String impSeguroPortaCom) { this.impSeguroPortaCom = impSeguroPortaCom; }
	public String getIpServidorEmissao() { return ipServidorEmissao; }
	public void setIpServidorEmissao(String ipServidorEmissao) { this.ipServidorEmissao = ipServidorEmissao; }
	public String getNroAutorizacao() { return nroAutorizacao; }
	/**
	 * nroAutorizacao is text, so it can hold letters and leading zeros that a number would lose.
	 */
	public void setNroAutorizacao(String nroAutorizacao) { this.nroAutorizacao = nroAutorizacao; }
	public String getSeparacaoDecimal() { return separacaoDecimal; }
	public void setSeparacaoDecimal(String separacaoDecimal) { this.separacaoDecimal = separacaoDecimal; }
	public Integer getCor() { return cor; }
	/**
	 * Accepts null, which restores the unset state of a new object.
	 */
	public void setCor(Integer cor) { this.cor = cor; }
	public Integer getPortaA() { return portaA; }
	/**
	 * portaA and portaB are separate Integer values with no range check, so any number is kept,
	 * including 0 or a negative one.
	 */
	public void setPortaA(Integer portaA) { this.portaA = portaA; }
	public Integer getPortaB() { return portaB; }
	/**
	 * Accepts null, which puts the port back to its unset state.
	 */
	public void setPortaB(Integer portaB) { this.portaB = portaB; }
	public Grupo getGrupo() { return grupo; }
	/**
	 * Accepts null, which replaces the default group, so code that reads getGrupo must then expect
	 * null.
	 */
	public void setGrupo(Grupo grupo) { this.grupo = grupo; }
	public Impressora getImpPassageiro() { return impPassageiro; }
	/**
	 * Stores the reference as given, so later changes to that Impressora are seen through this
	 * configuration.
	 */
	public void setImpPassageiro(Impressora impPassageiro) { this.impPassageiro = impPassageiro; }
	public Impressora getImpRelatorio() { return impRelatorio; }
	public void setImpRelatorio(Impressora impRelatorio) { this.impRelatorio = impRelatorio; }
	public Impressora getImpSiTef() { return impSiTef; }
	public void setImpSiTef(Impressora impSiTef) { this.impSiTef = impSiTef; }
	public Impressora getPassagem() { return passagem; }
	public void setPassagem(Impressora passagem) { this.passagem = passagem; }
	public Impressora getRemarcacaoIdoso() { return remarcacaoIdoso; }
	public void setRemarcacaoIdoso(Impressora remarcacaoIdoso) { this.remarcacaoIdoso = remarcacaoIdoso; }
	public Impressora getSelectImpressora() { return selectImpressora; }
	public void setSelectImpressora(Impressora selectImpressora) { this.selectImpressora = selectImpressora; }
	/**
	 * Returns the list itself, not a copy, so changes made through it are kept in this
	 * configuration and seen by later callers.
	 */
	public List<ImpressoraFiscalConfig> getListImpressoraFiscalConfig() { return listImpressoraFiscalConfig; }
}
