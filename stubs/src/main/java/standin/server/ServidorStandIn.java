/*
 * Stand-in for the application server and the Central Emissão server (not available here): one
 * small HTTP server (JDK com.sun.net.httpserver) bound to 127.0.0.1 that serves, as JSON, the
 * endpoints called by the program's REST clients (ecf.EmbarcadaWS, ecf.impl.ImpressaoWSImpl,
 * ws.CentralEmissaoWS). Its state lives in memory: fiscal printers (seeded with two), the services
 * and connections enabled per printer, price tables, localities learnt from the connections, device
 * syncs (one DIV per service) and their closings, sales backups, onboard tickets and the registered
 * Central Emissão terminals.
 * Start: java -cp <classes> standin.server.ServidorStandIn <port>; tests call start(port) and stop().
 */
package standin.server;

import bemajava.Bematech;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ServidorStandIn {

	private static HttpServer servidor;

	private final List<Map<String, Object>> impressoras = new ArrayList<>();
	private final List<Map<String, Object>> servicos = new ArrayList<>();
	private final List<Map<String, Object>> conexoes = new ArrayList<>();
	private final List<Map<String, Object>> precos = new ArrayList<>();
	private final List<Map<String, Object>> sincronias = new ArrayList<>();
	private final List<Map<String, Object>> backups = new ArrayList<>();
	private final Map<String, Object> localidades = new HashMap<>();
	private final Map<String, Object> bilhetes = new HashMap<>();
	private final Map<String, Map<String, Object>> terminais = new LinkedHashMap<>();
	private long seq = 1;
	private int proximoTerminal;

	private ServidorStandIn() {
		impressoras.add(mapa("fiscalImpressoraId", 1, "numeroSerie", Bematech.NUMERO_SERIE, "numeroSerie20", Bematech.NUMERO_SERIE, "codigoIF", "MG", "codAgencia", 1));
		impressoras.add(mapa("fiscalImpressoraId", 2, "numeroSerie", "BE091010100055667788", "numeroSerie20", "BE091010100055667788", "codigoIF", "SP", "codAgencia", 2));
		precos.add(mapa("id", 1, "descricao", "TABELA VIGENTE", "dataVigencia", System.currentTimeMillis() - 86400000L));
		seq = 3;
	}

	public static synchronized void start(int porta) throws IOException {
		stop();
		ServidorStandIn estado = new ServidorStandIn();
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/", estado::tratar);
		servidor.start();
	}

	public static synchronized void stop() {
		if (servidor != null) {
			servidor.stop(0);
			servidor = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("stand-in server on 127.0.0.1:" + args[0]);
	}

	private void tratar(HttpExchange ex) throws IOException {
		Object resp;
		int status = 200;
		try {
			String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (this) {
				resp = rota(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
						corpo.trim().isEmpty() ? null : Json.ler(corpo));
			}
			if (resp == null) {
				status = 404;
				resp = mapa("erro", "Nao encontrado: " + ex.getRequestURI());
			}
		} catch (RuntimeException e) {
			status = 400;
			resp = mapa("erro", String.valueOf(e.getMessage()));
		}
		byte[] b = Json.escrever(resp).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	@SuppressWarnings("unchecked")
	private Object rota(String r, Map<String, String> q, Object c) {
		Map<String, Object> m = c instanceof Map ? (Map<String, Object>) c : null;
		switch (r) {
		case "GET /online":
			return mapa("online", true);
		case "GET /impressoras":
			return mapa("list", impressoras);
		case "GET /embarcada/servicos":
			return daImpressora(servicos, q);
		case "POST /embarcada/servicos":
			return substitui(servicos, m);
		case "GET /embarcada/conexoes":
			return daImpressora(conexoes, q);
		case "POST /embarcada/conexoes":
			for (Map<String, Object> cx : (List<Map<String, Object>>) m.get("list")) {
				for (Map<String, Object> d : (List<Map<String, Object>>) cx.get("listEmbarcadaConexaoDetalheDTO")) {
					novoId(d);
				}
				localidades.putIfAbsent(str(cx.get("codigoOrigem")), mapa("id", cx.get("codigoOrigem"), "descricao", cx.get("descricaoOrigem")));
				localidades.putIfAbsent(str(cx.get("codigoDestino")), mapa("id", cx.get("codigoDestino"), "descricao", cx.get("descricaoDestino")));
			}
			return substitui(conexoes, m);
		case "GET /embarcada/precos":
			return precos.stream().filter(p -> ((Number) p.get("dataVigencia")).longValue() <= System.currentTimeMillis()).collect(Collectors.toList());
		case "GET /embarcada/sincronias":
			return sincronias.stream().filter(s -> s.get("codigoDispositivo").equals(q.get("dispositivo")))
					.filter(s -> q.get("pendentes") == null || s.get("embarcadaEncerramento") == null)
					.sorted(Comparator.comparing((Map<String, Object> s) -> ((Number) s.get("id")).longValue()).reversed()).collect(Collectors.toList());
		case "POST /embarcada/sincronias":
			Map<String, Object> sinc = sincronias.stream().filter(s -> str(s.get("id")).equals(str(m.get("id")))).findFirst().orElse(null);
			if (sinc != null) {
				sinc.put("embarcadaEncerramento", m.get("embarcadaEncerramento"));
			}
			return sinc;
		case "POST /embarcada/sincronias/abrir":
			return abreSincronias(m);
		case "GET /embarcada/abertura":
			return mapa("aberta", sincronias.stream().anyMatch(s -> s.get("codigoDispositivo").equals(q.get("dispositivo")) && s.get("embarcadaEncerramento") == null));
		case "POST /embarcada/backups":
			for (Map<String, Object> b : (List<Map<String, Object>>) m.get("list")) {
				// a sale the server holds keeps what the upload leaves empty: its printing, its DIV
				backups.stream().filter(x -> mesmaVenda(x, b)).findFirst().ifPresent(x -> x.forEach(b::putIfAbsent));
				backups.removeIf(x -> mesmaVenda(x, b));
				backups.add(b);
			}
			return mapa("ok", true);
		case "POST /embarcada/backups/impressa":
			return mapa("impressa", backups.stream().anyMatch(x -> mesmaVenda(x, m) && x.get("dataImpressao") != null));
		case "GET /embarcada/backups":
			return backups.stream().filter(b -> str(b.get("div")).equals(q.get("div"))).collect(Collectors.toList());
		case "POST /embarcada/bilhete":
			bilhetes.put(str(m.get("numeroEmbarcada")), m);
			return mapa("ok", true);
		case "POST /centralemissao/registrarTerminal":
			terminais.put(str(m.get("url")), m);
			return mapa("ok", true);
		case "POST /centralemissao/buscarTerminal":
			List<Map<String, Object>> livres = terminais.values().stream()
					.filter(t -> m == null || m.get("ufProprietario") == null || m.get("ufProprietario").equals(t.get("ufProprietario"))).collect(Collectors.toList());
			return livres.isEmpty() ? null : livres.get(proximoTerminal++ % livres.size());
		default:
			if (r.startsWith("GET /localidades/")) {
				return localidades.get(r.substring(r.lastIndexOf('/') + 1));
			}
			if (r.equals("GET /centralemissao/registrarTerminal") || r.equals("GET /centralemissao/buscarTerminal")) {
				return mapa("servico", r.substring(r.lastIndexOf('/') + 1));
			}
			return null;
		}
	}

	/** Items of the printer named by ?impressora=id or ?serie=serial; all items without either. */
	private List<Map<String, Object>> daImpressora(List<Map<String, Object>> itens, Map<String, String> q) {
		String id = q.containsKey("serie") ? str(impressora(q.get("serie")).get("fiscalImpressoraId")) : q.get("impressora");
		return itens.stream().filter(i -> id == null || id.equals(str(i.get("fiscalImpressoraId")))).collect(Collectors.toList());
	}

	/** Replaces the printer's list (body: {codImpressora, list}) and numbers the new entries. */
	@SuppressWarnings("unchecked")
	private Object substitui(List<Map<String, Object>> itens, Map<String, Object> m) {
		String cod = str(m.get("codImpressora"));
		itens.removeIf(i -> cod.equals(str(i.get("fiscalImpressoraId"))));
		for (Map<String, Object> i : (List<Map<String, Object>>) m.get("list")) {
			novoId(i);
			i.put("fiscalImpressoraId", m.get("codImpressora"));
			itens.add(i);
		}
		return mapa("ok", true);
	}

	/** Opens one DIV (sync) per service code for the device on the printer with the given serial. */
	@SuppressWarnings("unchecked")
	private Object abreSincronias(Map<String, Object> m) {
		Map<String, Object> imp = impressora(str(m.get("numeroSerie20")));
		List<Object> abertas = new ArrayList<>();
		for (Object cod : (List<Object>) m.get("servicos")) {
			Map<String, Object> serv = new LinkedHashMap<>(servicos.stream()
					.filter(s -> str(cod).equals(s.get("codigoServico")) && str(imp.get("fiscalImpressoraId")).equals(str(s.get("fiscalImpressoraId"))))
					.findFirst().orElse(mapa("codigoServico", cod)));
			serv.put("fiscalImpressora", imp);
			Map<String, Object> s = mapa("id", seq++, "codigoDispositivo", m.get("codigoDispositivo"), "dataSincronia", System.currentTimeMillis(), "embarcadaServico", serv);
			sincronias.add(s);
			abertas.add(s);
		}
		return abertas;
	}

	private Map<String, Object> impressora(String serie) {
		return impressoras.stream().filter(i -> serie.equals(i.get("numeroSerie20")) || serie.equals(i.get("numeroSerie"))).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Impressora fiscal nao cadastrada: " + serie));
	}

	private void novoId(Map<String, Object> i) {
		if (i.get("id") == null || ((Number) i.get("id")).longValue() == 0) {
			i.put("id", seq++);
		}
	}

	private static boolean mesmaVenda(Map<String, Object> a, Map<String, Object> b) {
		return Objects.equals(a.get("codigoDispositivo"), b.get("codigoDispositivo")) && str(a.get("numeroBilhete")).equals(str(b.get("numeroBilhete")));
	}

	private static String str(Object o) {
		return o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o);
	}

	private static Map<String, Object> mapa(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> query(String q) {
		Map<String, String> m = new HashMap<>();
		if (q != null) {
			for (String p : q.split("&")) {
				String[] kv = p.split("=", 2);
				m.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return m;
	}
}
