/* Stand-in for the maker's AS400 host library (not available): the host's cash, agency account, trip, schedule, departure-tax and pre-printed stock operations, worked out on the state that HostData keeps. */
package com.lanbemex.srvp.comm;

import com.lanbemex.srvp.comm.HostData.AgenciaHost;
import com.lanbemex.srvp.comm.HostData.Bilhete;
import com.lanbemex.srvp.comm.HostData.Caixa;
import com.lanbemex.srvp.comm.HostData.Movimento;
import com.lanbemex.srvp.comm.HostData.Parada;
import com.lanbemex.srvp.comm.HostData.Preco;
import com.lanbemex.srvp.comm.HostData.ServicoHost;
import com.lanbemex.srvp.comm.HostData.UsuarioHost;
import com.lanbemex.srvp.comm.HostData.Viagem;
import com.lanbemex.srvp.comm.enums.RelatorioItemPadraoKey;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.returns.transporte.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Host operations behind the cash register, agency current account, trip manifest and report
 * screens. Reports come back as text lines numbered from 0. Every call needs a logged user and
 * locks the connection, like AS400Comm's own operations.
 */
public final class AS400Relatorios {

	private static final Locale PT = new Locale("pt", "BR");
	private static final DateTimeFormatter DMA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final DateTimeFormatter DMAHM = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
	private static final String TRACO = "-".repeat(64);
	private static final String[] DIAS = { "SEG", "TER", "QUA", "QUI", "SEX", "SAB", "DOM" };

	@FunctionalInterface
	private interface Operacao<T> {
		T executar(HostData d) throws AS400MensagemException;
	}

	private AS400Relatorios() {
	}

	private static <T> T em(AS400Comm h, Operacao<T> op) throws AS400Exception, AS400MensagemException {
		synchronized (h) {
			if (!h.isConectado()) {
				throw new AS400Exception("Sem conexão com o host AS400.");
			}
			if (h.getDados().usuario == null) {
				throw new AS400Exception("Nenhum usuário conectado ao host.");
			}
			T r = op.executar(h.getDados());
			h.gravar();
			return r;
		}
	}

	private static void add(Map<Integer, String> r, String formato, Object... v) {
		r.put(r.size(), String.format(PT, formato, v));
	}

	// ---------------------------------------------------------------- cash sessions

	/** Check of the logged user's open cash session. */
	public static Map<Integer, String> conferirCaixa(AS400Comm h) throws AS400Exception, AS400MensagemException {
		return em(h, d -> relatorioCaixa(d, d.caixa, false));
	}

	/** Closes the logged user's cash session (the report shows it closed) and opens his next one. */
	public static Map<Integer, String> fecharCaixa(AS400Comm h) throws AS400Exception, AS400MensagemException {
		return em(h, d -> relatorioCaixa(d, d.caixa, true));
	}

