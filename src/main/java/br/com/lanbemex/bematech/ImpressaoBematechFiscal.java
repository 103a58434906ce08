/*
 * Turns ticket, card and onboard-sale data into printer calls. Each print method first flattens
 * its arguments into text lines with linhas, junta and umaVez. It then runs the printer calls
 * inside executa, either as a fiscal coupon (abreCupom, vendeItem, efetuaFormaPagamento,
 * fechaCupom) or as a management report through relatorio. executa maps runtime printer failures
 * to the cancellable or the plain fiscal exception, depending on whether a coupon is still open.
 * The class keeps no state of its own besides the injected printer binding and the EmbarcadaWS
 * client that feeds the onboard manifest.
 */
package br.com.lanbemex.bematech;

import bemajava.Bematech;

import br.com.lanbemex.bematech.exception.ImpressaoFiscalErrorCancelavelException;
import br.com.lanbemex.bematech.exception.ImpressaoFiscalErrorException;
import br.com.lanbemex.bematech.vo.VendaManualVO;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.vo.ImpressoraFiscal;
import br.com.lanbemex.ecf.vo.ItemImpressora;
import br.com.lanbemex.server.rest.dto.LocalidadeDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.ws.json.JSONObject;

import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Driver of the Bematech fiscal printer: builds the fiscal coupon of a ticket, the boarding
 * coupon, the card receipt, the onboard manifest and other management reports, and hands them to
 * the printer. Printer failures become ImpressaoFiscalError(Cancelavel)Exception.
 */
@Singleton
public class ImpressaoBematechFiscal {

	/** Kind of trip printed on the boarding coupon. */
	public enum TipoCorrida {
		NACIONAL, INTERNACIONAL;

		/**
		 * Maps anything other than INTERNACIONAL, with case ignored, to NACIONAL; null maps to
		 * NACIONAL too, since equalsIgnoreCase(null) is false.
		 */
		public static TipoCorrida getTipoCorrida(String tipoViagem) {
			return "INTERNACIONAL".equalsIgnoreCase(tipoViagem) ? INTERNACIONAL : NACIONAL;
		}
	}

	/**
	 * The binding that every printer operation goes through; executa converts the runtime
	 * exceptions its calls throw.
	 */
	@Inject
	private Bematech bematech;

	/**
	 * Used only to fetch the backup sales of a DIV for the onboard manifest.
	 */
	@Inject
	private EmbarcadaWS embarcadaWS;

	public ImpressoraFiscal getImpressoraFiscal() {
		// Serial number and owner UF are read inside executa, so a printer failure arrives as a
		// fiscal exception.
		return executa(() -> new ImpressoraFiscal(bematech.numeroSerie(), bematech.ufProprietario()));
	}

