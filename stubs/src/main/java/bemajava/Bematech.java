/*
 * Stand-in for the Bematech fiscal printer's native driver (bemajava, not available here). It keeps
 * the printer's state (COO, CCF, GNF, CRZ, grand total, serie/subserie, programmed tax rates and
 * non-fiscal totalisers, the day of the movement waiting for its Z reduction) in
 * appHome/impressoes/ecf.properties, checks each operation as the printer would, and writes every
 * document it prints to appHome/impressoes/COO-nnnnnn.txt, so a run can be read back.
 */
package bemajava;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.inject.Singleton;

@Singleton
public class Bematech {

	/** Serial number burnt into this printer. */
	public static final String NUMERO_SERIE = "BE091010100011223344";

	private final Path home = Paths.get(System.getProperty("appHome", System.getProperty("user.dir")));
	private final Path dir = home.resolve("impressoes");
	private final Properties estado = new Properties();

	/** Lines of the open document; null when none is open. */
	private List<String> doc;
	/** "CF" for an open fiscal coupon, "NF" for an open non-fiscal document. */
	private String aberto;
	private BigDecimal total, pago;
	private int itens;

	public Bematech() {
		try (Reader r = Files.newBufferedReader(dir.resolve("ecf.properties"))) {
			estado.load(r);
		} catch (IOException e) {
			estado.setProperty("serie", "D");
			estado.setProperty("subserie", "1");
			estado.setProperty("uf", "MG");
		}
		if (aliquotas().isEmpty()) {
			try {
				carregarAliquotasLocais();
			} catch (IOException e) {
				// a printer with no rates programmed yet
			}
		}
	}

