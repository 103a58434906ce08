/*
 * Answers three CDI events, all writing into the shared session object DadosSessao. At database
 * start-up it reads the configuration into the session. At login it refills every reference map of
 * the session. On a clear request it empties one cache table and reloads it. Localities, lines and
 * classes go through tabela, which reads the CacheDB table and fills it from the host only when it
 * is empty, while every other map is asked of the host on each login through HostCall.comum. Each
 * map is cleared before it is refilled, so a second login keeps no entries from the first.
 */
package br.com.lanbemex.util.cache;

import br.com.lanbemex.configuracao.service.ConfiguracaoService;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.event.RJParameterObjectEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.service.services.HostCall;
import br.com.lanbemex.util.cache.db.CacheDB;
import br.com.lanbemex.util.cache.event.RJCacheClear;
import br.com.lanbemex.util.cache.event.RJCacheVerify;
import br.com.lanbemex.util.cache.event.RJDBInitialize;

import com.lanbemex.srvp.comm.HostData.AgenciaHost;
import com.lanbemex.srvp.comm.HostData.GrupoHost;
import com.lanbemex.srvp.comm.enums.Pais;
import com.lanbemex.srvp.comm.returns.transporte.Agencia;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.Classe;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.Linha;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.MotivoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiro;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.RodapeMapaViagem;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The local database at start-up, and the session's reference data after login: localities,
 * lines and classes come from their cache tables (filled from the host when empty), the rest
 * from the host.
 */
@Singleton
public class CacheLocal {

	@Inject
	private CacheDB db;

	@Inject
	private ConfiguracaoService configuracaoService;

	/**
	 * The session every method here writes to; the maps it returns are changed in place, not
	 * replaced.
	 */
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/** Opens and migrates the local database and loads the local configuration into the session. */
	public void inicializar(@Observes @RJDBInitialize RJParameterEvent<Locale> evento) throws SQLException {
		dadosSessao.setConfiguracaoVO(configuracaoService.lerConfiguracao());
	}

	/**
	 * The cache tables load first, then each host table in turn. Every map is cleared just before
	 * its own host call, so if a call throws, that map stays empty and the maps after it keep
	 * their earlier contents.
	 */
	public void verificar(@Observes @RJCacheVerify UsuarioSessao usuario) throws SQLException, CommonException {
		carregarLocalidades();
		carregarLinhas();
		carregarClasses();
		// The group description is that of the first host group whose code equals the user's
		// group; with no match the code stands for both, e.g. group "ADM" unknown to the host
		// gives Grupo("ADM", "ADM").
		GrupoHost g = HostCall.comum(h -> h.consultarTabela(GrupoHost.class)).stream()
				.filter(x -> x.codigo.equals(usuario.getGrupo())).findFirst().orElse(null);
		dadosSessao.setGrupo(new Grupo(usuario.getGrupo(), g == null ? usuario.getGrupo() : g.descricao));
		dadosSessao.setConfiguracaoVO(configuracaoService.lerConfiguracao());
		dadosSessao.getEmpresas().clear();
		HostCall.comum(h -> h.consultarTabela(Empresa.class)).forEach(e -> dadosSessao.getEmpresas().put(e.getCodigo(), e));
		dadosSessao.getAgencias().clear();
		HostCall.comum(h -> h.consultarTabela(AgenciaHost.class))
				.forEach(a -> dadosSessao.getAgencias().put(a.codigo, new Agencia(a.codigo, a.descricao)));
		dadosSessao.getCategorias().clear();
		HostCall.comum(h -> h.consultarTabela(CategoriaVO.class)).forEach(c -> dadosSessao.getCategorias().put(c.getCodigo(), c));
		dadosSessao.getFormasPagamento().clear();
		HostCall.comum(h -> h.consultarTabela(FormaPagamento.class)).forEach(f -> dadosSessao.getFormasPagamento().put(f.getCodigo(), f));
		dadosSessao.getMotivosDevolucao().clear();
		HostCall.comum(h -> h.consultarTabela(MotivoDevolucao.class))
				.forEach(m -> dadosSessao.getMotivosDevolucao().put(m.getCodigo(), m));
		dadosSessao.getMovimentosFinanceiros().clear();
		HostCall.comum(h -> h.consultarTabela(MovimentoFinanceiro.class))
				.forEach(m -> dadosSessao.getMovimentosFinanceiros().put(m.getCodigo(), m));
		dadosSessao.getMovimentosFinanceirosAgencia().clear();
		HostCall.comum(h -> h.consultarTabela(MovimentoFinanceiroAgencia.class))
				.forEach(m -> dadosSessao.getMovimentosFinanceirosAgencia().put(m.getCodigo() + m.getDescription(), m));
		dadosSessao.getRodapeMapaViagem().clear();
		HostCall.comum(h -> h.consultarTabela(RodapeMapaViagem.class))
				.forEach(r -> dadosSessao.getRodapeMapaViagem().put(dadosSessao.getRodapeMapaViagem().size() + 1, r));
		dadosSessao.getPaises().clear();
		// Countries come from the enum rather than the host, keyed by their code with the
		// constant's name as value.
		for (Pais p : Pais.values()) {
			dadosSessao.getPaises().put(p.getCodigo(), p.name());
		}
	}

