/*
 * Stand-in for the onboard Android device (a handheld ticket seller reached over USB, not available
 * here). It holds what the program sends to it (services, connections, price table, parameters,
 * segments, DIV numbers), the version of the app installed on it and whether the app runs, and the
 * sales it hands back. Sales are JSON objects, one per line: a test adds them with adicionarVenda,
 * or they are read at first use from appHome/embarcada/vendas.json.
 */
package standin.android;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispositivoAndroid {

	/** Serial of this device. */
	public static final String CODIGO = "HVE0000001";

	private static boolean conectado = true;
	private static String versaoApp;
	private static boolean rodando;
	private static final Map<String, String> dados = new HashMap<>();
	private static List<String> vendas;

	/** For tests: plugs (true) or unplugs (false) the device. */
	public static synchronized void setConectado(boolean c) {
		conectado = c;
	}

	public static synchronized boolean isConectado() {
		return conectado;
	}

	public static synchronized String getVersaoApp() {
		return versaoApp;
	}

	/** Installs (or replaces) the app and starts it. */
	public static synchronized void instalarApp(String versao) {
		versaoApp = versao;
		rodando = true;
	}

	public static synchronized boolean isAppRodando() {
		return rodando;
	}

	public static synchronized void fecharApp() {
		rodando = false;
	}

	/** Stores data pushed to the device under its kind ("servicos", "conexoes", "precos", ...). */
	public static synchronized void enviar(String tipo, String json) {
		dados.put(tipo, json);
	}

	public static synchronized String getDados(String tipo) {
		return dados.get(tipo);
	}

	/** The sales held on the device, as JSON lines. */
	public static synchronized List<String> getVendas() {
		if (vendas == null) {
			vendas = new ArrayList<>();
			Path arq = Paths.get(System.getProperty("appHome", System.getProperty("user.dir")), "embarcada", "vendas.json");
			try {
				if (Files.exists(arq)) {
					Files.readAllLines(arq, StandardCharsets.UTF_8).stream().filter(l -> !l.trim().isEmpty()).forEach(vendas::add);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return new ArrayList<>(vendas);
	}

	public static synchronized void adicionarVenda(String json) {
		getVendas();
		vendas.add(json);
	}

	/** Keeps on the device only the given sales (those not yet printed); the rest are done. */
	public static synchronized void manterVendas(List<String> json) {
		vendas = new ArrayList<>(json);
	}
}