	/**
	 * Report of a clerk's session (the logged user's when no clerk nor session is given), closing
	 * it when asked: the session numbered so, or else the last one open on that day. fechada
	 * true takes closed sessions only, false open ones only, null either.
	 */
	public static Map<Integer, String> caixaBilheteiro(AS400Comm h, String bilheteiro, LocalDate data, Integer sessao, Boolean fechada,
			boolean fechar) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			boolean porNumero = sessao != null && sessao > 0;
			String u = !vazio(bilheteiro) ? bilheteiro.trim() : porNumero ? null : d.usuario.codigo;
			Caixa c = d.caixas.stream().filter(x -> (u == null || x.usuario.equalsIgnoreCase(u))
					&& (porNumero ? x.numero == sessao : data == null || !x.abertura.toLocalDate().isAfter(data)
							&& (x.fechamento == null || !x.fechamento.toLocalDate().isBefore(data)))
					&& (fechada == null || fechada == (x.fechamento != null))).reduce((x, y) -> y).orElse(null);
			if (c == null) {
				throw new AS400MensagemException(Boolean.TRUE.equals(fechada) ? "Fechamento de caixa não encontrado."
						: "Sessão de caixa " + (Boolean.FALSE.equals(fechada) ? "aberta " : "") + "não encontrada.");
			}
			return relatorioCaixa(d, c, fechar);
		});
	}

	private static Map<Integer, String> relatorioCaixa(HostData d, Caixa c, boolean fechar) throws AS400MensagemException {
		if (fechar) {
			if (c.fechamento != null) {
				throw new AS400MensagemException("Sessão " + c.numero + " já fechada.");
			}
			c.fechamento = LocalDateTime.now();
			if (c == d.caixa) {
				d.abrirCaixa();
			}
		}
		Map<Integer, String> r = new TreeMap<>();
		caixa(d, r, c, null);
		return r;
	}

	/** Closed sessions whose closing falls between two days, of an agency, clerk and company when given: one line each (resumo) or each one's report. */
	public static Map<Integer, String> consultarFechamentos(AS400Comm h, LocalDate de, LocalDate ate, Integer agencia, String bilheteiro,
			String empresa, boolean resumo) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			Map<Integer, String> r = new TreeMap<>();
			add(r, "FECHAMENTOS DE CAIXA DE %s A %s", DMA.format(de), DMA.format(ate));
			add(r, "AGENCIA %s  BILHETEIRO %s  EMPRESA %s", agencia == null ? "TODAS" : agencia(d, agencia), bilheteiro == null ? "TODOS" : bilheteiro,
					empresa == null ? "TODAS" : empresa);
			if (resumo) {
				add(r, TRACO);
				add(r, "%6s %-10s %-7s %-16s %16s", "SESSAO", "BILHETEIRO", "AGENCIA", "FECHAMENTO", "VALOR");
			}
			BigDecimal total = BigDecimal.ZERO;
			int n = 0;
			for (Caixa c : d.caixas) {
				if (c.fechamento == null || c.fechamento.toLocalDate().isBefore(de) || c.fechamento.toLocalDate().isAfter(ate)
						|| agencia != null && !agencia.equals(c.agencia) || bilheteiro != null && !bilheteiro.equalsIgnoreCase(c.usuario)) {
					continue;
				}
				BigDecimal v = soma(movimentos(d, c, empresa));
				if (resumo) {
					add(r, "%6d %-10s %-7d %-16s %,16.2f", c.numero, c.usuario, c.agencia, DMAHM.format(c.fechamento), v);
				} else {
					add(r, TRACO);
					caixa(d, r, c, empresa);
				}
				total = total.add(v);
				n++;
			}
			add(r, TRACO);
			add(r, "%-32s%,16.2f", n + " FECHAMENTO(S)  TOTAL", total);
			return r;
		});
	}

	/** Movements of a cash session, of one company when empresa is given. */
	private static List<Movimento> movimentos(HostData d, Caixa c, String empresa) {
		return d.movimentos.stream().filter(m -> m.caixa == c.numero && (empresa == null || empresa.equals(m.empresa)))
				.collect(Collectors.toList());
	}

	private static BigDecimal soma(List<Movimento> l) {
		return l.stream().map(m -> m.valor).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
	}

	/** A session's report: count and total per movement type (expense and income entries one by one), per payment form, and its net total. */
	private static void caixa(HostData d, Map<Integer, String> r, Caixa c, String empresa) {
		List<Movimento> l = movimentos(d, c, empresa);
		UsuarioHost u = d.busca(UsuarioHost.class, x -> x.codigo.equals(c.usuario));
		add(r, "SESSAO %d  BILHETEIRO %s - %s", c.numero, c.usuario, u == null ? "" : u.nome);
		add(r, "AGENCIA %s", agencia(d, c.agencia));
		add(r, "ABERTURA %s  FECHAMENTO %s", DMAHM.format(c.abertura), c.fechamento == null ? "(ABERTA)" : DMAHM.format(c.fechamento));
		add(r, TRACO);
		add(r, "%-40s%8s%16s", "MOVIMENTO", "QTDE", "VALOR");
		l.stream().collect(Collectors.groupingBy(m -> m.tipo, LinkedHashMap::new, Collectors.toList()))
				.forEach((t, ms) -> add(r, "%-40s%8d%,16.2f", t, ms.size(), soma(ms)));
		for (Movimento m : l) {
			if (m.codigo != null) {
				MovimentoFinanceiro f = d.busca(MovimentoFinanceiro.class, x -> x.getCodigo().equals(m.codigo));
				add(r, "  %-46.46s%,16.2f", m.codigo + " " + (f == null ? "" : f.getDescription()) + " " + nvl(m.comentario), m.valor);
			}
		}
		add(r, TRACO);
		add(r, "%-40s%8s%16s", "FORMA DE PAGAMENTO", "QTDE", "VALOR");
		l.stream().flatMap(m -> m.pagamentos.stream())
				.collect(Collectors.groupingBy(p -> nvl(p.codigo), LinkedHashMap::new, Collectors.toList())).forEach((f, ps) -> {
					FormaPagamento fp = d.busca(FormaPagamento.class, x -> x.getCodigo().equals(f));
					add(r, "%-40s%8d%,16.2f", f + " " + (fp == null ? "" : fp.getDescription()), ps.size(),
							ps.stream().map(p -> p.valor).reduce(BigDecimal.ZERO, BigDecimal::add));
				});
		add(r, TRACO);
		add(r, "%-48s%,16.2f", "TOTAL DA SESSAO", soma(l));
	}

	private static String agencia(HostData d, Integer codigo) {
		AgenciaHost a = d.busca(AgenciaHost.class, x -> x.codigo.equals(codigo));
		return codigo + " - " + (a == null ? "" : a.descricao);
	}

	// ---------------------------------------------------------------- clerks of an agency

	/** The clerks with a session in an agency, each with his last one there; the header holds the agency balance (saldo left to carregar). */
	public static Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> bilheteiros(AS400Comm h, Integer agencia)
			throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			AgenciaHost a = agenciaHost(d, agencia);
			List<ItemBilheteiroAgencia> l = new ArrayList<>();
			for (UsuarioHost u : d.lista(UsuarioHost.class)) {
				Caixa c = d.caixas.stream().filter(x -> x.usuario.equals(u.codigo) && agencia.equals(x.agencia)).reduce((x, y) -> y)
						.orElse(null);
				if (c == null) {
					continue;
				}
				List<Movimento> vendas = d.movimentos.stream()
						.filter(m -> m.caixa == c.numero && ("VENDA".equals(m.tipo) || "CONFIRMACAO".equals(m.tipo)))
						.collect(Collectors.toList());
				LocalDateTime ult = vendas.isEmpty() ? null : vendas.get(vendas.size() - 1).data;
				ItemBilheteiroAgencia i = new ItemBilheteiroAgencia();
				i.setBilheteiro(u.codigo);
				i.setNome(u.nome);
				i.setEst(c.fechamento == null ? "A" : "F");
				i.setSessao(String.valueOf(c.numero));
				i.setData(DMA.format(c.abertura));
				i.setQtdPessoas(String.valueOf(vendas.size()));
				i.setDataUltPassagem(ult == null ? "" : DMA.format(ult));
				i.setHoraUltPassagem(ult == null ? "" : HM.format(ult));
				l.add(i);
			}
			Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> r = new LinkedHashMap<>();
			r.put(new CabecalhoBilheteiroAgencia(agencia(d, a.codigo), soma(d.movimentos.stream().filter(m -> agencia.equals(m.agencia))
					.collect(Collectors.toList()))), l);
			return r;
		});
	}

	/** Net total of a cash session. */
	public static BigDecimal saldoCaixa(AS400Comm h, int sessao) throws AS400Exception, AS400MensagemException {
		return em(h, d -> soma(d.movimentos.stream().filter(m -> m.caixa == sessao).collect(Collectors.toList())));
	}

	private static AgenciaHost agenciaHost(HostData d, Integer codigo) throws AS400MensagemException {
		AgenciaHost a = d.busca(AgenciaHost.class, x -> x.codigo.equals(codigo));
		if (a == null) {
			throw new AS400MensagemException("Agência " + codigo + " inexistente.");
		}
		return a;
	}

	// ---------------------------------------------------------------- agency current account

	/**
	 * Entries of an agency's current account up to a day: a settlement (LQ) per day of its cash
	 * movements (a debit of what it took in, a credit when it paid out more) and the seeded notes
	 * and payments (ND, NC, PG). Paid amounts apply the credits to the debits, oldest first.
	 */
	private static List<AgenciaCtaCte> lancamentos(HostData d, Integer agencia, LocalDate ate, String empresa) {
		String ag = String.valueOf(agencia);
		Map<LocalDate, BigDecimal> dias = new TreeMap<>();
		for (Movimento m : d.movimentos) {
			if (agencia.equals(m.agencia) && (empresa == null || empresa.equals(m.empresa)) && !m.data.toLocalDate().isAfter(ate)) {
				dias.merge(m.data.toLocalDate(), m.valor, BigDecimal::add);
			}
		}
		List<AgenciaCtaCte> l = new ArrayList<>();
		dias.forEach((dia, v) -> l.add(lancamento("LQ", ag, empresa, DMA.format(dia), "LIQUIDACAO CAIXA " + DMA.format(dia),
				v.signum() >= 0 ? v.doubleValue() : null, v.signum() < 0 ? -v.doubleValue() : null)));
		for (AgenciaCtaCte s : d.lista(AgenciaCtaCte.class)) {
			if (ag.equals(s.getAgencia().trim()) && (empresa == null || empresa.equals(s.getEmpresa())) && !dia(s).isAfter(ate)) {
				l.add(lancamento(s.getTipo(), ag, s.getEmpresa(), s.getData(), s.getDescricao(), s.getDebitoDouble(), s.getCreditoDouble()));
			}
		}
		l.sort(Comparator.comparing(AS400Relatorios::dia));
		double debito = l.stream().mapToDouble(e -> nz(e.getDebitoDouble())).sum();
		double credito = l.stream().mapToDouble(e -> nz(e.getCreditoDouble())).sum();
		double debAntes = 0, credAntes = 0;
		for (AgenciaCtaCte e : l) {
			double db = nz(e.getDebitoDouble()), cr = nz(e.getCreditoDouble());
			e.setPagoDouble(db > 0 ? Math.max(0, Math.min(credito - debAntes, db)) : Math.max(0, Math.min(debito - credAntes, cr)));
			debAntes += db;
			credAntes += cr;
		}
		return l;
	}

	private static AgenciaCtaCte lancamento(String tipo, String agencia, String empresa, String data, String descricao, Double debito,
			Double credito) {
		AgenciaCtaCte e = new AgenciaCtaCte();
		e.setTipo(tipo);
		e.setAgencia(agencia);
		e.setEmpresa(empresa);
		e.setData(data);
		e.setDescricao(descricao);
		e.setDebitoDouble(debito);
		e.setCreditoDouble(credito);
		return e;
	}

	private static LocalDate dia(AgenciaCtaCte e) {
		return LocalDate.parse(e.getData(), DMA);
	}

	private static String valor(Double v) {
		return v == null ? "" : String.format(PT, "%,.2f", v);
	}

	private static double nz(Double v) {
		return v == null ? 0 : v;
	}

	/** An agency's entries between two days (the logged user's agency when none is given); the header's balance is what it owes up to the last day. */
	public static Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>> contaCorrente(AS400Comm h, Integer agencia, LocalDate de, LocalDate ate,
			String empresa) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			Integer ag = agencia == null ? d.usuario.agencia : agencia;
			agenciaHost(d, ag);
			List<AgenciaCtaCte> todos = lancamentos(d, ag, ate, empresa);
			double saldo = todos.stream().mapToDouble(e -> nz(e.getDebitoDouble()) - nz(e.getCreditoDouble())).sum();
			Map<CabecalhoAgenciaCtaCte, List<AgenciaCtaCte>> r = new LinkedHashMap<>();
			r.put(new CabecalhoAgenciaCtaCte(agencia(d, ag), Math.round(saldo * 100) / 100d),
					todos.stream().filter(e -> !dia(e).isBefore(de)).collect(Collectors.toList()));
			return r;
		});
	}

	/**
	 * Detail of an account entry: of a settlement (tipo LQ) the movements of its day, otherwise
	 * the entries of the period data1Date..dataAteDate, whose settlement lines carry the key of
	 * their own detail.
	 */
	public static Map<Integer, RelatorioItemPadrao> itemContaCorrente(AS400Comm h, AgenciaCtaCte item) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			Integer ag = vazio(item.getAgencia()) ? d.usuario.agencia : Integer.valueOf(item.getAgencia().trim());
			String emp = vazio(item.getEmpresa()) ? null : item.getEmpresa();
			agenciaHost(d, ag);
			Map<Integer, RelatorioItemPadrao> r = new TreeMap<>();
			if ("LQ".equals(item.getTipo())) {
				LocalDate dia = dia(item);
				item(r, null, "LIQUIDACAO DO CAIXA DE %s  AGENCIA %s", DMA.format(dia), agencia(d, ag));
				item(r, null, "%-5s %-12s %-8s %-10s %14s", "HORA", "MOVIMENTO", "PASSAGEM", "BILHETEIRO", "VALOR");
				BigDecimal t = BigDecimal.ZERO;
				for (Movimento m : d.movimentos) {
					if (ag.equals(m.agencia) && (emp == null || emp.equals(m.empresa)) && m.data.toLocalDate().equals(dia)) {
						item(r, null, "%-5s %-12s %-8s %-10s %,14.2f", HM.format(m.data), m.tipo, m.bilhete == null ? "" : m.bilhete, m.usuario, m.valor);
						t = t.add(m.valor);
					}
				}
				item(r, null, "%-40s %,14.2f", "TOTAL", t);
				return r;
			}
			LocalDate de = data(item.getData1Date()), ate = data(item.getDataAteDate());
			item(r, null, "CONTA CORRENTE AGENCIA %s  DE %s A %s", agencia(d, ag), DMA.format(de), DMA.format(ate));
			item(r, null, "%-10s %-3s %-30s %10s %10s %10s", "DATA", "TP", "DESCRICAO", "DEBITO", "CREDITO", "PAGO");
			double db = 0, cr = 0;
			for (AgenciaCtaCte e : lancamentos(d, ag, ate, emp)) {
				if (!dia(e).isBefore(de)) {
					item(r, "LQ".equals(e.getTipo()) ? RelatorioItemPadraoKey.AgenciaCtaCteItem + "|" + ag + "|" + e.getData() + "|" + nvl(emp) : null,
							"%-10s %-3s %-30.30s %10s %10s %10s", e.getData(), e.getTipo(), e.getDescricao(), valor(e.getDebitoDouble()),
							valor(e.getCreditoDouble()), valor(e.getPagoDouble()));
					db += nz(e.getDebitoDouble());
					cr += nz(e.getCreditoDouble());
				}
			}
			item(r, null, "%-45s %,10.2f %,10.2f", "TOTAL DO PERIODO", db, cr);
			return r;
		});
	}

	/** Detail of a report line by its key (made by {@link #itemContaCorrente(AS400Comm, AgenciaCtaCte)}: "AgenciaCtaCteItem|agency|day|company"). */
	public static Map<Integer, RelatorioItemPadrao> itemContaCorrente(AS400Comm h, String chave) throws AS400Exception, AS400MensagemException {
		String[] k = chave.split("\\|", -1);
		return itemContaCorrente(h, lancamento("LQ", k[1], k[3], k[2], null, null, null));
	}

	private static void item(Map<Integer, RelatorioItemPadrao> r, String chave, String formato, Object... v) {
		RelatorioItemPadrao i = new RelatorioItemPadrao();
		i.setChave(chave);
		i.setData(String.format(PT, formato, v));
		r.put(r.size(), i);
	}

	private static LocalDate data(Date d) {
		return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	// ---------------------------------------------------------------- expenses and income

	/** Checks an expense or income entry without recording it (it waits in the basket). */
	public static void validarDespesaReceita(AS400Comm h, DespesaReceita dr) throws AS400Exception, AS400MensagemException {
		em(h, d -> {
			if (dr.getValor() == null || dr.getValor().signum() <= 0) {
				throw new AS400MensagemException("Valor inválido.");
			}
			if (dr.getDescricao() == null || d.busca(MovimentoFinanceiro.class, m -> m.getCodigo().equals(dr.getDescricao().getCodigo())) == null) {
				throw new AS400MensagemException("Tipo de movimento financeiro inexistente.");
			}
			return null;
		});
	}

	// ---------------------------------------------------------------- trips

	/** The trip of a service on a day (its first stop's day), made when first asked for. */
	private static Viagem viagem(HostData d, Integer servico, LocalDate data) throws AS400MensagemException {
		ServicoHost s = servico == null ? null : d.servico(servico);
		if (s == null) {
			throw new AS400MensagemException("Serviço " + servico + " inexistente.");
		}
		if (data == null || !s.circula(data)) {
			throw new AS400MensagemException("Serviço " + servico + " não circula em " + (data == null ? "" : DMA.format(data)) + ".");
		}
		Viagem v = d.viagens.stream().filter(x -> x.servico.equals(servico) && x.data.equals(data)).findFirst().orElse(null);
		if (v == null) {
			v = new Viagem();
			v.servico = servico;
			v.data = data;
			d.viagens.add(v);
		}
		return v;
	}

	/** Sets the bus (onibus true) or the crew of the trip to those of the form. */
	public static void atualizarViagem(AS400Comm h, MapaDeViagemVO vo, boolean onibus) throws AS400Exception, AS400MensagemException {
		em(h, d -> {
			Viagem v = viagem(d, vo.getTfServico(), AS400Comm.data(vo.getDpData()));
			if (onibus) {
				v.onibus = vo.getCombCarro() == null ? null : vo.getCombCarro().getCodigo();
			} else {
				v.motorista1 = vo.getCombMotorista1() == null ? null : vo.getCombMotorista1().getCodigo();
				v.motorista2 = vo.getCombMotorista2() == null ? null : vo.getCombMotorista2().getCodigo();
				v.cobrador1 = vo.getCombCobrador1() == null ? null : vo.getCombCobrador1().getCodigo();
				v.cobrador2 = vo.getCombCobrador2() == null ? null : vo.getCombCobrador2().getCodigo();
			}
			return null;
		});
	}

	/** The trip manifest: the trip's data and its passengers seat by seat, from the tickets. */
	public static Map<Integer, String> mapaViagem(AS400Comm h, MapaDeViagemVO vo) throws AS400Exception, AS400MensagemException {
		return em(h, d -> mapa(d, vo, AS400Comm.data(vo.getDpData()), new TreeMap<>()));
	}

	/** Opens the trip in the name of the user given (the logged one when none) and returns its manifest. */
	public static Map<Integer, String> abrirViagem(AS400Comm h, AbrirViagem a, MapaDeViagemVO vo) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			LocalDate data = AS400Comm.data(a.getDpData() != null ? a.getDpData() : vo.getDpData());
			Viagem v = viagem(d, vo.getTfServico(), data);
			if (v.aberta) {
				throw new AS400MensagemException("Viagem do serviço " + v.servico + " em " + DMA.format(data) + " já aberta por " + v.usuario + ".");
			}
			v.aberta = true;
			v.usuario = vazio(a.getTfUsuario()) ? d.usuario.codigo : a.getTfUsuario().trim();
			v.comentario = a.getTfObservacao();
			Map<Integer, String> r = new TreeMap<>();
			add(r, "ABERTURA DE VIAGEM %s  USUARIO %s  EM %s", nvl(a.getTfNumero()), v.usuario, DMAHM.format(LocalDateTime.now()));
			return mapa(d, vo, data, r);
		});
	}

	private static Map<Integer, String> mapa(HostData d, MapaDeViagemVO vo, LocalDate data, Map<Integer, String> r) throws AS400MensagemException {
		Viagem v = viagem(d, vo.getTfServico(), data);
		ServicoHost s = d.servico(v.servico);
		add(r, "MAPA DE VIAGEM  SERVICO %d  DATA %s  SAIDA %s", s.numero, DMA.format(data), HM.format(s.paradas().get(0).em(data)));
		add(r, "LINHA %d %s  CLASSE %s", s.linha, d.busca(Linha.class, x -> x.getCodigo().equals(s.linha)).getDescription(),
				d.busca(Classe.class, x -> x.getCodigo().equals(s.classe)).getDescription());
		add(r, "EMPRESA %s  PREFIXO %s  PLATAFORMA %s", d.busca(Empresa.class, x -> x.getCodigo().equals(s.empresa)).getDescription(), s.prefixo,
				s.plataforma);
		String onibus = vo.getCombCarro() != null ? vo.getCombCarro().getCodigo() : v.onibus;
		Onibus o = d.busca(Onibus.class, x -> x.getCodigo().equals(onibus));
		add(r, "CARRO %s %s", nvl(onibus), o == null ? "" : o.getDescription());
		add(r, "MOTORISTAS %s %s", tripulante(d, vo.getCombMotorista1(), v.motorista1), tripulante(d, vo.getCombMotorista2(), v.motorista2));
		add(r, "COBRADORES %s %s", tripulante(d, vo.getCombCobrador1(), v.cobrador1), tripulante(d, vo.getCombCobrador2(), v.cobrador2));
		if (v.aberta) {
			add(r, "VIAGEM ABERTA POR %s %s", v.usuario, nvl(v.comentario));
		}
		if (!vazio(vo.getTfComentario())) {
			add(r, "COMENTARIO %s", vo.getTfComentario());
		}
		if (vo.getCombEmitidoEm() != null) {
			add(r, "EMITIDO EM %s %s", vo.getCombEmitidoEm().getDescription(), DMAHM.format(LocalDateTime.now()));
		}
		add(r, TRACO);
		add(r, "%-4s %-7s %-12s %-12s %-22s %-12s %10s %s", "POLT", "PASSAG", "ORIGEM", "DESTINO", "PASSAGEIRO", "DOCUMENTO", "VALOR", "S");
		Localidade so = vo.getCombSoImpTrechosOrigem();
		Comparator<Bilhete> ordem = Comparator.comparingInt(b -> b.poltrona);
		if (vo.getCkbOrdenarLocalidade()) {
			ordem = Comparator.<Bilhete>comparingInt(b -> s.indice(b.origem)).thenComparing(ordem);
		}
		List<Bilhete> l = d.ocupantes(s.numero, data).stream()
				.filter(b -> !HostData.OCUPADO.equals(b.status) && (so == null || so.getCodigo() == b.origem)).sorted(ordem)
				.collect(Collectors.toList());
		BigDecimal total = BigDecimal.ZERO;
		for (Bilhete b : l) {
			boolean nome = !vo.getCkbSemNomeCliente();
			add(r, "%-4s %-7d %-12.12s %-12.12s %-22.22s %-12.12s %,10.2f %s", b.poltrona == 0 ? "EP" : String.format("%02d", b.poltrona), b.numero,
					localidade(d, b.origem), localidade(d, b.destino), nome ? nvl(b.nome) : "", nome ? nvl(b.documento) : "", b.total, b.status);
			total = HostData.VENDIDO.equals(b.status) ? total.add(b.total) : total;
		}
		add(r, TRACO);
		add(r, "PASSAGEIROS %d  VALOR VENDIDO %,.2f", l.size(), total);
		if (vo.getCkbSegundaFolhaInfPreco()) {
			add(r, "%-26s %6s %14s", "TRECHO", "QTDE", "VALOR");
			l.stream().collect(Collectors.groupingBy(b -> localidade(d, b.origem) + " - " + localidade(d, b.destino), TreeMap::new, Collectors.toList()))
					.forEach((t, bs) -> add(r, "%-26.26s %6d %,14.2f", t, bs.size(), bs.stream().map(b -> b.total).reduce(BigDecimal.ZERO, BigDecimal::add)));
		}
		for (RodapeMapaViagem f : d.lista(RodapeMapaViagem.class)) {
			add(r, "%s", f.getDescription());
		}
		return r;
	}

	/** A crew member of the form, or else the one kept on the trip: code and name. */
	private static String tripulante(HostData d, Usuario doForm, String daViagem) {
		String c = doForm != null ? doForm.getCodigo() : daViagem;
		Usuario u = d.busca(Usuario.class, x -> x.getCodigo().equals(c));
		return c == null ? "-" : c + " " + (u == null ? "" : u.getDescription());
	}

	private static String localidade(HostData d, int codigo) {
		Localidade l = d.busca(Localidade.class, x -> x.getCodigo() == codigo);
		return l == null ? String.valueOf(codigo) : l.getDescription();
	}

	// ---------------------------------------------------------------- schedule, lines, fares

	/** Of the services that run from de to ate: their stops (tipo 1), their lines and classes (2), or the fares of each section between (3). */
	public static Map<Integer, String> esquemaOperacional(AS400Comm h, int de, int ate, String tipo) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			Map<Integer, String> r = new TreeMap<>();
			add(r, "TRECHO %s - %s", localidade(d, de), localidade(d, ate));
			List<ServicoHost> l = d.lista(ServicoHost.class).stream().filter(s -> s.indice(de) >= 0 && s.indice(de) < s.indice(ate))
					.collect(Collectors.toList());
			if (l.isEmpty()) {
				add(r, "NENHUM SERVICO ATENDE O TRECHO.");
			} else if ("2".equals(tipo)) {
				l.stream().collect(Collectors.groupingBy(s -> s.linha, TreeMap::new, Collectors.toList())).forEach((li, ss) -> {
					Linha x = d.busca(Linha.class, y -> y.getCodigo().equals(li));
					add(r, "LINHA %d %s %s", li, x.getDescription(), nvl(x.getDetalheLinha()));
					ss.stream().collect(Collectors.groupingBy(s -> s.classe, TreeMap::new, Collectors.toList()))
							.forEach((c, sc) -> add(r, "  CLASSE %s %-14s SERVICOS %s", c, d.busca(Classe.class, y -> y.getCodigo().equals(c)).getDescription(),
									sc.stream().map(s -> String.valueOf(s.numero)).collect(Collectors.joining(", "))));
				});
			} else if ("3".equals(tipo)) {
				add(r, "%-14s %-14s %9s %7s %7s %7s %7s %9s", "ORIGEM", "DESTINO", "TARIFA", "TAXA", "SEGURO", "PEDAGIO", "OUTROS", "TOTAL");
				l.stream().collect(Collectors.toMap(s -> s.linha + " " + s.classe, s -> s, (a, b) -> a, TreeMap::new)).forEach((k, s) -> {
					add(r, "LINHA %d CLASSE %s", s.linha, s.classe);
					List<Parada> p = s.paradas();
					for (int i = s.indice(de); i < s.indice(ate); i++) {
						for (int j = i + 1; j <= s.indice(ate); j++) {
							Preco x = d.preco(s.linha, s.classe, p.get(i).localidade, p.get(j).localidade);
							if (x != null) {
								add(r, "%-14.14s %-14.14s %,9.2f %,7.2f %,7.2f %,7.2f %,7.2f %,9.2f", localidade(d, p.get(i).localidade),
										localidade(d, p.get(j).localidade), x.tarifa, x.taxa, x.seguro, x.pedagio, x.outros,
										x.tarifa.add(x.taxa).add(x.seguro).add(x.pedagio).add(x.outros));
							}
						}
					}
				});
			} else {
				for (ServicoHost s : l) {
					add(r, "SERVICO %d  LINHA %d  CLASSE %s  EMPRESA %s  DIAS %s", s.numero, s.linha, s.classe, s.empresa, "*".equals(s.dias) ? "TODOS"
							: s.dias.chars().mapToObj(c -> DIAS[c - '1']).collect(Collectors.joining(" ")));
					for (Parada p : s.paradas().subList(s.indice(de), s.indice(ate) + 1)) {
						add(r, "  %-20s %02d:%02d%s  KM %d", localidade(d, p.localidade), p.minutos / 60 % 24, p.minutos % 60,
								p.minutos >= 1440 ? " (+1)" : "", p.km);
					}
				}
			}
			return r;
		});
	}

	// ---------------------------------------------------------------- departure tax

	/** Departure tax of the sold tickets per day and boarding place, by travel day (tgTipoData 1) or sale day (2, also of one agency). */
	public static Map<Integer, String> taxaEmbarque(AS400Comm h, RelatorioTaxaEmbarque f) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			LocalDate de = AS400Comm.data(f.getDpDataDe()), ate = AS400Comm.data(f.getDpDataAte());
			boolean venda = "2".equals(f.getTgTipoData());
			Localidade loc = f.getCmbLocalidade();
			Integer ag = venda && !vazio(f.getTfAgencia()) ? Integer.valueOf(f.getTfAgencia().trim()) : null;
			Map<Integer, String> r = new TreeMap<>();
			add(r, "TAXA DE EMBARQUE POR DATA DE %s DE %s A %s", venda ? "VENDA" : "VIAGEM", DMA.format(de), DMA.format(ate));
			add(r, "LOCALIDADE %s  AGENCIA %s", loc == null ? "TODAS" : loc.getDescription(), ag == null ? "TODAS" : agencia(d, ag));
			add(r, TRACO);
			add(r, "%-10s %-24s %8s %14s", "DATA", "LOCALIDADE", "QTDE", "TAXA");
			Map<String, List<Bilhete>> g = d.bilhetes.stream().filter(b -> {
				LocalDate dia = venda ? b.dataVenda.toLocalDate() : b.data;
				return HostData.VENDIDO.equals(b.status) && dia != null && !dia.isBefore(de) && !dia.isAfter(ate)
						&& (loc == null || loc.getCodigo() == b.origem) && (ag == null || ag.equals(b.agencia));
			}).collect(Collectors.groupingBy(b -> (venda ? b.dataVenda.toLocalDate() : b.data) + "|" + localidade(d, b.origem), TreeMap::new,
					Collectors.toList()));
			BigDecimal total = BigDecimal.ZERO;
			int n = 0;
			for (Map.Entry<String, List<Bilhete>> e : g.entrySet()) {
				String[] k = e.getKey().split("\\|");
				BigDecimal t = e.getValue().stream().map(b -> b.taxa).reduce(BigDecimal.ZERO, BigDecimal::add);
				add(r, "%-10s %-24.24s %8d %,14.2f", DMA.format(LocalDate.parse(k[0])), k[1], e.getValue().size(), t);
				total = total.add(t);
				n += e.getValue().size();
			}
			add(r, TRACO);
			add(r, "%-35s %8d %,14.2f", "TOTAL", n, total);
			return r;
		});
	}

	// ---------------------------------------------------------------- pre-printed stock

	/** The pre-printed ticket stock of each company (copies). */
	public static List<ImpressorasItem> preImpressos(AS400Comm h) throws AS400Exception, AS400MensagemException {
		return em(h, d -> d.lista(ImpressorasItem.class).stream().map(i -> {
			ImpressorasItem c = new ImpressorasItem();
			c.setNomeEmpresa(i.getNomeEmpresa());
			c.setSerie(i.getSerie());
			c.setSubSerie(i.getSubSerie());
			c.setNumPassagem(i.getNumPassagem());
			c.setUltimaPassagem(i.getUltimaPassagem());
			return c;
		}).collect(Collectors.toList()));
	}

	/** Sets the next and last number (and series) of a company's stock; returns how many tickets are left. */
	public static ConfiguracaoVenda trocarPreImpresso(AS400Comm h, ImpressorasItem item) throws AS400Exception, AS400MensagemException {
		return em(h, d -> {
			ImpressorasItem e = d.busca(ImpressorasItem.class, x -> x.getNomeEmpresa().equals(item.getNomeEmpresa()));
			if (e == null) {
				throw new AS400MensagemException("Estoque de pré-impresso não encontrado.");
			}
			int px = Integer.parseInt(item.getNumPassagem().trim()), ult = Integer.parseInt(item.getUltimaPassagem().trim());
			if (px <= 0 || ult < px) {
				throw new AS400MensagemException("A próxima passagem deve estar entre 1 e a última passagem.");
			}
			if (!vazio(item.getSerie())) {
				e.setSerie(item.getSerie().trim());
			}
			if (!vazio(item.getSubSerie())) {
				e.setSubSerie(item.getSubSerie().trim());
			}
			e.setNumPassagem(String.format("%06d", px));
			e.setUltimaPassagem(String.format("%06d", ult));
			ConfiguracaoVenda c = new ConfiguracaoVenda();
			c.setControle(ult - px + 1);
			c.setUltimaPassagem(ult);
			return c;
		});
	}

	// ---------------------------------------------------------------- helpers

	private static boolean vazio(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
