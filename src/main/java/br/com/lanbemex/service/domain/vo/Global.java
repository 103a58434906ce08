/*
 * Holds the shared, mutable state of a sale in progress as independent fields, with no logic
 * linking one to another. Only hayforpag and the two lists can notify listeners; every other field
 * changes silently, so a view showing one of them is not told when it changes. Callers sharing one
 * instance see each other's writes, and nothing here clears fields between sales, so each value
 * stays until it is overwritten.
 */
package br.com.lanbemex.service.domain.vo;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.ClienteDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.ConfiguracaoVenda;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.Servico;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;

import br.com.lanbemex.centralemissao.transporte.ControleFiscal;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Mutable state of the sale in progress, kept by the session: basket, services listed, exchange
 * ticket, pre-printed counter, fiscal printer of the Central Emissão and the old system's D2D flags.
 */
public class Global {

	/** True while a payment method is chosen for the sale in progress. */
	private final BooleanProperty hayforpag = new SimpleBooleanProperty(this, "hayforpag");
	/** True when the sale comes from a held (retained) seat. */
	private boolean desdeAsiRet;

	/**
	 * Exposes the property itself so a view can bind to it or add listeners; setHayforpag goes
	 * through the property, so change listeners fire whenever the value actually changes.
	 */
	public BooleanProperty hayforpagProperty() { return hayforpag; }
	public boolean isHayforpag() { return hayforpag.get(); }
	public void setHayforpag(boolean hayforpag) { this.hayforpag.set(hayforpag); }
	/**
	 * isDesdeAsiRet and getDesdeAsiRet read the same field, so either accessor style gives one
	 * value; it starts false.
	 */
	public boolean isDesdeAsiRet() { return desdeAsiRet; }
	public boolean getDesdeAsiRet() { return desdeAsiRet; }
	public void setDesdeAsiRet(boolean desdeAsiRet) { this.desdeAsiRet = desdeAsiRet; }

	/**
	 * Both lists start empty rather than null; a setter swaps in a new list object, so listeners
	 * attached to the old list stop seeing changes and must be registered again on the new one.
	 */
	private ObservableList<CestaVOBean> cestaDeCompra = FXCollections.observableArrayList();
	private ObservableList<Servico> listaCodigoServico = FXCollections.observableArrayList();
	/**
	 * This and the other object fields start null, so readers must allow for a step of the sale
	 * that has not set them yet.
	 */
	private DadosPassagem itemTrocaSemCesta;
	private ServicoDetalhado servicoDetalhadoCommando;
	private ClienteDetalhado ultimoCliente;
	private Empresa empresa;
	private ConfiguracaoVenda configuracaoVenda;
	private ControleFiscal centralEmissaoControleFiscal;
	private ImpressoraFiscalCE centralEmissaoImpressoraFiscalCE;
	/**
	 * The d2D151 fields start null and false and are only stored and returned here.
	 */
	private Modalidade d2D151Modalidade;
	private boolean d2D151WImpDes;
	/**
	 * Plain flags with no listeners: they start false and, unlike hayforpag, a change to them
	 * cannot be observed.
	 */
	private boolean cortesia;
	private boolean modoCesta;
	private boolean ultimoItemCesta;
	/**
	 * Defaults to 0 until set.
	 */
	private int codigoSeguroOpcional;
	// Nothing sets it: "" makes CalPre price a return as a plain refund.
	private String tipDev = "";
	/**
	 * Starts null, whereas tipDev starts as an empty string.
	 */
	private String informacaoPacote;

	public ObservableList<CestaVOBean> getCestaDeCompra() { return cestaDeCompra; }
	public void setCestaDeCompra(ObservableList<CestaVOBean> cestaDeCompra) { this.cestaDeCompra = cestaDeCompra; }
	public ObservableList<Servico> getListaCodigoServico() { return listaCodigoServico; }
	public void setListaCodigoServico(ObservableList<Servico> listaCodigoServico) { this.listaCodigoServico = listaCodigoServico; }
	public DadosPassagem getItemTrocaSemCesta() { return itemTrocaSemCesta; }
	public void setItemTrocaSemCesta(DadosPassagem itemTrocaSemCesta) { this.itemTrocaSemCesta = itemTrocaSemCesta; }
	public ServicoDetalhado getServicoDetalhadoCommando() { return servicoDetalhadoCommando; }
	public void setServicoDetalhadoCommando(ServicoDetalhado servicoDetalhadoCommando) { this.servicoDetalhadoCommando = servicoDetalhadoCommando; }
	public ClienteDetalhado getUltimoCliente() { return ultimoCliente; }
	public void setUltimoCliente(ClienteDetalhado ultimoCliente) { this.ultimoCliente = ultimoCliente; }
	public Empresa getEmpresa() { return empresa; }
	public void setEmpresa(Empresa empresa) { this.empresa = empresa; }
	public ConfiguracaoVenda getConfiguracaoVenda() { return configuracaoVenda; }
	public void setConfiguracaoVenda(ConfiguracaoVenda configuracaoVenda) { this.configuracaoVenda = configuracaoVenda; }
	public ControleFiscal getCentralEmissaoControleFiscal() { return centralEmissaoControleFiscal; }
	public void setCentralEmissaoControleFiscal(ControleFiscal centralEmissaoControleFiscal) { this.centralEmissaoControleFiscal = centralEmissaoControleFiscal; }
	public ImpressoraFiscalCE getCentralEmissaoImpressoraFiscalCE() { return centralEmissaoImpressoraFiscalCE; }
	public void setCentralEmissaoImpressoraFiscalCE(ImpressoraFiscalCE centralEmissaoImpressoraFiscalCE) { this.centralEmissaoImpressoraFiscalCE = centralEmissaoImpressoraFiscalCE; }
	public Modalidade getD2D151Modalidade() { return d2D151Modalidade; }
	public void setD2D151Modalidade(Modalidade d2D151Modalidade) { this.d2D151Modalidade = d2D151Modalidade; }
	public boolean getD2D151WImpDes() { return d2D151WImpDes; }
	public void setD2D151WImpDes(boolean d2D151WImpDes) { this.d2D151WImpDes = d2D151WImpDes; }
	public boolean isCortesia() { return cortesia; }
	public void setCortesia(boolean cortesia) { this.cortesia = cortesia; }
	public boolean isModoCesta() { return modoCesta; }
	public void setModoCesta(boolean modoCesta) { this.modoCesta = modoCesta; }
	public boolean isUltimoItemCesta() { return ultimoItemCesta; }
	public void setUltimoItemCesta(boolean ultimoItemCesta) { this.ultimoItemCesta = ultimoItemCesta; }
	public int getCodigoSeguroOpcional() { return codigoSeguroOpcional; }
	public void setCodigoSeguroOpcional(int codigoSeguroOpcional) { this.codigoSeguroOpcional = codigoSeguroOpcional; }
	public String getTipDev() { return tipDev; }
	public void setTipDev(String tipDev) { this.tipDev = tipDev; }
	public String getInformacaoPacote() { return informacaoPacote; }
	public void setInformacaoPacote(String informacaoPacote) { this.informacaoPacote = informacaoPacote; }
}