	/** Empties the cached table of Localidade, Linha or Classe and loads it again from the host. */
	public void limpar(@Observes @RJCacheClear RJParameterObjectEvent evento) throws SQLException, CommonException {
		// The parameter is compared by identity with the class objects; any other class does
		// nothing. Deleting first makes tabela find the table empty and fetch it from the host
		// again.
		if (evento.getParameter() == Localidade.class) {
			db.executar("DELETE FROM LOCALIDADE");
			carregarLocalidades();
		} else if (evento.getParameter() == Linha.class) {
			db.executar("DELETE FROM LINHA");
			carregarLinhas();
		} else if (evento.getParameter() == Classe.class) {
			db.executar("DELETE FROM CLASSE");
			carregarClasses();
		}
	}

	private void carregarLocalidades() throws SQLException, CommonException {
		dadosSessao.getLocalidades().clear();
		// The lambda gives the row values in the table's column order, since the insert in tabela
		// is positional. Reading back casts the first column to Integer, so CODIGO must come out
		// of the database as an integer.
		for (Object[] r : tabela("LOCALIDADE", Localidade.class, l -> new Object[] { l.getCodigo(), l.getDescription() })) {
			dadosSessao.getLocalidades().put((Integer) r[0], new Localidade((Integer) r[0], (String) r[1]));
		}
	}

	private void carregarLinhas() throws SQLException, CommonException {
		dadosSessao.getLinha().clear();
		for (Object[] r : tabela("LINHA", Linha.class, l -> new Object[] { l.getCodigo(), l.getDescription(), l.getDetalheLinha() })) {
			Linha l = new Linha();
			l.setCodigo((Integer) r[0]);
			l.setDescription((String) r[1]);
			l.setDetalheLinha((String) r[2]);
			dadosSessao.getLinha().put(l.getCodigo(), l);
		}
	}

	private void carregarClasses() throws SQLException, CommonException {
		dadosSessao.getClasse().clear();
		// The class code is stored as its one-character text and read back with charAt(0), e.g.
		// 'E' is stored as "E" and returns as 'E'.
		for (Object[] r : tabela("CLASSE", Classe.class, c -> new Object[] { c.getCodigo().toString(), c.getDescription(), c.getTipoServico() })) {
			Classe c = new Classe();
			c.setCodigo(((String) r[0]).charAt(0));
			c.setDescription((String) r[1]);
			c.setTipoServico((String) r[2]);
			dadosSessao.getClasse().put(c.getCodigo(), c);
		}
	}

	/** Rows of a cache table, which is first filled from the host's table when empty. */
	private <T> List<Object[]> tabela(String tabela, Class<T> tipo, Function<T, Object[]> colunas) throws SQLException, CommonException {
		String sql = "SELECT * FROM " + tabela + " ORDER BY CODIGO";
		List<Object[]> r = db.consultar(sql);
		if (r.isEmpty()) {
			// The host is asked only when the table has no rows. One placeholder is built per
			// value: three values give "?" plus ", ?" twice, i.e. "?, ?, ?".
			for (T t : HostCall.comum(h -> h.consultarTabela(tipo))) {
				Object[] c = colunas.apply(t);
				db.executar("INSERT INTO " + tabela + " VALUES (?" + ", ?".repeat(c.length - 1) + ")", c);
			}
			// Read again so the result always comes from the database, with its column types, as
			// on the cached path. If the host returns nothing, the table stays empty and the next
			// call asks the host again.
			r = db.consultar(sql);
		}
		return r;
	}
}
