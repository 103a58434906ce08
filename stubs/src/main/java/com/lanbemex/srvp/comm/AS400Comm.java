/* Stand-in for the maker's AS400 host library (not available): the connection to the host, which keeps the host's data (HostData) under appHome and does the host's work on it. */
package com.lanbemex.srvp.comm;

import com.lanbemex.srvp.comm.HostData.AgenciaHost;
import com.lanbemex.srvp.comm.HostData.Bilhete;
import com.lanbemex.srvp.comm.HostData.Diagrama;
import com.lanbemex.srvp.comm.HostData.Movimento;
import com.lanbemex.srvp.comm.HostData.Pagamento;
import com.lanbemex.srvp.comm.HostData.Parada;
import com.lanbemex.srvp.comm.HostData.Preco;
import com.lanbemex.srvp.comm.HostData.SeguroHost;
import com.lanbemex.srvp.comm.HostData.ServicoHost;
import com.lanbemex.srvp.comm.HostData.UsuarioHost;
import com.lanbemex.srvp.comm.HostData.VoucherHost;
import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.Modo;
import com.lanbemex.srvp.comm.enums.Pais;
import com.lanbemex.srvp.comm.enums.TipoConsultaPassagem;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.enums.TipoMovimentoFinanceiro;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.srvp.comm.returns.transporte.*;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * One terminal's connection to the host. {@link #conectar(String)} must succeed before any other
 * call, and {@link #login(String, String)} before the calls that record something. Like the host
 * session it stands for, it remembers the ticket found by the last ticket query, which
 * {@link #devolverPassagem(String)} returns. The host outlives the program: its data is read at
 * start from appHome/db/as400.ser when that file is there (else seeded) and written there at each
 * change.
 */
public class AS400Comm {

	private static final DateTimeFormatter DMA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
	private static final String ATIVOS = HostData.VENDIDO + HostData.RESERVADO + HostData.OCUPADO;

	private static AS400Comm instancia;

	private final Path estado = Paths.get(System.getProperty("appHome", System.getProperty("user.dir")), "db", "as400.ser");
	private final HostData dados;
	private boolean conectado;
	private Bilhete bilheteAtual;
	private TipoDevolucao tipoDevolucao;

	private AS400Comm() {
		boolean gravado = Files.exists(estado);
		try (InputStream in = gravado ? Files.newInputStream(estado) : AS400Comm.class.getResourceAsStream(HostData.SEMENTE)) {
			dados = gravado ? (HostData) new ObjectInputStream(in).readObject() : new HostData(in);
		} catch (Exception e) {
			throw new IllegalStateException("Dados do host ilegíveis: " + (gravado ? estado : HostData.SEMENTE), e);
		}
	}

	/** Writes the host's data to its file (through a new file, so that a stop midway leaves the last one whole). */
	synchronized void gravar() {
		Path novo = estado.resolveSibling("as400.ser.novo");
		try {
			Files.createDirectories(estado.getParent());
			try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(novo))) {
				out.writeObject(dados);
			}
			Files.move(novo, estado, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			throw new IllegalStateException("Dados do host não gravados: " + estado, e);
		}
	}

	public static synchronized AS400Comm getInstance() {
		if (instancia == null) {
			instancia = new AS400Comm();
		}
		return instancia;
	}

	/** The host's state, for reading (reports) and for the operations another stand-in class adds. */
	public HostData getDados() {
		return dados;
	}

	/** The host answers only at an address of this machine (loopback or a local interface). */
	public synchronized void conectar(String host) throws AS400Exception {
		conectado = false;
		if (host == null || host.trim().isEmpty()) {
			throw new AS400Exception("Endereço do host AS400 não configurado.");
		}
		try {
			InetAddress a = InetAddress.getByName(host.trim());
			conectado = a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null;
		} catch (Exception e) {
			// unknown name: no host there
		}
		if (!conectado) {
			throw new AS400Exception("O host AS400 " + host + " não responde.");
		}
	}

	public boolean isConectado() {
		return conectado;
	}

	private void checar() throws AS400Exception {
		if (!conectado) {
			throw new AS400Exception("Sem conexão com o host AS400.");
		}
	}

	private UsuarioHost logado() throws AS400Exception {
		checar();
		if (dados.usuario == null) {
			throw new AS400Exception("Nenhum usuário conectado ao host.");
		}
		return dados.usuario;
	}

	// ---------------------------------------------------------------- users

	/** Checks the password, opens the user's cash session and returns his session data. */
	public synchronized UsuarioSessao login(String usuario, String senha) throws AS400Exception, AS400MensagemException {
		checar();
		UsuarioHost u = usuario(usuario);
		if (u == null || !u.senha.equals(senha)) {
			throw new AS400MensagemException("Usuário ou senha inválidos.");
		}
		dados.usuario = u;
		dados.abrirCaixa();
		gravar();
		UsuarioSessao s = new UsuarioSessao();
		for (Method m : UsuarioSessao.class.getMethods()) {
			if (m.getName().startsWith("setD2D")) {
				HostData.atribuir(s, m.getName().substring(3), "N");
			}
		}
		s.setD2D151("");
		s.setPermissaoBilheteiro10("N");
		s.setConfigSeguroEmpresas("");
		s.setConfigSeguroTiposPassagens("");
		s.setCodigo(u.codigo);
		s.setNome(u.nome);
		s.setGrupo(u.grupo);
		s.setCodigoTipoUsuario(u.tipo);
		s.setAgencia(u.agencia);
		s.setDescontoMaximoPermitido(u.descontoMax);
		for (String p : u.permissoes.split(",")) {
			HostData.atribuir(s, "permissaoBilheteiro" + p.trim(), "S");
		}
		if (u.props != null) {
			for (String p : u.props.split(";")) {
				String[] kv = p.split("=", 2);
				HostData.atribuir(s, kv[0].trim(), kv[1]);
			}
		}
		return s;
	}

	private UsuarioHost usuario(String codigo) {
		String c = codigo == null ? "" : codigo.trim();
		return dados.busca(UsuarioHost.class, x -> x.codigo.equalsIgnoreCase(c));
	}

	/** Changes a user's password (the logged user's when none is named). */
	public synchronized void alterarSenha(String usuario, String atual, String nova) throws AS400Exception, AS400MensagemException {
		UsuarioHost u = usuario == null || usuario.trim().isEmpty() ? logado() : usuario(usuario);
		checar();
		if (u == null || !u.senha.equals(atual)) {
			throw new AS400MensagemException("Usuário ou senha atual inválidos.");
		}
		u.senha = nova;
		gravar();
	}

	/** Agencies the logged user may work for. */
	public synchronized List<Agencia> agenciasUsuario() throws AS400Exception {
		List<Agencia> l = new ArrayList<>();
		for (Integer c : logado().agenciasPermitidas()) {
			AgenciaHost a = agencia(c);
			if (a != null) {
				l.add(new Agencia(a.codigo, a.descricao));
			}
		}
		return l;
	}

	/** Moves the logged user to another of his agencies; later movements count there. */
	public synchronized void alterarAgencia(Integer agencia) throws AS400Exception, AS400MensagemException {
		UsuarioHost u = logado();
		if (!u.agenciasPermitidas().contains(agencia)) {
			throw new AS400MensagemException("Usuário sem permissão na agência " + agencia + ".");
		}
		u.agencia = agencia;
		gravar();
	}

	private AgenciaHost agencia(Integer codigo) {
		return dados.busca(AgenciaHost.class, a -> a.codigo.equals(codigo));
	}

	// ---------------------------------------------------------------- reference tables

	/** Rows of a reference table: Localidade, Linha, Classe, Empresa, CategoriaVO, FormaPagamento, MotivoDevolucao, MovimentoFinanceiro, MovimentoFinanceiroAgencia, Onibus, Usuario (crew), RodapeMapaViagem, ImpressorasItem, HostData.GrupoHost... */
	public synchronized <T> List<T> consultarTabela(Class<T> tabela) throws AS400Exception {
		checar();
		return new ArrayList<>(dados.lista(tabela));
	}

	/** Code of the optional insurance the host sells, 0 when none. */
	public synchronized int consultarCodigoSeguroOpcional() throws AS400Exception {
		checar();
		SeguroHost s = seguro();
		return s == null ? 0 : s.codigo;
	}

	private SeguroHost seguro() {
		return dados.busca(SeguroHost.class, s -> true);
	}

	public synchronized List<ItemConsultaAgencia> consultarAgencias(Integer codigo, String nome, String zona, String gerente,
			String cobrador, String endereco) throws AS400Exception {
		checar();
		List<ItemConsultaAgencia> l = new ArrayList<>();
		for (AgenciaHost a : dados.lista(AgenciaHost.class)) {
			if ((codigo == null || codigo.equals(a.codigo)) && contem(a.descricao, nome) && contem(a.zona, zona)
					&& contem(a.gerente, gerente) && contem(a.cobrador, cobrador) && contem(a.endereco, endereco)) {
				ItemConsultaAgencia i = new ItemConsultaAgencia();
				i.setCodigo(a.codigo);
				i.setAgBD(a.codigo);
				i.setDescription(a.descricao);
				i.setAgEND(a.endereco);
				i.setAgLOC(a.localidade);
				i.setAgGER(a.gerente);
				i.setAgCOBR(a.cobrador);
				i.setTelCompleto(a.telefone);
				i.setAgLCRE(a.limiteCredito);
				l.add(i);
			}
		}
		return l;
	}

	private static boolean contem(String valor, String filtro) {
		return filtro == null || filtro.trim().isEmpty()
				|| valor != null && valor.toUpperCase().contains(filtro.trim().toUpperCase());
	}

	/** Balance of an agency: the money its cash movements took in, less what they paid out. */
	public synchronized BigDecimal consultarSaldoAgencia(Integer agencia) throws AS400Exception {
		checar();
		return dados.movimentos.stream().filter(m -> agencia.equals(m.agencia)).map(m -> m.valor)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	public synchronized List<Clientes> consultarClientes(String nome) throws AS400Exception {
		checar();
		List<Clientes> l = new ArrayList<>();
		for (ClienteDetalhado c : dados.lista(ClienteDetalhado.class)) {
			if (contem(c.getNome(), nome)) {
				Clientes x = new Clientes();
				x.setCodigo(c.getCodigo());
				x.setNome(c.getNome());
				l.add(x);
			}
		}
		return l;
	}

	public synchronized ClienteDetalhado consultarCliente(String codigo) throws AS400Exception, AS400MensagemException {
		checar();
		ClienteDetalhado c = dados.busca(ClienteDetalhado.class, x -> x.getCodigo().equals(codigo));
		if (c == null) {
			throw new AS400MensagemException("Cliente " + codigo + " não cadastrado.");
		}
		return c;
	}

	/** Value of a voucher; null for an unknown one. */
	public synchronized Voucher validarVoucher(String codigo) throws AS400Exception {
		checar();
		VoucherHost v = dados.busca(VoucherHost.class, x -> x.codigo.equalsIgnoreCase(codigo.trim()));
		if (v == null) {
			return null;
		}
		Voucher r = new Voucher();
		r.setValor(v.valor);
		return r;
	}

	// ---------------------------------------------------------------- services and seats

	/** Services that run from origem to destino, leaving origem on the given day, by departure. */
	public synchronized Servicos consultarServicos(Integer origem, Integer destino, LocalDate data, Integer servico,
			Integer linha, String classe) throws AS400Exception {
		checar();
		List<Servico> l = new ArrayList<>();
		for (ServicoHost s : dados.lista(ServicoHost.class)) {
			int io = s.indice(origem), id = s.indice(destino);
			Preco p = dados.preco(s.linha, s.classe, origem, destino);
			if (io < 0 || id <= io || p == null || servico != null && !servico.equals(s.numero)
					|| linha != null && !linha.equals(s.linha) || classe != null && !classe.isEmpty() && classe.charAt(0) != s.classe) {
				continue;
			}
			Parada po = s.paradas().get(io), pd = s.paradas().get(id);
			LocalDate inicio = data.minusDays(po.minutos / 1440);
			if (!s.circula(inicio)) {
				continue;
			}
			Servico v = new Servico();
			v.setServico(s.numero);
			v.setCodigoServico(String.valueOf(s.numero));
			v.setLinha(s.linha);
			v.setKilometros(pd.km - po.km);
			v.setDiferencaDiasSaida(po.minutos / 1440);
			v.setEmpresa(empresa(s.empresa).getDescription());
			v.setTipo(classe(s.classe).getDescription());
			v.setComentario(s.comentario == null ? "" : s.comentario);
			v.setData(cal(inicio.atStartOfDay()));
			v.setHoraSaida(cal(po.em(inicio)));
			v.setHoraChegada(cal(pd.em(inicio)));
			v.setPoltronasLivres(livres(s, inicio, io, id));
			v.setPreco(total(p));
			v.setPrecoVolta(totalVolta(p));
			v.setCampo1(s.prefixo);
			v.setCampo2(s.plataforma);
			v.setCampo3(s.carro);
			v.setCampo4(String.valueOf(s.classe));
			l.add(v);
		}
		l.sort(Comparator.comparing(Servico::getHoraSaida));
		Servicos r = new Servicos();
		r.setLista(l);
		r.setCampo1Descricao("Prefixo");
		r.setCampo2Descricao("Plataforma");
		r.setCampo3Descricao("Carro");
		r.setCampo4Descricao("Classe");
		return r;
	}

	/** A service of the given day (its first stop's day) that serves origem to destino. */
	private ServicoHost servico(Integer numero, LocalDate data, int origem, int destino) throws AS400MensagemException {
		ServicoHost s = dados.servico(numero);
		if (s == null) {
			throw new AS400MensagemException("Serviço " + numero + " inexistente.");
		}
		if (s.indice(origem) < 0 || s.indice(destino) <= s.indice(origem)) {
			throw new AS400MensagemException("Serviço " + numero + " não atende o trecho.");
		}
		if (data == null || !s.circula(data)) {
			throw new AS400MensagemException("Serviço " + numero + " não circula em " + (data == null ? "" : DMA.format(data)) + ".");
		}
		return s;
	}

	private Preco preco(Integer linha, Character classe, int origem, int destino) throws AS400MensagemException {
		Preco p = dados.preco(linha, classe, origem, destino);
		if (p == null) {
			throw new AS400MensagemException("Trecho sem tarifa na linha " + linha + " classe " + classe + ".");
		}
		return p;
	}

	private static BigDecimal total(Preco p) {
		return p.tarifa.add(p.taxa).add(p.seguro).add(p.pedagio).add(p.outros);
	}

	/** Return fares are 10% off the fare. */
	private static BigDecimal tarifaVolta(Preco p) {
		return p.tarifa.multiply(new BigDecimal("0.90")).setScale(2, RoundingMode.HALF_UP);
	}

	private static BigDecimal totalVolta(Preco p) {
		return total(p).subtract(p.tarifa).add(tarifaVolta(p));
	}

	/** Whether a ticket's section [its origin, its destination) crosses the legs [io, id) of the route. */
	private static boolean cruza(ServicoHost s, Bilhete b, int io, int id) {
		return s.indice(b.origem) < id && io < s.indice(b.destino);
	}

	/** Status letter of a seat for the legs [io, id): that of a ticket holding it, C for a free quota seat, L when free. */
	private String status(ServicoHost s, LocalDate data, int poltrona, int io, int id) {
		for (Bilhete b : dados.ocupantes(s.numero, data)) {
			if (b.poltrona == poltrona && cruza(s, b, io, id)) {
				return b.status;
			}
		}
		return s.cota(poltrona) != null ? "C" : "L";
	}

	private List<Integer> assentos(ServicoHost s) {
		return diagrama(s).filas().stream().flatMap(List::stream).filter(n -> n > 0).sorted().collect(Collectors.toList());
	}

	private Diagrama diagrama(ServicoHost s) {
		return dados.busca(Diagrama.class, d -> d.codigo.equals(s.diagrama));
	}

	private int livres(ServicoHost s, LocalDate data, int io, int id) {
		return (int) assentos(s).stream().filter(n -> "L".equals(status(s, data, n, io, id))).count();
	}

	private List<Poltrona> fila(ServicoHost s, LocalDate data, List<Integer> numeros, int io, int id) {
		List<Poltrona> l = new ArrayList<>();
		for (Integer n : numeros) {
			Poltrona p = new Poltrona();
			p.setHabilitado(true);
			p.setDescricao(n == 0 ? "--" : String.format("%02d", n));
			p.setStatus(n == 0 ? "L" : status(s, data, n, io, id));
			Character c = s.cota(n);
			p.setTipoCota(c == null ? ' ' : c);
			l.add(p);
		}
		return l;
	}

	/** Seat map of a trip for a section: each seat's status for it. */
	public synchronized DiagramaOnibus consultarDiagrama(Integer servico, LocalDate data, Integer origem, Integer destino)
			throws AS400Exception, AS400MensagemException {
		checar();
		ServicoHost s = servico(servico, data, origem, destino);
		int io = s.indice(origem), id = s.indice(destino);
		List<List<Integer>> f = diagrama(s).filas();
		DiagramaOnibus d = new DiagramaOnibus();
		d.setFila1(fila(s, data, f.get(0), io, id));
		d.setFila2(fila(s, data, f.get(1), io, id));
		d.setCorredor(fila(s, data, f.get(0).stream().map(n -> 0).collect(Collectors.toList()), io, id));
		d.setFila3(fila(s, data, f.get(2), io, id));
		d.setFila4(fila(s, data, f.get(3), io, id));
		return d;
	}

	/** Trip of a service on its day between two stops: times, fares and seat map. */
	public synchronized ServicoDetalhado consultarServicoDetalhado(Integer servico, LocalDate data, Integer origem, Integer destino)
			throws AS400Exception, AS400MensagemException {
		checar();
		ServicoHost s = servico(servico, data, origem, destino);
		Preco p = preco(s.linha, s.classe, origem, destino);
		List<Parada> pr = s.paradas();
		Parada po = pr.get(s.indice(origem)), pd = pr.get(s.indice(destino));
		ServicoDetalhado d = detalhe(s.linha, s.classe, s.empresa, p);
		DiagramaOnibus m = consultarDiagrama(servico, data, origem, destino);
		d.setServico(String.valueOf(s.numero));
		d.setPrefixo(s.prefixo);
		d.setPlataforma(s.plataforma);
		d.setCarro(s.carro);
		d.setOrgaoConcedente(s.orgao);
		d.setServicoOrigem(pr.get(0).localidade);
		d.setServicoDestino(pr.get(pr.size() - 1).localidade);
		d.setServicoOrigemData(date(data.atStartOfDay()));
		d.setServicoOrigemHora(HM.format(pr.get(0).em(data)));
		d.setServicoDestinoHora(HM.format(pr.get(pr.size() - 1).em(data)));
		d.setBuscaOrigem(origem);
		d.setBuscaDestino(destino);
		d.setBuscaOrigemData(date(po.em(data)));
		d.setBuscaOrigemHora(HM.format(po.em(data)));
		d.setBuscaDestinoData(date(pd.em(data)));
		d.setBuscaDestinoHora(HM.format(pd.em(data)));
		d.setPoltronas(assentos(s).size());
		d.setPoltronasEmPe(s.emPe);
		d.setFila1(m.getFila1());
		d.setFila2(m.getFila2());
		d.setCorredor(m.getCorredor());
		d.setFila3(m.getFila3());
		d.setFila4(m.getFila4());
		List<CategoriaVO> cotas = new ArrayList<>();
		if (s.cotas != null) {
			for (String c : s.cotas.split(";")) {
				cotas.add(categoria(c.charAt(0)));
			}
		}
		d.setCotas(cotas);
		return d;
	}

	/** Fares and line data shared by the trip and the open-ticket detail. */
	private ServicoDetalhado detalhe(Integer linha, Character classe, String empresa, Preco p) {
		ServicoDetalhado d = new ServicoDetalhado();
		Linha l = linha(linha);
		d.setCodigoLinha(String.valueOf(linha));
		d.setDescricaoLinha(l.getDescription());
		d.setClasse(String.valueOf(classe));
		d.setTipo("Nacional");
		d.setPiso("1");
		d.setCodigoEmpresaServico(empresa);
		d.setNomeEmpresa(empresa(empresa).getDescription());
		d.setCodigoPassagem("");
		d.setCodigoTarifaExcecaoPreco("");
		d.setServicoRelacionado("");
		d.setValorTarifa(p.tarifa);
		d.setValorTarifaN(p.tarifa);
		d.setValorTarifaR(tarifaVolta(p));
		d.setDescontoRetorno(tarifaVolta(p));
		d.setValorTaxa(p.taxa);
		d.setValorTaxaN(p.taxa);
		d.setValorPedagio(p.pedagio);
		d.setValorPedagioN(p.pedagio);
		d.setValorSeguro(p.seguro);
		d.setValorSeguroN(p.seguro);
		d.setValorOutros(p.outros);
		d.setValorOutrosN(p.outros);
		SeguroHost sg = seguro();
		d.setValorSeguroOpcional(sg == null ? BigDecimal.ZERO : sg.valor);
		d.setPorcentagemDesconto(BigDecimal.ZERO);
		d.setPrecoPromocional(false);
		d.setSeguroOpcionalMarcado(false);
		d.setCotas(new ArrayList<>());
		return d;
	}

	/** Fares of an open-date ticket of a line and class ("funcao", "grupo" and the sale point are not used by this host). */
	public synchronized ServicoDetalhado buscarPrecoVendaAberto(String codPV, Integer origem, Integer destino, Integer linhaAberto,
			String funcao, String grupo, String classeAberto) throws AS400Exception, AS400MensagemException {
		checar();
		if (linhaAberto == null || classeAberto == null || classeAberto.isEmpty()) {
			throw new AS400MensagemException("Informar linha e classe da passagem em aberto.");
		}
		ServicoHost s = servicoDaLinha(linhaAberto, classeAberto.charAt(0), origem, destino);
		ServicoDetalhado d = detalhe(linhaAberto, classeAberto.charAt(0), s.empresa,
				preco(linhaAberto, classeAberto.charAt(0), origem, destino));
		d.setServico("0");
		d.setPrefixo(s.prefixo);
		d.setPlataforma("");
		d.setOrgaoConcedente(s.orgao);
		d.setBuscaOrigem(origem);
		d.setBuscaDestino(destino);
		d.setPoltronas(0);
		d.setPoltronasEmPe(0);
		return d;
	}

	private ServicoHost servicoDaLinha(Integer linha, Character classe, int origem, int destino) throws AS400MensagemException {
		ServicoHost s = dados.busca(ServicoHost.class, x -> x.linha.equals(linha) && x.classe.equals(classe)
				&& x.indice(origem) >= 0 && x.indice(destino) >= 0);
		if (s == null) {
			throw new AS400MensagemException("A linha " + linha + " classe " + classe + " não atende o trecho.");
		}
		return s;
	}

	/** Lines and classes that serve a section, for open-date sale: linha, empresa, classe, descrição, prefixo, preço, preço volta, detalhe. */
	public synchronized Map<Integer, List<String>> consultarTrechos(Integer origem, Integer destino) throws AS400Exception {
		checar();
		Map<Integer, List<String>> r = new TreeMap<>();
		Set<String> vistos = new LinkedHashSet<>();
		for (ServicoHost s : dados.lista(ServicoHost.class)) {
			Preco p = dados.preco(s.linha, s.classe, origem, destino);
			if (p != null && s.indice(origem) >= 0 && s.indice(destino) >= 0 && vistos.add(s.linha + "/" + s.classe)) {
				r.put(r.size() + 1, Arrays.asList(String.valueOf(s.linha), s.empresa, String.valueOf(s.classe),
						classe(s.classe).getDescription(), s.prefixo, total(p).toPlainString(), totalVolta(p).toPlainString(),
						linha(s.linha).getDetalheLinha()));
			}
		}
		return r;
	}

	/** Stops of a service on its day from a locality on: row 0 is the header (localidade, data, hora, km). */
	public synchronized Map<Integer, List<String>> consultarItinerario(Integer servico, Calendar dataIda, Integer localidade,
			String grupoCodigo) throws AS400Exception, AS400MensagemException {
		checar();
		ServicoHost s = dados.servico(servico);
		if (s == null) {
			throw new AS400MensagemException("Serviço " + servico + " inexistente.");
		}
		LocalDate data = data(dataIda);
		Map<Integer, List<String>> r = new TreeMap<>();
		r.put(0, Arrays.asList("Localidade", "Data", "Hora", "Km"));
		List<Parada> pr = s.paradas();
		for (int i = Math.max(0, s.indice(localidade)); i < pr.size(); i++) {
			Parada p = pr.get(i);
			r.put(r.size(), Arrays.asList(localidade(p.localidade).getDescription(), DMA.format(p.em(data)), HM.format(p.em(data)),
					String.valueOf(p.km)));
		}
		return r;
	}

	/** Ends the use of the service whose seat map was open: forgets the ticket last queried. */
	public synchronized void liberarServico() throws AS400Exception, AS400MensagemException, AS400TimeOutException {
		checar();
		bilheteAtual = null;
	}

	/** Seat use of a trip: per stop the seats taken when leaving it, and totals (money in cents, shares in percent). */
	public synchronized AproveitamentoServico consultarAproveitamento(Integer servico, LocalDate data)
			throws AS400Exception, AS400MensagemException {
		checar();
		ServicoHost s = dados.servico(servico);
		if (s == null) {
			throw new AS400MensagemException("Serviço " + servico + " inexistente.");
		}
		List<Parada> pr = s.paradas();
		List<Integer> assentos = assentos(s);
		List<Bilhete> ocup = dados.ocupantes(servico, data);
		Map<String, Set<String>> porLocal = new LinkedHashMap<>();
		List<String> locais = new ArrayList<>();
		long ocupados = 0, vendidos = 0, reservados = 0;
		for (int i = 0; i < pr.size(); i++) {
			String nome = localidade(pr.get(i).localidade).getDescription();
			locais.add(nome);
			Set<String> set = new LinkedHashSet<>();
			for (Bilhete b : ocup) {
				if (i < pr.size() - 1 && b.poltrona > 0 && cruza(s, b, i, i + 1)) {
					set.add(String.format("%02d", b.poltrona));
					ocupados++;
					vendidos += HostData.VENDIDO.equals(b.status) ? 1 : 0;
					reservados += HostData.RESERVADO.equals(b.status) ? 1 : 0;
				}
			}
			porLocal.put(nome, set);
		}
		BigDecimal lugares = BigDecimal.valueOf((long) assentos.size() * (pr.size() - 1));
		BigDecimal km = BigDecimal.valueOf(Math.max(1, pr.get(pr.size() - 1).km));
		BigDecimal arrecadado = ocup.stream().filter(b -> HostData.VENDIDO.equals(b.status)).map(b -> b.total)
				.reduce(BigDecimal.ZERO, BigDecimal::add).movePointRight(2);
		BigDecimal nominal = ocup.stream().filter(b -> HostData.VENDIDO.equals(b.status))
				.map(b -> total(dados.preco(s.linha, s.classe, b.origem, b.destino))).reduce(BigDecimal.ZERO, BigDecimal::add)
				.movePointRight(2);
		AproveitamentoServico a = new AproveitamentoServico();
		a.setLocalidades(locais);
		a.setPoltronas(assentos.stream().map(n -> String.format("%02d", n)).collect(Collectors.toList()));
		a.setLocalidadePoltronas(porLocal);
		a.setTotalArrecadado(arrecadado);
		a.setTotalNominal(nominal);
		a.setArrecadadoPorKilometro(arrecadado.divide(km, 0, RoundingMode.HALF_UP));
		a.setNominalPorKilometro(nominal.divide(km, 0, RoundingMode.HALF_UP));
		a.setPorcentagemOcupado(percentual(ocupados, lugares));
		a.setPorcentagemVendido(percentual(vendidos, lugares));
		a.setPorcentagemReservas(percentual(reservados, lugares));
		return a;
	}

	private static BigDecimal percentual(long n, BigDecimal de) {
		return BigDecimal.valueOf(n * 100).divide(de, 0, RoundingMode.HALF_UP);
	}

	// ---------------------------------------------------------------- sale

	/** A new basket package number. */
	public synchronized String buscarPacote() throws AS400Exception, AS400MensagemException {
		logado();
		return String.format("PCT%06d", dados.proximoPacote());
	}

	/**
	 * Does a sale request. Modalidade S reserves the seat, F blocks it, Y/Z confirm the reservation
	 * numbered {@code pedido.numero} into a sale, C puts the open-date ticket numbered
	 * {@code pedido.numero} on the requested trip and seat, A/B sell an open-date ticket (servico
	 * null, linha and classe given), any other sells the seat (poltrona 0: standing). Fares left
	 * null are taken from the fare table; a sale without payments is paid in cash (DI). The ticket
	 * is numbered, recorded with its movement and returned. A confirmed reservation takes the
	 * passenger's name and document that the confirmation sends.
	 */
	public synchronized ConfirmacaoVendaReservaPassagem venderPassagem(Bilhete pedido) throws AS400Exception, AS400MensagemException {
		UsuarioHost u = logado();
		String mod = pedido.modalidade;
		Bilhete b = pedido;
		String tipo = "CONFIRMACAO";
		if ("Y".equals(mod) || "Z".equals(mod)) {
			b = achar(pedido.numero);
			if (!HostData.RESERVADO.equals(b.status)) {
				throw new AS400MensagemException("Reserva " + pedido.numero + " não encontrada.");
			}
			b.status = HostData.VENDIDO;
			b.pagamentos.clear();
			b.pagamentos.addAll(pedido.pagamentos);
			b.tipoVenda = pedido.tipoVenda;
			b.impressaoPosterior = pedido.impressaoPosterior;
			b.pacote = pedido.pacote;
			b.total = pedido.total != null ? pedido.total : b.total;
			b.nome = ou(pedido.nome, b.nome);
			b.tipoDoc = ou(pedido.tipoDoc, b.tipoDoc);
			b.documento = ou(pedido.documento, b.documento);
			b.nacionalidade = ou(pedido.nacionalidade, b.nacionalidade);
		} else if ("C".equals(mod) && pedido.numero > 0) {
			b = achar(pedido.numero);
			if (b.servico != null || !HostData.VENDIDO.equals(b.status)) {
				throw new AS400MensagemException("Passagem " + b.numero + " não é uma passagem em aberto.");
			}
			verificarLugar(servico(pedido.servico, pedido.data, b.origem, b.destino), pedido.data, pedido.poltrona, b);
			b.servico = pedido.servico;
			b.data = pedido.data;
			b.poltrona = pedido.poltrona;
		} else {
			Preco p;
			if (b.servico != null) {
				ServicoHost s = servico(b.servico, b.data, b.origem, b.destino);
				verificarLugar(s, b.data, b.poltrona, b);
				b.linha = s.linha;
				b.classe = s.classe;
				b.empresa = s.empresa;
			} else {
				if (b.linha == null || b.classe == null) {
					throw new AS400MensagemException("Informar linha e classe da passagem em aberto.");
				}
				b.empresa = servicoDaLinha(b.linha, b.classe, b.origem, b.destino).empresa;
				b.poltrona = 0;
			}
			p = preco(b.linha, b.classe, b.origem, b.destino);
			if (b.tarifa == null) {
				b.tarifa = p.tarifa;
				b.taxa = p.taxa;
				b.seguro = p.seguro;
				b.pedagio = p.pedagio;
				b.outros = p.outros;
			}
			if (b.desconto == null) {
				b.desconto = BigDecimal.ZERO;
			}
			if (b.total == null) {
				b.total = b.tarifa.add(b.taxa).add(b.seguro).add(b.pedagio).add(b.outros).subtract(b.desconto);
			}
			b.numero = dados.proximoBilhete();
			b.status = "S".equals(mod) ? HostData.RESERVADO : "F".equals(mod) ? HostData.OCUPADO : HostData.VENDIDO;
			tipo = HostData.RESERVADO.equals(b.status) ? "RESERVA" : HostData.OCUPADO.equals(b.status) ? "OCUPACAO" : "VENDA";
			if (b.agencia == null) {
				b.agencia = u.agencia;
			}
			if (b.serie == null || b.serie.isEmpty()) {
				String empresa = empresa(b.empresa).getDescription();
				ImpressorasItem e = dados.busca(ImpressorasItem.class, i -> i.getNomeEmpresa().equals(empresa));
				b.serie = e == null ? "" : e.getSerie();
				b.subSerie = e == null ? "" : e.getSubSerie();
			}
			dados.bilhetes.add(b);
		}
		b.modalidade = mod;
		b.usuario = u.codigo;
		b.caixa = dados.caixa.numero;
		b.dataVenda = LocalDateTime.now();
		boolean paga = HostData.VENDIDO.equals(b.status) && !"C".equals(mod);
		BigDecimal falta = b.total.subtract(b.pagamentos.stream().map(x -> x.valor).reduce(BigDecimal.ZERO, BigDecimal::add));
		if (paga && falta.signum() != 0) {
			// the cash line takes the difference: the change given back, or what no other form paid
			Pagamento d = b.pagamentos.stream().filter(x -> "DI".equals(x.codigo)).findFirst().orElse(null);
			if (d == null) {
				d = pagamento("DI", "DINHEIRO", BigDecimal.ZERO);
				b.pagamentos.add(d);
			}
			d.valor = d.valor.add(falta);
		}
		Movimento m = dados.registrar(tipo, b, paga ? b.total : BigDecimal.ZERO);
		if (paga) {
			m.pagamentos.addAll(b.pagamentos);
		}
		m.serie = b.serie;
		Bilhete t = bilheteAtual;
		if (paga && t != null && HostData.VENDIDO.equals(t.status) && b.pagamentos.stream().anyMatch(x -> "TP".equals(x.codigo))) {
			// an exchange: the ticket looked up for it is cancelled and its value is the TP part of this payment
			t.status = HostData.ANULADO;
			t.motivo = "TROCA";
			t.multa = BigDecimal.ZERO;
			Movimento mt = dados.registrar("ANULACAO", t, t.total.negate());
			mt.motivo = "TROCA";
			mt.multa = BigDecimal.ZERO;
			mt.pagamentos.add(pagamento("TP", "TROCA DE PASSAGEM", t.total.negate()));
			bilheteAtual = null;
		}
		gravar();
		return confirmacao(b);
	}

	/** Refuses a seat (0: standing place, but not one sold on board) of a trip that is taken for the ticket's section, or kept for another category's quota. */
	private void verificarLugar(ServicoHost s, LocalDate data, int poltrona, Bilhete b) throws AS400MensagemException {
		int io = s.indice(b.origem), id = s.indice(b.destino);
		if (poltrona == 0) {
			boolean aBordo = Modalidade.VendaEmbarcada.getTipo().equals(b.modalidade) || Modalidade.VendaEmbarcadaE.getTipo().equals(b.modalidade);
			if (!aBordo && dados.ocupantes(s.numero, data).stream().filter(x -> x.poltrona == 0 && cruza(s, x, io, id)).count() >= s.emPe) {
				throw new AS400MensagemException("Não há lugar em pé no serviço " + s.numero + ".");
			}
		} else if (!assentos(s).contains(poltrona)) {
			throw new AS400MensagemException("Poltrona " + poltrona + " inexistente.");
		} else {
			String st = status(s, data, poltrona, io, id);
			Character cota = s.cota(poltrona);
			if (b.categoria != null && s.cotas != null && s.cotas.contains(b.categoria + ":") && !b.categoria.equals(cota)
					&& assentos(s).stream().noneMatch(n -> b.categoria.equals(s.cota(n)) && "C".equals(status(s, data, n, io, id)))) {
				// a quota category outside its seats once they are all taken: the passenger may be given a refusal term
				throw new AS400MensagemException("ER42 Cota " + categoria(b.categoria).getDescription() + " esgotada no serviço " + s.numero + ".");
			}
			if ("C".equals(st) && !cota.equals(b.categoria)) {
				throw new AS400MensagemException("Poltrona " + poltrona + " reservada à cota " + categoria(cota).getDescription() + ".");
			} else if (!"L".equals(st) && !"C".equals(st)) {
				throw new AS400MensagemException("Poltrona " + poltrona + " ocupada.");
			}
		}
	}

	/** What a ticket print needs of a ticket (origem and destino as locality codes). */
	private ConfirmacaoVendaReservaPassagem confirmacao(Bilhete b) {
		ConfirmacaoVendaReservaPassagem c = new ConfirmacaoVendaReservaPassagem();
		Linha l = linha(b.linha);
		ServicoHost s = b.servico != null ? dados.servico(b.servico)
				: dados.busca(ServicoHost.class, x -> x.linha.equals(b.linha) && x.indice(b.origem) >= 0 && x.indice(b.destino) >= 0);
		c.setNumeroPassagemGeradoSRVP(String.valueOf(b.numero));
		c.setChaveDocumento(String.valueOf(b.numero));
		c.setChavePassageiro(b.documento == null || b.documento.isEmpty() ? b.nome : b.documento);
		c.setOrigem(String.valueOf(b.origem));
		c.setDestino(String.valueOf(b.destino));
		c.setCodigoEmpresa(b.empresa);
		c.setDescricaoLinha(l.getDescription());
		c.setDetalheLinha2(l.getDetalheLinha());
		c.setDetalheLinha3("");
		c.setPrefixoLinha(s == null ? "" : s.prefixo);
		c.setClaseCarro(classe(b.classe).getDescription());
		c.setFormatoImpressao("LXCOL");
		c.setNumeroPreImpresso(b.preImpresso == null ? "" : b.preImpresso);
		c.setNumeroTransacao(String.valueOf(b.numero));
		c.setSerie(b.serie);
		c.setTributo("0");
		c.setPercentualICMS(0d);
		c.setAtribuirICMSPedagio(false);
		c.setAtribuirICMSTaxa(false);
		c.setManterValorICMS(false);
		c.setQuilometragemTrecho(s == null ? 0 : Math.abs(s.paradas().get(s.indice(b.destino)).km - s.paradas().get(s.indice(b.origem)).km));
		c.setTarifaSemPromocao(b.tarifa);
		return c;
	}

	/** Confirmation data of a ticket already sold, for printing it again. */
	public synchronized ConfirmacaoVendaReservaPassagem reimprimirPassagem(int numero) throws AS400Exception, AS400MensagemException {
		checar();
		return confirmacao(achar(numero));
	}

	private Bilhete achar(int numero) throws AS400MensagemException {
		Bilhete b = dados.bilhete(numero);
		if (b == null) {
			throw new AS400MensagemException("Passagem " + numero + " não encontrada.");
		}
		return b;
	}

	/** Records the fiscal document (serie, COO, CCF) printed for the logged user's last sale to a passenger on a day. */
	public synchronized ConfirmacaoVendaReservaPassagem registrarDocumentoFiscal(LocalDate data, String nome, String serie,
			String subSerie, String ccf, String coo) throws AS400Exception, AS400MensagemException {
		String u = logado().codigo;
		Bilhete b = dados.bilhetes.stream().filter(x -> u.equals(x.usuario) && data.equals(x.data)
				&& (nome == null || nome.equals(x.nome))).reduce((x, y) -> y).orElse(null);
		if (b == null) {
			throw new AS400MensagemException("Venda não encontrada para o documento fiscal.");
		}
		b.serie = serie;
		b.subSerie = subSerie;
		b.preImpresso = coo;
		b.localizador = ccf;
		gravar();
		return confirmacao(b);
	}

	// ---------------------------------------------------------------- ticket queries, refunds

	/**
	 * The ticket of a trip's seat, or (when numPassageiro is a ticket number) that ticket. It
	 * becomes the current ticket, which {@link #devolverPassagem(String)} returns as tipoDevolucao
	 * says.
	 */
	public synchronized DadosPassagem consultarDadosPassagem(Integer codOrigem, Integer codDestino, Integer codServico,
			Calendar dataViagem, String poltrona, String numPassageiro, Integer agencia, TipoConsultaPassagem tipoConsulta,
			TipoDevolucao tipoDevolucao, Modalidade modalidade, String grupo, Object reservado)
			throws AS400Exception, AS400MensagemException {
		checar();
		bilheteAtual = localizar(codServico, dataViagem == null ? null : data(dataViagem), poltrona, numPassageiro, codOrigem, codDestino);
		this.tipoDevolucao = tipoDevolucao;
		return dadosPassagem(bilheteAtual, modalidade);
	}

	private Bilhete localizar(Integer servico, LocalDate data, String poltrona, String numero, Integer origem, Integer destino)
			throws AS400MensagemException {
		if (numero != null && numero.trim().matches("\\d+")) {
			Bilhete b = dados.bilhete(Integer.parseInt(numero.trim()));
			if (b != null && (servico == null || servico == 0 || servico.equals(b.servico))) {
				return b;
			}
		}
		if (servico != null && data != null && poltrona != null && poltrona.trim().matches("\\d+")) {
			int n = Integer.parseInt(poltrona.trim());
			ServicoHost s = dados.servico(servico);
			for (Bilhete b : dados.ocupantes(servico, data)) {
				if (b.poltrona == n && (origem == null || destino == null || s.indice(origem) < 0 || s.indice(destino) < 0
						|| cruza(s, b, s.indice(origem), s.indice(destino)))) {
					return b;
				}
			}
		}
		throw new AS400MensagemException("Passagem não encontrada.");
	}

	/**
	 * Checks that a ticket may be returned as asked and makes it the current ticket: a cancellation
	 * (Anulada) only on the day of sale, a refund (Devolucao) only before departure, otherwise ER18;
	 * a forced refund (Forcada) always.
	 */
	public synchronized ConfirmacaoDevolucaoPassagem consultarConfirmacaoDevolucao(Integer servico, Calendar data, String poltrona,
			String numero, Integer origem, Integer destino, TipoDevolucao tipo) throws AS400Exception, AS400MensagemException {
		logado();
		Bilhete b = localizar(servico == null || servico == 0 ? null : servico, data == null ? null : data(data), poltrona, numero,
				origem, destino);
		if (!ATIVOS.contains(b.status)) {
			throw new AS400MensagemException("Passagem " + b.numero + " já devolvida ou anulada.");
		}
		if (tipo == TipoDevolucao.Anulada && HostData.VENDIDO.equals(b.status) && !b.dataVenda.toLocalDate().equals(LocalDate.now())) {
			throw new AS400MensagemException("ER17 Anulação só no dia da venda; faça a devolução.");
		}
		if (tipo == TipoDevolucao.Devolucao && b.servico != null && partida(b).isBefore(LocalDateTime.now())) {
			throw new AS400MensagemException("ER18 Prazo de devolução vencido.");
		}
		if (tipo != TipoDevolucao.Anulada && !HostData.VENDIDO.equals(b.status)) {
			throw new AS400MensagemException("Passagem " + b.numero + " não foi vendida; anule-a.");
		}
		bilheteAtual = b;
		tipoDevolucao = tipo;
		return confirmacaoDevolucao(b);
	}

	private LocalDateTime partida(Bilhete b) {
		ServicoHost s = dados.servico(b.servico);
		return s.paradas().get(s.indice(b.origem)).em(b.data);
	}

	/** Returns the current ticket without a fine. */
	public synchronized InformacaoDevolucaoPassagem devolverPassagem(String motivo) throws AS400Exception, AS400MensagemException {
		return devolverPassagem(motivo, BigDecimal.ZERO);
	}

	/**
	 * Returns the current ticket as its query said: the seat is freed, the ticket is marked
	 * cancelled (A) or refunded (D) and a movement pays back what it took in, less the fine on a
	 * refund. Returns null when there is no current ticket.
	 */
	public synchronized InformacaoDevolucaoPassagem devolverPassagem(String motivo, BigDecimal multa)
			throws AS400Exception, AS400MensagemException {
		logado();
		Bilhete b = bilheteAtual;
		if (b == null || !ATIVOS.contains(b.status)) {
			return null;
		}
		boolean anula = tipoDevolucao == null || tipoDevolucao == TipoDevolucao.Anulada;
		BigDecimal pago = HostData.VENDIDO.equals(b.status) ? b.total : BigDecimal.ZERO;
		b.multa = anula || multa == null ? BigDecimal.ZERO : multa;
		b.motivo = motivo;
		b.status = anula ? HostData.ANULADO : HostData.DEVOLVIDO;
		Movimento m = dados.registrar(anula ? "ANULACAO" : "DEVOLUCAO", b, pago.subtract(b.multa).negate());
		m.motivo = motivo;
		m.multa = b.multa;
		pagarComoBilhete(m, b);
		bilheteAtual = null;
		gravar();
		return new InformacaoDevolucaoPassagem();
	}

	/** The reservation a basket item holds (chaveDocumento: its ticket number), for confirming it. */
	public synchronized ConfirmacaoDevolucaoPassagem consultarInformacoesConfirmacaoReserva(String servico, String grupoCodigo,
			Object chaveDocumento, Object chavePassageiro) throws AS400Exception, AS400MensagemException {
		checar();
		Bilhete b = achar(Integer.parseInt(String.valueOf(chaveDocumento).trim()));
		if (!HostData.RESERVADO.equals(b.status)) {
			throw new AS400MensagemException("Reserva " + b.numero + " não está mais pendente.");
		}
		return confirmacaoDevolucao(b);
	}

	/** Sold tickets or reservations found by passenger name (part of it) or by document or ticket number. */
	public synchronized List<ItemBuscaReserva> consultarReservas(String nome, String documento, boolean porDocumento, boolean reservas)
			throws AS400Exception {
		checar();
		List<ItemBuscaReserva> l = new ArrayList<>();
		for (Bilhete b : dados.bilhetes) {
			boolean acha = porDocumento ? documento != null && (documento.trim().equals(b.documento)
					|| documento.trim().equals(b.documento2) || documento.trim().equals(String.valueOf(b.numero)))
					: b.nome != null && nome != null && b.nome.toUpperCase().contains(nome.trim().toUpperCase());
			if (acha && (reservas ? HostData.RESERVADO : HostData.VENDIDO).equals(b.status)) {
				ItemBuscaReserva i = new ItemBuscaReserva();
				i.setNome(b.nome);
				i.setDocumento(b.documento);
				i.setGrupo(dados.usuario == null ? "" : dados.usuario.grupo);
				i.setDataViagem(b.data == null ? "" : DMA.format(b.data));
				i.setServico(b.servico == null ? "" : String.valueOf(b.servico));
				i.setPoltrona(String.format("%02d", b.poltrona));
				i.setOrigem(localidade(b.origem).getDescription());
				i.setDestino(localidade(b.destino).getDescription());
				i.setPassagem(String.valueOf(b.numero));
				l.add(i);
			}
		}
		return l;
	}

	/** Tickets of trips (or, open, of sales) between two days, by tipo: D document, N name, A payment document, B ticket number, P pre-printed number. */
	public synchronized List<ConsultaPassagemVO> pesquisarPassagens(LocalDate de, LocalDate ate, String tipo, String valor)
			throws AS400Exception {
		checar();
		String v = valor == null ? "" : valor.trim().toUpperCase();
		List<ConsultaPassagemVO> l = new ArrayList<>();
		for (Bilhete b : dados.bilhetes) {
			LocalDate d = b.data != null ? b.data : b.dataVenda.toLocalDate();
			boolean acha = "D".equals(tipo) ? v.equals(b.documento) || v.equals(b.documento2)
					: "N".equals(tipo) ? b.nome != null && b.nome.toUpperCase().contains(v)
					: "A".equals(tipo) ? b.pagamentos.stream().anyMatch(p -> v.equals(p.documento) || v.equals(p.autorizacao))
					: "B".equals(tipo) ? v.equals(String.valueOf(b.numero)) : v.equals(b.preImpresso);
			if (acha && !d.isBefore(de) && !d.isAfter(ate)) {
				ConsultaPassagemVO c = new ConsultaPassagemVO();
				c.setNumpassagem(String.valueOf(b.numero));
				c.setServicoNumero(b.servico);
				c.setOrigemNumero(b.origem);
				c.setDestinoNumero(b.destino);
				c.setPoltrona(String.format("%02d", b.poltrona));
				c.setDataTipoDate(cal(d.atStartOfDay()));
				c.setBilheteiro(b.usuario);
				c.setAgencia(String.valueOf(b.agencia));
				l.add(c);
			}
		}
		return l;
	}

	private DadosPassagem dadosPassagem(Bilhete b, Modalidade modalidade) {
		DadosPassagem d = new DadosPassagem();
		ServicoHost s = b.servico == null ? null : dados.servico(b.servico);
		LocalDateTime saida = s == null ? b.dataVenda : partida(b);
		LocalDateTime chegada = s == null ? b.dataVenda : s.paradas().get(s.indice(b.destino)).em(b.data);
		LocalDate dia = b.data == null ? b.dataVenda.toLocalDate() : b.data;
		Calendar viagem = cal(dia.atTime(saida.toLocalTime()));
		Pagamento p1 = b.pagamentos.isEmpty() ? null : b.pagamentos.get(0);
		Pagamento p2 = b.pagamentos.size() < 2 ? null : b.pagamentos.get(1);
		d.setCategoriaVO(categoria(b.categoria));
		d.setOrigem(localidade(b.origem));
		d.setDestino(localidade(b.destino));
		d.setFxAgencia(String.valueOf(b.agencia));
		d.setFxAgenciaImp(String.valueOf(b.agencia));
		d.setFxDe(localidade(b.origem).getDescription());
		d.setFxAte(localidade(b.destino).getDescription());
		d.setFxTcltt(localidade(b.destino).getDescription());
		d.setFxClaseam(classe(b.classe).getDescription());
		d.setFxCodCliente(b.cliente == null ? "" : b.cliente);
		d.setFxData(DMA.format(b.dataVenda));
		d.setFxDataViagem(DMA.format(dia));
		d.setFxDataCal(viagem);
		d.setFxDataViagemCal((Calendar) viagem.clone());
		d.setFxHora(HM.format(saida));
		d.setFxHoraH(HM.format(chegada));
		d.setFxDesconto1("");
		d.setFxDescontoD(virgula(b.desconto));
		d.setFxDescontoP(BigDecimal.ZERO.setScale(2));
		d.setFxDoc1(nvl(b.tipoDoc));
		d.setFxDoc2(nvl(b.documento));
		d.setFxDoc3(nvl(b.documento2));
		d.setFxDoc4(pais(b.nacionalidade));
		d.setFxEmpresa(b.empresa);
		d.setFxFormaPagto1(p1 == null ? "" : p1.codigo);
		d.setFxFormaPagto1_fp(p1 == null ? "" : p1.codigo);
		d.setFxFormaPagto2(p2 == null ? "" : p2.codigo);
		d.setTransacaoFormaPagamento1(transacao(p1));
		d.setTransacaoFormaPagamento2(transacao(p2));
		d.setFxNome(nvl(b.nome));
		d.setFxNumero(String.valueOf(b.numero));
		d.setFxNumeroDv("");
		d.setFxPreco(virgula(b.tarifa));
		d.setFxPrecoN(virgula(b.tarifa));
		d.setFxTaxa(virgula(b.taxa));
		d.setFxSeguro(virgula(b.seguro));
		d.setFxPedagio(virgula(b.pedagio));
		d.setFxOutros(virgula(b.outros));
		d.setFxOutrosN(virgula(b.outros));
		d.setFxValor(virgula(b.total));
		d.setFxPrecoBigDecimal(b.total);
		d.setFxMultaBigDecimal(b.multa == null ? BigDecimal.ZERO : b.multa);
		d.setFxPassPreImpresso1(nvl(b.preImpresso));
		d.setFxPassPreImpresso2("");
		d.setFxPlataforma1(s == null ? "" : s.plataforma);
		d.setFxPlataforma2("");
		d.setFxPoltrona(String.format("%02d", b.poltrona));
		d.setFxPrefixo1(s == null ? "" : s.prefixo);
		d.setFxPrefixo2("");
		d.setFxPrepro("");
		d.setFxRemarcacao("N");
		d.setFxSerie(nvl(b.serie));
		d.setFxSerieDv("");
		d.setFxSubSerie(nvl(b.subSerie));
		d.setFxServico(b.servico == null ? "0" : String.valueOf(b.servico));
		d.setFxSobeOnde(nvl(b.localEmbarque));
		d.setFxTipoVenda(b.tipoVenda);
		d.setFxUsuario(b.usuario);
		d.setFxVendido(b.status);
		d.setFxImpressaoPost(b.impressaoPosterior ? "S" : "N");
		d.setFxPossuiSeguro(b.seguro.signum() > 0 ? "S" : "N");
		d.setFxPossuiTaxa(b.taxa.signum() > 0 ? "S" : "N");
		d.setFxPossuiSeguroOpcional(b.certificado != null ? "S" : "N");
		d.setFxValorSeguroOpcional(virgula(b.seguroOpcional));
		d.setModalidade(modalidade != null ? modalidade : Modalidade.getByVal(b.modalidade));
		d.setTipoVenda(TipoVenda.getByVal(b.tipoVenda));
		return d;
	}

	private ConfirmacaoDevolucaoPassagem confirmacaoDevolucao(Bilhete b) {
		ConfirmacaoDevolucaoPassagem c = new ConfirmacaoDevolucaoPassagem();
		ServicoHost s = b.servico == null ? null : dados.servico(b.servico);
		LocalDateTime saida = s == null ? b.dataVenda : partida(b);
		LocalDate dia = b.data == null ? b.dataVenda.toLocalDate() : b.data;
		c.setNumeroPassagem(String.valueOf(b.numero));
		c.setServico(b.servico == null ? "" : String.valueOf(b.servico));
		c.setPoltrona(String.format("%02d", b.poltrona));
		c.setOrigem(String.valueOf(b.origem));
		c.setDestino(String.valueOf(b.destino));
		c.setEmpresa(b.empresa);
		c.setAgencia(String.valueOf(b.agencia));
		c.setCategoria(String.valueOf(b.categoria));
		c.setCodigoCliente(nvl(b.cliente));
		c.setCodigoTipoVenda(b.tipoVenda);
		c.setTipoVenda(b.tipoVenda);
		c.setLocalEmbarque(nvl(b.localEmbarque));
		c.setNomeCliente(nvl(b.nome));
		c.setTipoDocumentoCliente(nvl(b.tipoDoc));
		c.setNumeroDocumentoCliente(nvl(b.documento));
		c.setNumeroDocumento2Cliente(nvl(b.documento2));
		c.setNacionalidadeCliente(nvl(b.nacionalidade));
		c.setPacotePassagemCodigo(nvl(b.pacote));
		c.setPrefixoLinha(s == null ? "" : s.prefixo);
		c.setPlataformaInfo1(s == null ? "" : s.plataforma);
		c.setPlataformaInfo2("");
		c.setPreImpresso(nvl(b.preImpresso));
		c.setSerie(nvl(b.serie));
		c.setSubSerie(nvl(b.subSerie));
		c.setDataServico(date(dia.atStartOfDay()));
		c.setDataViagem(date(dia.atStartOfDay()));
		c.setHoraServico(saida.format(DateTimeFormatter.ofPattern("HHmm")));
		c.setHoraViagem(saida.format(DateTimeFormatter.ofPattern("HHmm")));
		c.setDataVenda(date(b.dataVenda));
		c.setHoraVenda(b.dataVenda.format(DateTimeFormatter.ofPattern("HHmm")));
		c.setPreco(b.total.doubleValue());
		c.setValorSeguro(b.seguro.doubleValue());
		c.setValorTaxa(b.taxa.doubleValue());
		c.setValorPedagio(b.pedagio.doubleValue());
		c.setValorOutros(b.outros.doubleValue());
		c.setValorDesconto(b.desconto.doubleValue());
		c.setPercentualDesconto(0);
		c.setPercentualDescontoValor(0);
		c.setPossuiSeguro(b.seguro.signum() > 0);
		c.setImpressaoPosterior(b.impressaoPosterior);
		c.setPossuiTarifaPromocional(false);
		Pagamento p1 = b.pagamentos.isEmpty() ? null : b.pagamentos.get(0);
		Pagamento p2 = b.pagamentos.size() < 2 ? null : b.pagamentos.get(1);
		c.setFormaPagamento1Codigo(p1 == null ? "" : p1.codigo);
		c.setFormaPagamento1ValorPago(p1 == null ? 0d : p1.valor.doubleValue());
		c.setFormaPagamento1PorcentagemPaga(0);
		c.setFormaPagamento1NumeroDocumento(p1 == null ? "" : nvl(p1.documento));
		c.setFormaPagamento1Entidade("");
		c.setFormaPagamento1Agencia("");
		c.setFormaPagamento2Codigo(p2 == null ? "" : p2.codigo);
		c.setFormaPagamento2ValorPago(p2 == null ? 0d : p2.valor.doubleValue());
		c.setFormaPagamento2PorcentagemPaga(0);
		c.setFormaPagamento2NumeroDocumento(p2 == null ? "" : nvl(p2.documento));
		c.setFormaPagamento2Entidade("");
		c.setFormaPagamento2Agencia("");
		return c;
	}

	private TransacaoFormaPagamento transacao(Pagamento p) {
		if (p == null) {
			return null;
		}
		TransacaoFormaPagamento t = new TransacaoFormaPagamento();
		t.setCodigo(p.codigo);
		t.setDescricao(p.descricao);
		t.setValor(p.valor.doubleValue());
		t.setNumeroDocumento(p.documento);
		t.setFinalizada(true);
		return t;
	}

	// ---------------------------------------------------------------- passengers of a trip

	/** Passengers (sold and reserved tickets) of a trip. */
	public synchronized List<ItemAlterarServico> consultarPassageiros(Integer servico, LocalDate data) throws AS400Exception {
		checar();
		List<ItemAlterarServico> l = new ArrayList<>();
		for (Bilhete b : dados.ocupantes(servico, data)) {
			if (!HostData.OCUPADO.equals(b.status)) {
				ItemAlterarServico i = new ItemAlterarServico();
				i.setId(b.numero);
				i.setNumeroPassagem(String.valueOf(b.numero));
				i.setAgencia(b.agencia);
				i.setServico(String.valueOf(b.servico));
				i.setPoltrona(String.format("%02d", b.poltrona));
				i.setTipoMov(b.status);
				i.setCaixa(String.valueOf(b.caixa));
				i.setNome(b.nome);
				i.setTipoDoc(b.tipoDoc);
				i.setNumDoc(b.documento);
				i.setOndeSobe(b.localEmbarque);
				i.setNacionalidade(b.nacionalidade);
				i.setPais(b.nacionalidade);
				i.setSexo(b.sexo);
				i.setDataViagemDate(date(b.data.atStartOfDay()));
				i.setLocalidadeDe(localidade(b.origem));
				i.setLocalidadeAte(localidade(b.destino));
				i.setOrigemOndeSobe(localidade(b.origem));
				i.setDestinoOndeSobe(localidade(b.destino));
				l.add(i);
			}
		}
		l.sort(Comparator.comparing(ItemAlterarServico::getPoltrona));
		return l;
	}

	/** Changes the passenger data of a ticket. */
	public synchronized void alterarPassageiro(ItemAlterarServico i) throws AS400Exception, AS400MensagemException {
		logado();
		Bilhete b = achar(Integer.parseInt(i.getNumeroPassagem().trim()));
		b.nome = ou(i.getNome(), b.nome);
		b.tipoDoc = ou(i.getTipoDoc(), b.tipoDoc);
		b.documento = ou(i.getNumDoc(), b.documento);
		b.nacionalidade = ou(i.getNacionalidade(), b.nacionalidade);
		b.sexo = ou(i.getSexo(), b.sexo);
		b.localEmbarque = ou(i.getOndeSobe(), b.localEmbarque);
		gravar();
	}

	/** The new value, or the stored one where the new one is blank. */
	private static String ou(String novo, String guardado) {
		return novo == null || novo.trim().isEmpty() ? guardado : novo;
	}

	/** Moves a ticket to a seat of another trip that serves its section; false when that seat is not free. */
	public synchronized boolean transferirPassagem(int numero, Integer servico, LocalDate data, int poltrona)
			throws AS400Exception, AS400MensagemException {
		logado();
		Bilhete b = achar(numero);
		try {
			verificarLugar(servico(servico, data, b.origem, b.destino), data, poltrona, b);
		} catch (AS400MensagemException e) {
			return false;
		}
		b.servico = servico;
		b.data = data;
		b.poltrona = poltrona;
		gravar();
		return true;
	}

	// ---------------------------------------------------------------- optional insurance, cash

	/** Issues the optional insurance certificate of a sold ticket and records its movement. */
	public synchronized SeguroOpcionalImprimir emitirSeguroOpcional(int numeroBilhete, SeguroOpcionalImprimir s)
			throws AS400Exception, AS400MensagemException {
		logado();
		Bilhete b = achar(numeroBilhete);
		SeguroHost sg = seguro();
		if (sg == null) {
			throw new AS400MensagemException("Seguro opcional não disponível.");
		}
		b.certificado = String.format("%08d", dados.proximoCertificado());
		b.seguroOpcional = sg.valor;
		pagarComoBilhete(dados.registrar("SEGURO", b, sg.valor), b);
		gravar();
		return seguroOpcional(b, s);
	}

	/** Insurance certificate of a ticket, or null. */
	public synchronized SeguroOpcionalImprimir consultarSeguroOpcional(int numeroBilhete) throws AS400Exception {
		checar();
		Bilhete b = dados.bilhete(numeroBilhete);
		return b == null || b.certificado == null ? null : seguroOpcional(b, new SeguroOpcionalImprimir());
	}

	private SeguroOpcionalImprimir seguroOpcional(Bilhete b, SeguroOpcionalImprimir s) {
		s.setNumeroCertificado(b.certificado);
		s.setNumeroBilhete(String.valueOf(b.numero));
		s.setCodEmpresa(b.empresa);
		s.setSerie(b.serie);
		s.setNomeEstipulante(seguro().estipulante);
		if (s.getNomePassageiro() == null) {
			s.setNomePassageiro(b.nome);
		}
		s.setValorDoSeguro(b.seguroOpcional);
		s.setDataInicioVigencia(cal(b.dataVenda));
		s.setDataHoraViagem(cal(b.servico == null ? b.dataVenda : partida(b)));
		return s;
	}

	/**
	 * Records a cash expense or revenue of the logged user (modo null or VALIDAR). ANULAR records
	 * its reversal; ELIMINAR deletes the matching entry of the open session.
	 */
	public synchronized void confirmaDespesasReceitas(DespesaReceita dr, Object reservado)
			throws AS400Exception, AS400MensagemException, AS400TimeOutException {
		logado();
		if (dr.getValor() == null || dr.getValor().signum() <= 0) {
			throw new AS400MensagemException("Valor inválido.");
		}
		BigDecimal valor = dr.getTipo() == TipoMovimentoFinanceiro.DESPESAS ? dr.getValor().negate() : dr.getValor();
		String codigo = dr.getDescricao() == null ? null : dr.getDescricao().getCodigo();
		if (dr.getModo() == Modo.ELIMINAR) {
			Movimento m = dados.movimentos.stream().filter(x -> x.caixa == dados.caixa.numero && codigo != null
					&& codigo.equals(x.codigo) && x.valor.compareTo(valor) == 0).reduce((x, y) -> y).orElse(null);
			if (m == null) {
				throw new AS400MensagemException("Lançamento não encontrado na sessão aberta.");
			}
			dados.movimentos.remove(m);
			gravar();
			return;
		}
		boolean anula = dr.getModo() == Modo.ANULAR;
		Movimento m = dados.registrar(dr.getTipo() == TipoMovimentoFinanceiro.DESPESAS ? "DESPESA" : "RECEITA", null,
				anula ? valor.negate() : valor);
		m.codigo = codigo;
		m.empresa = dr.getEmpresa() == null ? null : dr.getEmpresa().getCodigo();
		m.comentario = anula ? "ANULACAO " + nvl(dr.getComentario()) : dr.getComentario();
		m.serie = dr.getSerie();
		m.documento = dr.getNumero();
		m.pagamentos.add(pagamento(dr.getFormaPagamento() != null ? dr.getFormaPagamento().getCodigo() : dr.getCodigoFormaPagamento(),
				dr.getFormaPagamento() != null ? dr.getFormaPagamento().getDescription() : "", m.valor));
		gravar();
	}

	private static Pagamento pagamento(String codigo, String descricao, BigDecimal valor) {
		Pagamento p = new Pagamento();
		p.codigo = codigo;
		p.descricao = descricao;
		p.valor = valor;
		return p;
	}

	/** Books a ticket's refund or insurance in the ticket's payment forms, split as they paid it (cash when none); the last form takes the rounding. */
	private static void pagarComoBilhete(Movimento m, Bilhete b) {
		BigDecimal pago = b.pagamentos.stream().map(p -> p.valor).reduce(BigDecimal.ZERO, BigDecimal::add);
		List<Pagamento> formas = pago.signum() != 0 ? b.pagamentos : List.of(b.pagamentos.isEmpty() ? pagamento("DI", "DINHEIRO", null) : b.pagamentos.get(0));
		BigDecimal resto = m.valor;
		for (int i = 0; i < formas.size() && m.valor.signum() != 0; i++) {
			Pagamento o = formas.get(i);
			BigDecimal parte = i == formas.size() - 1 ? resto : m.valor.multiply(o.valor).divide(pago, 2, RoundingMode.HALF_UP);
			m.pagamentos.add(pagamento(o.codigo, o.descricao, parte));
			resto = resto.subtract(parte);
		}
	}

	// ---------------------------------------------------------------- helpers

	private Localidade localidade(int codigo) {
		return dados.busca(Localidade.class, l -> l.getCodigo() == codigo);
	}

	private Linha linha(Integer codigo) {
		return dados.busca(Linha.class, l -> l.getCodigo().equals(codigo));
	}

	private Classe classe(Character codigo) {
		return dados.busca(Classe.class, c -> c.getCodigo().equals(codigo));
	}

	private Empresa empresa(String codigo) {
		return dados.busca(Empresa.class, e -> e.getCodigo().equals(codigo));
	}

	private CategoriaVO categoria(Character codigo) {
		return dados.busca(CategoriaVO.class, c -> c.getCodigo().equals(codigo));
	}

	/** Country code of a nationality given by name or code. */
	private static String pais(String nacionalidade) {
		for (Pais p : Pais.values()) {
			if (p.name().equals(nacionalidade) || p.getCodigo().equals(nacionalidade)) {
				return p.getCodigo();
			}
		}
		return "";
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	/** Amount as the host prints it, "12,50". */
	private static String virgula(BigDecimal v) {
		return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
	}

	public static LocalDate data(Calendar c) {
		return c.getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	public static Calendar cal(LocalDateTime t) {
		Calendar c = Calendar.getInstance();
		c.setTime(date(t));
		return c;
	}

	public static Date date(LocalDateTime t) {
		return Date.from(t.atZone(ZoneId.systemDefault()).toInstant());
	}
}