	/** Programs the tax rates and non-fiscal totalisers listed in appHome/configuracoes/aliquota.properties. */
	public synchronized void carregarAliquotasLocais() throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(home.resolve("configuracoes").resolve("aliquota.properties"))) {
			p.load(r);
		}
		estado.keySet().removeIf(k -> k.toString().startsWith("aliq.") || k.toString().startsWith("tnf."));
		p.forEach((k, v) -> estado.setProperty((k.toString().startsWith("tnf.") ? "" : "aliq.") + k, v.toString().trim()));
		salvar();
	}

	/** Programmed tax rates in index order, e.g. "T1800" (ICMS 18%) or "S0500" (ISS 5%). */
	public synchronized List<String> aliquotas() {
		return lista("aliq.");
	}

	/** Programmed non-fiscal totalisers in index order ("01", "02"...). */
	public synchronized List<String> totalizadoresNaoFiscais() {
		return lista("tnf.");
	}

	public String numeroSerie() {
		return NUMERO_SERIE;
	}

	public synchronized String serie() {
		return estado.getProperty("serie");
	}

	public synchronized String subserie() {
		return estado.getProperty("subserie");
	}

	public synchronized String ufProprietario() {
		return estado.getProperty("uf");
	}

	public synchronized int coo() {
		return num("coo");
	}

	public synchronized int ccf() {
		return num("ccf");
	}

	public synchronized int gnf() {
		return num("gnf");
	}

	/** The printer's clock. */
	public Date dataHora() {
		return new Date();
	}

	public synchronized boolean cupomAberto() {
		return "CF".equals(aberto);
	}

	public synchronized boolean naoFiscalAberto() {
		return "NF".equals(aberto);
	}

	/** True when documents were issued on an earlier day and no Z reduction closed that day. */
	public synchronized boolean reducaoZPendente() {
		String mov = estado.getProperty("movimento");
		return mov != null && mov.compareTo(dia(dataHora())) < 0;
	}

	/** Opens a fiscal coupon (COO and CCF advance); returns the COO. */
	public synchronized int abreCupom(String consumidor) {
		abre("CF", "CUPOM FISCAL");
		incrementa("ccf");
		total = BigDecimal.ZERO;
		pago = BigDecimal.ZERO;
		itens = 0;
		if (consumidor != null && !consumidor.trim().isEmpty()) {
			doc.add("CONSUMIDOR: " + consumidor);
		}
		doc.add("ITEM CODIGO DESCRICAO QTD x UNIT ST VALOR");
		return coo();
	}

	/** Registers an item on the open coupon; aliquota is a programmed rate ("T1800"), its index ("01"), or FF/II/NN. */
	public synchronized void vendeItem(String codigo, String descricao, String aliquota, BigDecimal quantidade, BigDecimal unitario, BigDecimal desconto) {
		exige("CF");
		if (pago.signum() > 0) {
			throw new IllegalStateException("Pagamento ja iniciado");
		}
		String st = aliquota == null ? "" : aliquota.trim();
		List<String> aliq = aliquotas();
		if (st.matches("\\d{1,2}") && Integer.parseInt(st) >= 1 && Integer.parseInt(st) <= aliq.size()) {
			st = aliq.get(Integer.parseInt(st) - 1);
		} else if (!st.matches("FF|II|NN") && !aliq.contains(st)) {
			throw new IllegalArgumentException("Aliquota nao programada: " + aliquota);
		}
		BigDecimal valor = quantidade.multiply(unitario).setScale(2, RoundingMode.HALF_EVEN);
		BigDecimal desc = desconto == null ? BigDecimal.ZERO : desconto;
		if (desc.compareTo(valor) > 0) {
			throw new IllegalArgumentException("Desconto maior que o item");
		}
		total = total.add(valor).subtract(desc);
		acumula("tot." + st, valor.subtract(desc));
		doc.add(String.format("%03d %s %s %s x %s %s %s", ++itens, codigo, descricao, quantidade.stripTrailingZeros().toPlainString(), unitario, st, valor));
		if (desc.signum() > 0) {
			doc.add("    DESCONTO -" + desc);
		}
	}

	public synchronized void efetuaFormaPagamento(String forma, BigDecimal valor) {
		exige("CF");
		if (pago.signum() == 0) {
			doc.add("TOTAL R$ " + total);
		}
		pago = pago.add(valor);
		doc.add(forma + " " + valor.setScale(2, RoundingMode.HALF_EVEN));
	}

	/** Ends the coupon once it is paid; returns the change. */
	public synchronized BigDecimal fechaCupom(String mensagem) {
		exige("CF");
		if (pago.compareTo(total) < 0) {
			throw new IllegalStateException("Pagamento insuficiente: total " + total + ", pago " + pago);
		}
		BigDecimal troco = pago.subtract(total);
		doc.add("TROCO R$ " + troco);
		acumula("gt", total);
		estado.setProperty("ultimo", "CF");
		estado.setProperty("ultimoTotal", total.toPlainString());
		fim(mensagem);
		return troco;
	}

	/** Cancels the open coupon, or the last coupon issued when it was the last document. */
	public synchronized void cancelaCupom() {
		if (cupomAberto()) {
			doc.add("*** CUPOM CANCELADO ***");
			fim(null);
			return;
		}
		if (aberto != null || !"CF".equals(estado.getProperty("ultimo"))) {
			throw new IllegalStateException("Nao ha cupom fiscal para cancelar");
		}
		int cooCancelado = coo();
		abre("NF", "CANCELAMENTO DE CUPOM FISCAL");
		BigDecimal valor = new BigDecimal(estado.getProperty("ultimoTotal"));
		acumula("gt", valor.negate());
		acumula("can", valor);
		doc.add("COO CANCELADO: " + String.format("%06d", cooCancelado) + "  VALOR R$ " + valor);
		fim(null);
	}

	/** Opens a non-fiscal document (management report or non-fiscal receipt); COO and GNF advance. */
	public synchronized int abreGerencial(String titulo) {
		abre("NF", titulo);
		return coo();
	}

	public synchronized void usaGerencial(String linha) {
		exige("NF");
		doc.add(linha);
	}

	public synchronized void fechaGerencial() {
		exige("NF");
		fim(null);
	}

	/** Non-fiscal receipt on a programmed totaliser (its index, e.g. "01"). */
	public synchronized void recebimentoNaoFiscal(String indice, BigDecimal valor, String forma) {
		int i = Integer.parseInt(indice.trim());
		List<String> tnf = totalizadoresNaoFiscais();
		if (i < 1 || i > tnf.size()) {
			throw new IllegalArgumentException("Totalizador nao fiscal nao programado: " + indice);
		}
		movimentoNaoFiscal("COMPROVANTE NAO FISCAL", tnf.get(i - 1), valor, forma);
	}

	public synchronized void sangria(BigDecimal valor) {
		movimentoNaoFiscal("COMPROVANTE NAO FISCAL", "SANGRIA", valor, "Dinheiro");
	}

	public synchronized void suprimento(BigDecimal valor, String forma) {
		movimentoNaoFiscal("COMPROVANTE NAO FISCAL", "SUPRIMENTO", valor, forma);
	}

	/** Closes the day: prints the totals per rate and clears them. */
	public synchronized void reducaoZ() {
		if (aberto != null) {
			throw new IllegalStateException("Documento aberto");
		}
		String mov = estado.getProperty("movimento");
		incrementa("crz");
		abre("NF", "REDUCAO Z");
		doc.add("CRZ: " + String.format("%04d", num("crz")) + "  MOVIMENTO: " + (mov == null ? dia(dataHora()) : mov));
		new TreeMap<>(estado).forEach((k, v) -> {
			if (k.toString().startsWith("tot.") || k.toString().startsWith("nf.") || k.toString().equals("can")) {
				doc.add(k.toString().replaceFirst("^(tot|nf)\\.", "") + " R$ " + v);
				estado.remove(k);
			}
		});
		doc.add("GRANDE TOTAL R$ " + estado.getProperty("gt", "0"));
		fim(null);
		estado.remove("movimento");
		salvar();
	}

	private void movimentoNaoFiscal(String titulo, String totalizador, BigDecimal valor, String forma) {
		if (valor.signum() <= 0) {
			throw new IllegalArgumentException("Valor invalido: " + valor);
		}
		abre("NF", titulo);
		acumula("nf." + totalizador, valor);
		doc.add(totalizador + " R$ " + valor);
		doc.add(forma + " R$ " + valor);
		fim(null);
	}

	private void abre(String tipo, String titulo) {
		if (aberto != null) {
			throw new IllegalStateException("Documento aberto");
		}
		if (reducaoZPendente() && !titulo.equals("REDUCAO Z")) {
			throw new IllegalStateException("Reducao Z pendente");
		}
		if (estado.getProperty("movimento") == null) {
			estado.setProperty("movimento", dia(dataHora()));
		}
		incrementa("coo");
		if (tipo.equals("NF")) {
			incrementa("gnf");
			estado.setProperty("ultimo", "NF");
		}
		aberto = tipo;
		doc = new ArrayList<>();
		doc.add(titulo);
	}

	private void fim(String mensagem) {
		List<String> txt = new ArrayList<>();
		txt.add("ECF BEMATECH MP-4200 TH FI   SN " + NUMERO_SERIE);
		txt.add(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dataHora()) + "  COO:" + String.format("%06d", coo())
				+ ("CF".equals(aberto) ? "  CCF:" + String.format("%06d", ccf()) : "  GNF:" + String.format("%06d", gnf())));
		txt.add("----------------------------------------");
		txt.addAll(doc);
		if (mensagem != null && !mensagem.isEmpty()) {
			txt.add(mensagem);
		}
		txt.add("----------------------------------------");
		aberto = null;
		doc = null;
		try {
			Files.createDirectories(dir);
			Files.write(dir.resolve(String.format("COO-%06d.txt", coo())), txt, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("Falha de impressao: " + e.getMessage(), e);
		}
		salvar();
	}

	private void exige(String tipo) {
		if (!tipo.equals(aberto)) {
			throw new IllegalStateException(tipo.equals("CF") ? "Cupom fiscal nao aberto" : "Documento nao fiscal nao aberto");
		}
	}

	private List<String> lista(String prefixo) {
		TreeMap<String, String> m = new TreeMap<>();
		estado.forEach((k, v) -> {
			if (k.toString().startsWith(prefixo)) {
				m.put(k.toString(), v.toString());
			}
		});
		return new ArrayList<>(m.values());
	}

	private int num(String chave) {
		return Integer.parseInt(estado.getProperty(chave, "0"));
	}

	private void incrementa(String chave) {
		estado.setProperty(chave, String.valueOf(num(chave) + 1));
	}

	private void acumula(String chave, BigDecimal valor) {
		estado.setProperty(chave, new BigDecimal(estado.getProperty(chave, "0")).add(valor).toPlainString());
	}

	private static String dia(Date d) {
		return new SimpleDateFormat("yyyyMMdd").format(d);
	}

	private void salvar() {
		try {
			Files.createDirectories(dir);
			try (Writer w = Files.newBufferedWriter(dir.resolve("ecf.properties"))) {
				estado.store(w, "fiscal printer state");
			}
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
