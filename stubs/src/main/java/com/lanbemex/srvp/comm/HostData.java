/* Stand-in for the maker's AS400 host library (not available): the host's data, seeded from one plain file and kept under appHome. */
package com.lanbemex.srvp.comm;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The host's state. Reference tables (localities, lines, users, services, prices...) come from the
 * seed file {@link #SEMENTE}; tickets, movements, cash sessions and trips are recorded at run time.
 * Seed format: a line "@Class|col|col..." opens a table of that class (a transport class of
 * returns.transporte or a class nested here) whose columns are the named properties; each
 * following line "v|v..." is one row. Blank lines and lines starting with # are skipped.
 */
public class HostData implements Serializable {

	/** Seed file on the class path. */
	public static final String SEMENTE = "/as400/host.txt";

	/** Ticket statuses: sold, reserved, seat blocked (they hold the seat), cancelled, refunded. */
	public static final String VENDIDO = "V", RESERVADO = "R", OCUPADO = "O", ANULADO = "A", DEVOLVIDO = "D";

	private final Map<Class<?>, List<Object>> tabelas = new LinkedHashMap<>();
	public final List<Bilhete> bilhetes = new ArrayList<>();
	public final List<Movimento> movimentos = new ArrayList<>();
	public final List<Caixa> caixas = new ArrayList<>();
	public final List<Viagem> viagens = new ArrayList<>();
	/** User logged in at this terminal and his open cash session; null before login (not kept). */
	public transient UsuarioHost usuario;
	public transient Caixa caixa;
	private int ultimoBilhete = 100000, ultimoMovimento, ultimoCaixa, ultimoCertificado, ultimoPacote;

	public HostData(InputStream in) throws Exception {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			Class<?> tipo = null;
			String[] colunas = null;
			for (String l; (l = r.readLine()) != null;) {
				if (l.trim().isEmpty() || l.startsWith("#")) {
					continue;
				}
				String[] v = l.split("\\|", -1);
				if (l.startsWith("@")) {
					String nome = v[0].substring(1);
					try {
						tipo = Class.forName("com.lanbemex.srvp.comm.returns.transporte." + nome);
					} catch (ClassNotFoundException e) {
						tipo = Class.forName(HostData.class.getName() + "$" + nome);
					}
					colunas = v;
					continue;
				}
				Object o = novo(tipo, v[0]);
				// A class built from its first column (no empty constructor) has no setter for it.
				for (int i = hasVazio(tipo) ? 0 : 1; i < v.length; i++) {
					atribuir(o, colunas[i + 1], v[i]);
				}
				tabelas.computeIfAbsent(tipo, k -> new ArrayList<>()).add(o);
			}
		}
	}

	private static boolean hasVazio(Class<?> tipo) {
		return Arrays.stream(tipo.getConstructors()).anyMatch(c -> c.getParameterCount() == 0);
	}

	private static Object novo(Class<?> tipo, String primeiro) throws Exception {
		return hasVazio(tipo) ? tipo.getConstructor().newInstance()
				: tipo.getConstructor(String.class).newInstance(primeiro);
	}

	/** Sets a bean property (setter) or public field from text; an empty value is left unset. */
	public static void atribuir(Object o, String prop, String valor) {
		if (valor == null || valor.isEmpty()) {
			return;
		}
		try {
			String set = "set" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1);
			for (Method m : o.getClass().getMethods()) {
				if (m.getName().equals(set) && m.getParameterCount() == 1) {
					m.invoke(o, converter(m.getParameterTypes()[0], valor));
					return;
				}
			}
			Field f = o.getClass().getField(prop);
			f.set(o, converter(f.getType(), valor));
		} catch (Exception e) {
			throw new IllegalArgumentException(o.getClass().getSimpleName() + "." + prop + "=" + valor, e);
		}
	}

	private static Object converter(Class<?> t, String v) {
		v = v.trim();
		if (t == String.class) {
			return v;
		} else if (t == int.class || t == Integer.class) {
			return Integer.valueOf(v);
		} else if (t == boolean.class || t == Boolean.class) {
			return "S".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v);
		} else if (t == double.class || t == Double.class) {
			return Double.valueOf(v);
		} else if (t == char.class || t == Character.class) {
			return v.charAt(0);
		}
		return new BigDecimal(v);
	}

	/** Rows of a table (a live list; report code may read it). */
	@SuppressWarnings("unchecked")
	public <T> List<T> lista(Class<T> tipo) {
		return (List<T>) tabelas.computeIfAbsent(tipo, k -> new ArrayList<>());
	}

	/** First row of the table that matches, or null. */
	public <T> T busca(Class<T> tipo, Predicate<T> filtro) {
		return lista(tipo).stream().filter(filtro).findFirst().orElse(null);
	}

	public ServicoHost servico(Integer numero) {
		return busca(ServicoHost.class, s -> s.numero.equals(numero));
	}

	/** Price of a section of a line and class, either way round; null when the section is not sold. */
	public Preco preco(Integer linha, Character classe, int origem, int destino) {
		return busca(Preco.class, p -> p.linha.equals(linha) && p.classe.equals(classe)
				&& (p.origem == origem && p.destino == destino || p.origem == destino && p.destino == origem));
	}

	/** Tickets that hold a seat of a trip (sold, reserved or blocked). */
	public List<Bilhete> ocupantes(Integer servico, LocalDate data) {
		return bilhetes.stream().filter(b -> servico.equals(b.servico) && data.equals(b.data)
				&& (VENDIDO + RESERVADO + OCUPADO).contains(b.status)).collect(Collectors.toList());
	}

	public Bilhete bilhete(int numero) {
		return bilhetes.stream().filter(b -> b.numero == numero).findFirst().orElse(null);
	}

	/** Records a movement of the logged user, his agency and cash session, now. */
	public Movimento registrar(String tipo, Bilhete b, BigDecimal valor) {
		Movimento m = new Movimento();
		m.numero = ++ultimoMovimento;
		m.tipo = tipo;
		m.data = LocalDateTime.now();
		m.usuario = usuario.codigo;
		m.agencia = usuario.agencia;
		m.caixa = caixa.numero;
		m.valor = valor;
		if (b != null) {
			m.bilhete = b.numero;
			m.empresa = b.empresa;
		}
		movimentos.add(m);
		return m;
	}

	/** Opens a cash session for the logged user unless he has one open. */
	public Caixa abrirCaixa() {
		caixa = caixas.stream().filter(c -> c.usuario.equals(usuario.codigo) && c.fechamento == null).findFirst()
				.orElse(null);
		if (caixa == null) {
			caixa = new Caixa();
			caixa.numero = ++ultimoCaixa;
			caixa.usuario = usuario.codigo;
			caixa.agencia = usuario.agencia;
			caixa.abertura = LocalDateTime.now();
			caixas.add(caixa);
		}
		return caixa;
	}

	public int proximoBilhete() {
		return ++ultimoBilhete;
	}

	public int proximoCertificado() {
		return ++ultimoCertificado;
	}

	public int proximoPacote() {
		return ++ultimoPacote;
	}

	/** Ticket clerk (user) of the host; permissoes lists the granted clerk permission numbers ("01,02"), props sets further session flags ("D2D20=S;..."). */
	public static class UsuarioHost implements Serializable {
		public String codigo, senha, nome, tipo, grupo, agencias, permissoes, props;
		public Integer agencia;
		public double descontoMax;

		/** Agencies the user may work for. */
		public List<Integer> agenciasPermitidas() {
			return Arrays.stream(agencias.split(",")).map(s -> Integer.valueOf(s.trim())).collect(Collectors.toList());
		}
	}

	public static class GrupoHost implements Serializable {
		public String codigo, descricao;
	}

	public static class AgenciaHost implements Serializable {
		public Integer codigo;
		public String descricao, endereco, localidade, gerente, cobrador, zona, telefone;
		public BigDecimal limiteCredito;
	}

	/** Scheduled service. paradas: "loc@HH:mm@km;..." in route order (hours may pass 24 for the next day); cotas: "category:seat,seat;..."; dias: ISO weekdays it runs ("12345", "*" = every day). */
	public static class ServicoHost implements Serializable {
		public Integer numero, linha, emPe;
		public Character classe;
		public String empresa, diagrama, dias, plataforma, carro, prefixo, orgao, paradas, cotas, comentario;

		public List<Parada> paradas() {
			List<Parada> l = new ArrayList<>();
			for (String p : paradas.split(";")) {
				String[] c = p.split("@");
				String[] h = c[1].split(":");
				l.add(new Parada(Integer.parseInt(c[0]), Integer.parseInt(h[0]) * 60 + Integer.parseInt(h[1]),
						Integer.parseInt(c[2])));
			}
			return l;
		}

		/** Position of a locality on the route, or -1. */
		public int indice(int localidade) {
			List<Parada> l = paradas();
			for (int i = 0; i < l.size(); i++) {
				if (l.get(i).localidade == localidade) {
					return i;
				}
			}
			return -1;
		}

		public boolean circula(LocalDate data) {
			return "*".equals(dias) || dias.contains(String.valueOf(data.getDayOfWeek().getValue()));
		}

		/** Category whose quota holds the seat, or null. */
		public Character cota(int poltrona) {
			if (cotas != null) {
				for (String c : cotas.split(";")) {
					String[] v = c.split(":");
					if (Arrays.asList(v[1].split(",")).contains(String.valueOf(poltrona))) {
						return v[0].charAt(0);
					}
				}
			}
			return null;
		}
	}

	/** Stop of a service: minutes after the start day's midnight and km from the first stop. */
	public static class Parada {
		public final int localidade, minutos, km;

		public Parada(int localidade, int minutos, int km) {
			this.localidade = localidade;
			this.minutos = minutos;
			this.km = km;
		}

		public LocalDateTime em(LocalDate dataServico) {
			return dataServico.atStartOfDay().plusMinutes(minutos);
		}
	}

	/** Seat layout: four rows of seat numbers, window to window ("1,5,9"; 0 is a gap). */
	public static class Diagrama implements Serializable {
		public String codigo, fila1, fila2, fila3, fila4;

		public List<List<Integer>> filas() {
			return Arrays.asList(fila1, fila2, fila3, fila4).stream()
					.map(f -> Arrays.stream(f.split(",")).map(s -> Integer.valueOf(s.trim())).collect(Collectors.toList()))
					.collect(Collectors.toList());
		}
	}

	/** Fare of a section of a line and class. */
	public static class Preco implements Serializable {
		public Integer linha, origem, destino;
		public Character classe;
		public BigDecimal tarifa, taxa, seguro, pedagio, outros;
	}

	public static class VoucherHost implements Serializable {
		public String codigo;
		public BigDecimal valor;
	}

	/** Optional travel insurance the host sells. */
	public static class SeguroHost implements Serializable {
		public Integer codigo;
		public String estipulante;
		public BigDecimal valor;
	}

	/** Ticket (also a reservation or a blocked seat). poltrona 0: standing or open ticket; servico null: open ticket. */
	public static class Bilhete implements Serializable {
		public int numero, origem, destino, poltrona, caixa;
		public String status, modalidade, tipoVenda, empresa, nome, tipoDoc, documento, tipoDoc2, documento2,
				nacionalidade, telefone, email, cliente, localEmbarque, sexo, usuario, serie, subSerie, preImpresso,
				pacote, localizador, certificado, motivo;
		public Integer servico, linha, agencia;
		public Character classe, categoria;
		public LocalDate data;
		public LocalDateTime dataVenda;
		public BigDecimal tarifa, taxa, seguro, pedagio, outros, desconto, total, seguroOpcional, multa;
		public boolean impressaoPosterior;
		public final List<Pagamento> pagamentos = new ArrayList<>();
	}

	public static class Pagamento implements Serializable {
		public String codigo, descricao, documento, autorizacao;
		public BigDecimal valor;
	}

	/** Cash movement: VENDA, RESERVA, CONFIRMACAO, OCUPACAO, ANULACAO, DEVOLUCAO, SEGURO, DESPESA, RECEITA; valor is what enters the till (negative when it leaves), split by form in pagamentos. */
	public static class Movimento implements Serializable {
		public int numero, caixa;
		public Integer bilhete, agencia;
		public String tipo, usuario, empresa, motivo, codigo, comentario, serie, documento;
		public LocalDateTime data;
		public BigDecimal valor, multa;
		public final List<Pagamento> pagamentos = new ArrayList<>();
	}

	/** Cash session of a clerk; open while fechamento is null. */
	public static class Caixa implements Serializable {
		public int numero;
		public Integer agencia;
		public String usuario;
		public LocalDateTime abertura, fechamento;
	}

	/** Trip of a service on a day: bus, crew and opening. */
	public static class Viagem implements Serializable {
		public Integer servico;
		public LocalDate data;
		public String onibus, motorista1, motorista2, cobrador1, cobrador2, comentario, usuario;
		public boolean aberta;
	}
}
