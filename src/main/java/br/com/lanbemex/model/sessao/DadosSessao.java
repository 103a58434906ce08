/*
 * Keeps the application-wide session state in a CDI singleton. It uses JavaFX properties for the
 * values that listeners can observe (user, group, mode, configuration and four reference maps),
 * plain insertion-ordered maps for the other host reference data, and the helper objects Global
 * and Botao, which are created once and have no setter. Getters return the live collections and
 * objects, so callers change most state in place rather than through setters. The last customer
 * and the sale configuration are stored in Global, not in fields here. isImprimePassagem combines
 * the current Modalidade with a flag from the caller.
 */
package br.com.lanbemex.model.sessao;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Singleton;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.Agencia;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.Classe;
import com.lanbemex.srvp.comm.returns.transporte.ClienteDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.ConfiguracaoVenda;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.Linha;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.MotivoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiro;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.RodapeMapaViagem;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.server.rest.dto.FiscalImpressoraDTO;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.Global;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;

/**
 * State of the session, one instance for the application: logged-in user, group, mode of sale,
 * local configuration, the reference data loaded from the host, the held seats and the sale in
 * progress (Global). The reference-data maps are filled by the services (putAll).
 */
@Singleton
@RJDadosSessao
public class DadosSessao {

	/**
	 * Each property names this bean and itself, so a change listener can tell which session field
	 * fired. usuarioSessao, grupo and modalidade start null.
	 */
	private final ObjectProperty<UsuarioSessao> usuarioSessao = new SimpleObjectProperty<>(this, "usuarioSessao");
	private final ObjectProperty<Grupo> grupo = new SimpleObjectProperty<>(this, "grupo");
	private final ObjectProperty<Modalidade> modalidade = new SimpleObjectProperty<>(this, "modalidade");
	/**
	 * Starts with a default ConfiguracaoVO, so getConfiguracaoVO returns non-null before any
	 * configuration is loaded, unless null is set later.
	 */
	private final ObjectProperty<ConfiguracaoVO> configuracaoVO = new SimpleObjectProperty<>(this, "configuracaoVO",
			new ConfiguracaoVO());
	/**
	 * The map properties wrap observable hash maps. Listeners see each put and remove, but
	 * iteration order does not follow insertion, unlike the LinkedHashMap fields below.
	 */
	private final MapProperty<Integer, Localidade> localidades = new SimpleMapProperty<>(this, "localidades",
			FXCollections.observableHashMap());
	private final MapProperty<Integer, Linha> linha = new SimpleMapProperty<>(this, "linha",
			FXCollections.observableHashMap());
	private final MapProperty<Character, Classe> classe = new SimpleMapProperty<>(this, "classe",
			FXCollections.observableHashMap());
	private final MapProperty<String, Empresa> empresas = new SimpleMapProperty<>(this, "empresas",
			FXCollections.observableHashMap());
	/** Agencies the user may switch to; empty until first asked for. */
	private final MapProperty<Integer, Agencia> agenciasUsuarioLogado = new SimpleMapProperty<>(this,
			"agenciasUsuarioLogado", FXCollections.observableHashMap());
	/**
	 * Plain LinkedHashMaps keep entries in the order they were added, so anything filled from
	 * values() lists them as loaded. They raise no change events.
	 */
	private final Map<Integer, Agencia> agencias = new LinkedHashMap<>();
	private final Map<Character, CategoriaVO> categorias = new LinkedHashMap<>();
	private final Map<String, FormaPagamento> formasPagamento = new LinkedHashMap<>();
	private final Map<String, MotivoDevolucao> motivosDevolucao = new LinkedHashMap<>();
	private final Map<String, MovimentoFinanceiro> movimentosFinanceiros = new LinkedHashMap<>();
	private final Map<String, MovimentoFinanceiroAgencia> movimentosFinanceirosAgencia = new LinkedHashMap<>();
	/** Document countries: code to name. */
	private final Map<String, String> paises = new LinkedHashMap<>();
	/** Footer lines of the trip map and receipts, by line number. */
	private final Map<Integer, RodapeMapaViagem> rodapeMapaViagem = new LinkedHashMap<>();
	/** Seats held for the basket. */
	private final ObservableList<CestaVOBean> assentos = FXCollections.observableArrayList();
	/**
	 * Global and Botao are final and created here, so references that other code holds stay valid
	 * for the whole session; only their contents change.
	 */
	private final Global global = new Global();
	private final Botao botao = new Botao();
	/** Code of the on-board non-fiscal device (DNF) of this terminal. */
	private String embarcadaDNF;
	/**
	 * The fiscal printer settings and the system parameters start null until a caller sets them,
	 * so readers must handle null.
	 */
	private FiscalImpressoraDTO impressoraFiscalDTO;
	private ParametrosSistema parametrosSistema;