	/** MD5 (hex) identifying this printer, printed on tickets and registered with the Central Emissão. */
	public String getMD5() {
		try {
			StringBuilder b = new StringBuilder();
			// Hashes the UTF-8 bytes of the serial number; each of the 16 digest bytes becomes two
			// uppercase hex digits (a byte of -1 prints as FF), giving 32 characters.
			for (byte x : MessageDigest.getInstance("MD5").digest(bematech.numeroSerie().getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02X", x));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new ImpressaoFiscalErrorException(e.getMessage());
		}
	}

	/** Serie, subserie, CCF and COO of the last documents printed. */
	public String[] getSerieSubSerie() {
		// CCF and COO are left-padded to six digits, so a COO of 42 becomes 000042.
		return executa(() -> new String[] { bematech.serie(), bematech.subserie(), String.format("%06d", bematech.ccf()), String.format("%06d", bematech.coo()) });
	}

	/** The programmed tax rates: index, tax (ICMS/ISS) and rate. */
	public List<ItemImpressora> buscarAliquotas() {
		return executa(() -> {
			List<ItemImpressora> itens = new ArrayList<>();
			for (String a : bematech.aliquotas()) {
				// The index counts from 01 in the order the printer returns the rates. A rate
				// starting with S is ISS and any other is ICMS. The rest of the text is read as
				// hundredths: T1800 gives ICMS 18,00 and S0500 gives ISS 5,00.
				itens.add(new ItemImpressora(String.format("%02d", itens.size() + 1), a.startsWith("S") ? "ISS" : "ICMS",
						new BigDecimal(a.substring(1)).movePointLeft(2).toPlainString().replace('.', ',')));
			}
			return itens;
		});
	}

	public boolean verificaCupomFiscalAberto() {
		// Read directly rather than through executa, so a printer exception here reaches the
		// caller unchanged.
		return bematech.cupomAberto();
	}

	public void cancelaCupom() throws RestServiceException {
		try {
			bematech.cancelaCupom();
		} catch (RuntimeException e) {
			throw new RestServiceException("Cancelamento do cupom fiscal: " + e.getMessage(), e);
		}
	}

	/** Card receipt; each row: description, amount, authorisation, installments, NSU, host NSU. */
	public void imprimeComprovanteCartao(List<Object[]> cartoes) {
		List<String> l = new ArrayList<>();
		for (Object[] c : cartoes) {
			// Each row needs at least six entries. linhas drops empty values, and the blank line
			// after each card separates the cards within the single report.
			l.addAll(linhas("CARTAO", c[0], "VALOR R$", c[1], "AUTORIZACAO", c[2], "PARCELAS", c[3], "NSU", c[4], "NSU HOST", c[5]));
			l.add("");
		}
		relatorio("COMPROVANTE DE CREDITO OU DEBITO", l);
	}

	/** Manifest closing a DIV: the sales printed under it, with their total. Returns its COO. */
	public String imprimirManifestoFiscalEmbarcada(String servico, Integer div, Integer agencia) throws RestServiceException {
		List<String> l = linhas("SERVICO", servico, "DIV", div, "AGENCIA", agencia, "IMPRESSORA", bematech.numeroSerie());
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject v : embarcadaWS.buscarVendasBackup(div)) {
			// valorTotalBilhete must be a BigDecimal or absent. A sale without it is still listed
			// but adds nothing to the total, and with no sales the report ends with TOTAL R$ 0.
			BigDecimal valor = (BigDecimal) v.get("valorTotalBilhete");
			l.add(String.format("%s %s > %s COO %s R$ %s", v.get("numeroBilhete"), v.get("descricaoOrigem"), v.get("descricaoDestino"), v.get("coo"), valor));
			total = valor == null ? total : total.add(valor);
		}
		l.add("TOTAL R$ " + total);
		return relatorio("MANIFESTO FISCAL DE VIAGEM", l);
	}

	/**
	 * Fiscal coupon of a ticket. Each item row: code, description, product code, tax rate, unit
	 * type, quantity, unit price, discount type ("%" or "$"), discount, partial totaliser; each
	 * payment row: description, amount.
	 */
	public void imprimeBillhetePassagem(String embarque, String destino, String linha, String agencia, String data, String hora, String poltrona,
			String plataforma, String tipoPassagem, String rg, String nome, String endereco, String ufDestino, List<Object[]> itens,
			List<Object[]> pagamentos, BigDecimal totalDevolver, StringBuilder mensagem, String codOrigem, String codDestino, String classe,
			String tipoServico, String precioCompleto, String numeroPassagem, String numeroServico, Date dataServico, String codClasse,
			VendaManualVO manual, String codigoCliente, String descLinha, String dataViagem) {
		// These lines become the coupon footer. The date falls back to dataViagem when data is
		// null, and the service date prints as dd/MM/yyyy.
		List<String> l = linhas("ORIGEM", junta(codOrigem, embarque), "DESTINO", junta(codDestino, destino, ufDestino), "LINHA", umaVez(linha, descLinha),
				"SERVICO", numeroServico, "DATA/HORA", junta(data == null ? dataViagem : data, hora), "DATA SERVICO", dataServico == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(dataServico),
				"POLTRONA", poltrona, "PLATAFORMA", plataforma, "CLASSE", junta(codClasse, classe), "TIPO SERVICO", tipoServico, "TIPO PASSAGEM", tipoPassagem,
				"BILHETE", numeroPassagem, "AGENCIA", agencia, "CLIENTE", codigoCliente, "VALOR TOTAL R$", precioCompleto);
		if (manual != null) {
			l.addAll(linhas("VENDA MANUAL", manual.getFolioPreimpreso(), "SERIE", junta(manual.getSerie(), manual.getSubSerie())));
		}
		// mensagem must not be null; when it is empty, no line is added.
		if (mensagem.length() > 0) {
			l.add(mensagem.toString());
		}
		executa(() -> {
			bematech.abreCupom(junta(nome, rg, endereco));
			for (Object[] i : itens) {
				BigDecimal qtd = num(i[5]);
				BigDecimal unitario = num(i[6]);
				BigDecimal desconto = num(i[8]);
				// A discount type containing % turns the rate into an amount: quantity 2, unit
				// price 10.00 and rate 5 give 100.00, moved two places to 1.0000 and rounded to
				// 1.00. Any other type uses the value as the amount.
				if (String.valueOf(i[7]).contains("%")) {
					desconto = qtd.multiply(unitario).multiply(desconto).movePointLeft(2).setScale(2, RoundingMode.HALF_EVEN);
				}
				bematech.vendeItem(String.valueOf(i[0]), String.valueOf(i[1]), String.valueOf(i[3]), qtd, unitario, desconto);
			}
			for (Object[] p : pagamentos) {
				bematech.efetuaFormaPagamento(String.valueOf(p[0]), num(p[1]));
			}
			// The footer lines are joined with newlines and passed when the coupon closes; any
			// failure between abreCupom and this call is thrown as cancellable while the coupon
			// stays open.
			return bematech.fechaCupom(String.join("\n", l));
		});
	}

	/** Boarding coupon of a ticket (a second copy when cooPrimeiraVia is given). Returns its COO. */
	public String imprimeCupomEmbarque(String razaoSocial, String endereco, String cnpj, String inscricaoEstadual, String inscricaoMunicipal,
			String telefone, String servico, String dataHoraViagem, String embarque, String ufOrigem, String destino, String ufDestino, String poltrona,
			String bilhete, String plataforma, String tipoPassagem, String nome, String numDoc, String usuario, String agencia, String linha,
			String prefixo, String dataHoraVenda, BigDecimal tarifa, BigDecimal pedagio, BigDecimal taxaEmbarque, BigDecimal seguro, BigDecimal outros,
			BigDecimal icms, BigDecimal porcDesconto, String tarifaPromocional, CategoriaVO categoria, String formaPago, String classe,
			String tipoServico, TipoCorrida tipoCorrida, String codOrigem, String codDestino, String cooReimpressao, String codDescontoReimpressao,
			String dataHoraEmissaoReimpressao, String ccfReimpressao, String outrosTributos, Boolean segundaVia, String precioCompleto,
			String numFidelidade, String numDoc2, String descDocTipo, String descDocTipo2, String tarifaOriginalAlias, String descFormaPago1,
			String descTelefone, String tributoOutros, String dataVenda, String numPassagem, String numServico, Date dataServico, String descLinha,
			String numeroEmbarcada, String cooAhve, Boolean cobraIcmsTaxa, Boolean cobraIcmsPedagio, Boolean cobraIcmsTarifa, LocalidadeDTO origem,
			LocalidadeDTO destinoDTO, String cooPrimeiraVia) {
		// Rows with an empty label, such as the company name and address, print the value alone;
		// pairs whose value is empty are left out.
		List<String> l = linhas("", razaoSocial, "", endereco, "CNPJ", cnpj, "IE", inscricaoEstadual, "IM", inscricaoMunicipal, "TEL", telefone,
				"2a VIA DO COO", cooPrimeiraVia, "BILHETE", umaVez(bilhete, numPassagem), "ORIGEM", junta(codOrigem, origem == null ? embarque : origem.getDescricao(), ufOrigem),
				"DESTINO", junta(codDestino, destinoDTO == null ? destino : destinoDTO.getDescricao(), ufDestino), "VIAGEM", dataHoraViagem,
				"DATA SERVICO", dataServico == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(dataServico), "SERVICO", umaVez(servico, numServico),
				"LINHA", umaVez(linha, descLinha), "PREFIXO", prefixo, "POLTRONA", poltrona, "PLATAFORMA", plataforma, "CLASSE", classe,
				"TIPO SERVICO", tipoServico, "TIPO", junta(tipoCorrida == null ? null : tipoCorrida.name(), tipoPassagem),
				"PASSAGEIRO", nome, "DOCUMENTO", junta(descDocTipo, numDoc), "DOCUMENTO 2", junta(descDocTipo2, numDoc2), "TELEFONE", descTelefone,
				"FIDELIDADE", numFidelidade, "CATEGORIA", categoria == null ? null : categoria.getDescription(), "DESCONTO %", porcDesconto,
				"TARIFA R$", tarifa, "TARIFA PROMOCIONAL", junta(tarifaPromocional, tarifaOriginalAlias), "PEDAGIO R$", pedagio,
				"TAXA EMBARQUE R$", taxaEmbarque, "SEGURO R$", seguro, "OUTROS R$", outros, "TOTAL R$", precioCompleto,
				"ICMS %", icms, "ICMS SOBRE", junta(sim(cobraIcmsTarifa, "TARIFA"), sim(cobraIcmsTaxa, "TAXA"), sim(cobraIcmsPedagio, "PEDAGIO")),
				"TRIBUTOS", junta(outrosTributos, tributoOutros), "PAGAMENTO", umaVez(formaPago, descFormaPago1), "VENDA", umaVez(dataVenda, dataHoraVenda),
				"AGENCIA", agencia, "USUARIO", usuario, "EMBARCADA", junta(numeroEmbarcada, cooAhve),
				"REIMPRESSAO COO", junta(cooReimpressao, ccfReimpressao, dataHoraEmissaoReimpressao, codDescontoReimpressao));
		// Uses the second-copy title when a first-copy COO is given or segundaVia is true; a null
		// segundaVia counts as false.
		return relatorio(cooPrimeiraVia != null || Boolean.TRUE.equals(segundaVia) ? "CUPOM DE EMBARQUE - 2a VIA" : "CUPOM DE EMBARQUE", l);
	}

	/** Prints a management report with the title and lines; returns its COO. */
	public String relatorio(String titulo, List<String> linhas) {
		// Opens the report, prints one printer line per entry, closes it, and then returns the COO
		// read afterwards, padded to six digits.
		return executa(() -> {
			bematech.abreGerencial(titulo);
			for (String l : linhas) {
				bematech.usaGerencial(l);
			}
			bematech.fechaGerencial();
			return String.format("%06d", bematech.coo());
		});
	}

	/** "LABEL: value" lines for each label/value pair whose value is not empty (money with 2 decimals). */
	public static List<String> linhas(Object... rotuloValor) {
		List<String> l = new ArrayList<>();
		// Arguments must come in label/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException when the last label is reached.
		for (int i = 0; i < rotuloValor.length; i += 2) {
			Object v = rotuloValor[i + 1];
			// A BigDecimal is rounded half-even to two places (12.345 gives 12.34, 12.355 gives
			// 12.36); other values are trimmed, so a blank value is dropped as well.
			String s = v instanceof BigDecimal ? ((BigDecimal) v).setScale(2, RoundingMode.HALF_EVEN).toPlainString() : v == null ? "" : v.toString().trim();
			if (!s.isEmpty()) {
				l.add(rotuloValor[i].toString().isEmpty() ? s : rotuloValor[i] + ": " + s);
			}
		}
		return l;
	}

	/** Runs a printer operation, turning its failures into the fiscal exceptions. */
	private <T> T executa(Supplier<T> operacao) {
		try {
			return operacao.get();
		} catch (ImpressaoFiscalErrorException | ImpressaoFiscalErrorCancelavelException e) {
			// Fiscal exceptions that were already raised pass through as they are; being
			// RuntimeException subclasses, they would otherwise be wrapped again below.
			throw e;
		} catch (RuntimeException e) {
			// Whether a coupon is still open after the failure decides the type: an open coupon
			// means the failure can be cancelled.
			if (bematech.cupomAberto()) {
				throw new ImpressaoFiscalErrorCancelavelException(e.getMessage());
			}
			throw new ImpressaoFiscalErrorException(e.getMessage());
		}
	}

	private static String junta(String... partes) {
		StringBuilder b = new StringBuilder();
		for (String p : partes) {
			if (p != null && !p.trim().isEmpty()) {
				// Null and blank parts are skipped, and the rest are trimmed and joined by one
				// space: (SP, null, " Centro ") gives SP Centro, and all-blank parts give the
				// empty string.
				b.append(b.length() > 0 ? " " : "").append(p.trim());
			}
		}
		return b.toString();
	}

	/** Both values joined, the first left out where the second holds it (the same value, or the date of the date with its time). */
	private static String umaVez(String primeiro, String segundo) {
		// The first value is dropped whenever the second contains it as text: (123, 123 - CENTRO)
		// gives 123 - CENTRO, (12, 34) gives 12 34, and (1, 10) gives 10.
		return junta(primeiro != null && segundo != null && segundo.contains(primeiro.trim()) ? null : primeiro, segundo);
	}

	private static String sim(Boolean flag, String texto) {
		// Both false and null give null, which junta then drops.
		return Boolean.TRUE.equals(flag) ? texto : null;
	}

	private static BigDecimal num(Object o) {
		// null counts as zero. Text is trimmed and a comma is read as the decimal point, so 1,50
		// gives 1.50. Text that is not a number throws NumberFormatException, which inside executa
		// becomes a fiscal exception.
		return o == null ? BigDecimal.ZERO : o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString().trim().replace(',', '.'));
	}
}