	/**
	 * Each property getter returns the same property object every time, so a binding made against
	 * it follows later set calls.
	 */
	public ObjectProperty<UsuarioSessao> usuarioSessaoProperty() { return usuarioSessao; }
	public UsuarioSessao getUsuarioSessao() { return usuarioSessao.get(); }
	public void setUsuarioSessao(UsuarioSessao usuarioSessao) { this.usuarioSessao.set(usuarioSessao); }
	public ObjectProperty<Grupo> grupoProperty() { return grupo; }
	public Grupo getGrupo() { return grupo.get(); }
	public void setGrupo(Grupo grupo) { this.grupo.set(grupo); }
	public ObjectProperty<Modalidade> modalidadeProperty() { return modalidade; }
	public Modalidade getModalidade() { return modalidade.get(); }
	public void setModalidade(Modalidade modalidade) { this.modalidade.set(modalidade); }
	public ObjectProperty<ConfiguracaoVO> configuracaoVOProperty() { return configuracaoVO; }
	public ConfiguracaoVO getConfiguracaoVO() { return configuracaoVO.get(); }
	public void setConfiguracaoVO(ConfiguracaoVO configuracaoVO) { this.configuracaoVO.set(configuracaoVO); }
	public MapProperty<Integer, Localidade> localidadesProperty() { return localidades; }
	/**
	 * Returns the map the property currently holds, not a copy. A putAll on it notifies the
	 * property's map change listeners.
	 */
	public ObservableMap<Integer, Localidade> getLocalidades() { return localidades.get(); }
	public MapProperty<Integer, Linha> linhaProperty() { return linha; }
	public ObservableMap<Integer, Linha> getLinha() { return linha.get(); }
	public MapProperty<Character, Classe> classeProperty() { return classe; }
	public ObservableMap<Character, Classe> getClasse() { return classe.get(); }
	public MapProperty<String, Empresa> empresasProperty() { return empresas; }
	public ObservableMap<String, Empresa> getEmpresas() { return empresas.get(); }
	public MapProperty<Integer, Agencia> agenciasUsuarioLogadoProperty() { return agenciasUsuarioLogado; }
	/**
	 * Replaces the wrapped map instead of filling it. Listeners on agenciasUsuarioLogadoProperty
	 * see the switch, and changes to the previous map no longer reach them.
	 */
	public void setAgenciasUsuarioLogado(ObservableMap<Integer, Agencia> agencias) { agenciasUsuarioLogado.set(agencias); }
	/**
	 * These return the internal maps themselves. Callers fill and clear them in place, and nothing
	 * here copies them.
	 */
	public Map<Integer, Agencia> getAgencias() { return agencias; }
	public Map<Character, CategoriaVO> getCategorias() { return categorias; }
	public Map<String, FormaPagamento> getFormasPagamento() { return formasPagamento; }
	public Map<String, MotivoDevolucao> getMotivosDevolucao() { return motivosDevolucao; }
	public Map<String, MovimentoFinanceiro> getMovimentosFinanceiros() { return movimentosFinanceiros; }
	public Map<String, MovimentoFinanceiroAgencia> getMovimentosFinanceirosAgencia() { return movimentosFinanceirosAgencia; }
	public Map<String, String> getPaises() { return paises; }
	public Map<Integer, RodapeMapaViagem> getRodapeMapaViagem() { return rodapeMapaViagem; }
	/**
	 * Live observable list of the held seats; list listeners are told of each add and remove.
	 */
	public ObservableList<CestaVOBean> getAssentos() { return assentos; }
	public Global getGlobal() { return global; }
	public Botao getBotao() { return botao; }
	public String getEmbarcadaDNF() { return embarcadaDNF; }
	public void setEmbarcadaDNF(String embarcadaDNF) { this.embarcadaDNF = embarcadaDNF; }
	public FiscalImpressoraDTO getImpressoraFiscalDTO() { return impressoraFiscalDTO; }
	public void setImpressoraFiscalDTO(FiscalImpressoraDTO impressoraFiscalDTO) { this.impressoraFiscalDTO = impressoraFiscalDTO; }
	public ParametrosSistema getParametrosSistema() { return parametrosSistema; }
	public void setParametrosSistema(ParametrosSistema parametrosSistema) { this.parametrosSistema = parametrosSistema; }

	/** Last customer served, offered again on the next sale; kept with the sale in progress. */
	public ClienteDetalhado getUltimoCliente() { return global.getUltimoCliente(); }
	/**
	 * The value is stored in the shared Global instance, so any code that holds getGlobal() sees
	 * the same customer.
	 */
	public void setUltimoCliente(ClienteDetalhado ultimoCliente) { global.setUltimoCliente(ultimoCliente); }

	/** Pre-printed ticket counter; kept with the sale in progress. */
	public void setConfiguracaoVenda(ConfiguracaoVenda configuracaoVenda) { global.setConfiguracaoVenda(configuracaoVenda); }

	/** Whether a ticket is printed now in the current mode: not for reservations, seat blocking or later printing. */
	public boolean isImprimePassagem(boolean impressaoPosterior) {
		// A null mode passes both checks, so with impressaoPosterior false a session with no mode
		// set still returns true.
		Modalidade m = getModalidade();
		// Example: Reserva gives false whatever the flag is. Any other mode with
		// impressaoPosterior true gives false. A mode other than Reserva and LiberarOcuparPoltrona
		// with the flag false gives true.
		return !impressaoPosterior && m != Modalidade.Reserva && m != Modalidade.LiberarOcuparPoltrona;
	}

	/** Visibility of the sale screens' optional buttons. */
	public static class Botao {

		/**
		 * Both buttons start visible (true). Only trocaPassagem has a plain setter; vendaEmPe
		 * changes through its property.
		 */
		private final BooleanProperty trocaPassagem = new SimpleBooleanProperty(this, "trocaPassagem", true);
		private final BooleanProperty vendaEmPe = new SimpleBooleanProperty(this, "vendaEmPe", true);

		/**
		 * Returns the same property instance each time, so a binding follows later
		 * setTrocaPassagem calls.
		 */
		public BooleanProperty trocaPassagemProperty() { return trocaPassagem; }
		public void setTrocaPassagem(boolean trocaPassagem) { this.trocaPassagem.set(trocaPassagem); }
		public BooleanProperty vendaEmPeProperty() { return vendaEmPe; }
	}
}
