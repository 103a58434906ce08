/*
 * Holds the display state of a ticket return as JavaFX properties, so screens can bind to each
 * field. setDevolucaoVOBean is the public method that fills most of them from a
 * ConfirmacaoDevolucaoPassagem. It copies identity and passenger data, turns codes into labels
 * using lookups in DadosSessao, and merges separate date and time strings into Dates. It also
 * derives payment-form amounts from percentages of the price, then runs CalPre in Devolucao mode
 * to produce the total. Private helpers build payment-form summary text, resolve FormaPagamento
 * objects and pick the discount percentage, and each property has the usual property/getter/setter
 * trio that the loader writes through.
 */
package br.com.lanbemex.vendapassagens.data;

import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.vendapassagens.util.CalPre;
import br.com.lanbemex.vendapassagens.util.vo.RetornoCalPre;

import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.MotivoDevolucao;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * setDevolucaoVOBean writes tarifaPromocional, categoria, possuiTaxa and hora only on some paths,
 * so an instance loaded twice can keep those values from the previous confirmation.
 */
public class DevolucaoVOBean {

	private final StringProperty servico = new SimpleStringProperty(this,
			"servico");
	private final StringProperty poltrona = new SimpleStringProperty(this,
			"poltrona");

	private final StringProperty prefixo = new SimpleStringProperty(this,
			"prefixo");
	/**
	 * After loading this holds the label "Internacional" or "Nacional", not the raw sale-type code
	 * it is first set to.
	 */
	private final StringProperty tipoPrefixo = new SimpleStringProperty(this,
			"tipoPrefixo");

	/**
	 * Set to "Tarifa Promocional" only when the confirmation flags a promotional fare; otherwise
	 * left as it was.
	 */
	private final StringProperty tarifaPromocional = new SimpleStringProperty(
			this, "tarifaPromocional");

	private final StringProperty agenciaDesconto = new SimpleStringProperty(
			this, "agenciaDesconto");

	/**
	 * Holds the property text of the TipoVenda matched from the confirmation's sale-type code,
	 * falling back to TipoVenda.Venda when nothing matches.
	 */
	private final StringProperty tipoVenda = new SimpleStringProperty(this,
			"tipoVenda");

	private final StringProperty preImpresso = new SimpleStringProperty(this,
			"preImpresso");

	private final StringProperty categoria = new SimpleStringProperty(this,
			"categoria");

	/**
	 * Concatenation of the confirmation's two platform info values, info1 followed by info2.
	 */
	private final StringProperty plataforma = new SimpleStringProperty(this,
			"categoria");

	private final StringProperty agencia = new SimpleStringProperty(this,
			"agencia");

	private final StringProperty pacote = new SimpleStringProperty(this,
			"pacote");

	private final StringProperty serie = new SimpleStringProperty(this, "serie");

	private final StringProperty subSerie = new SimpleStringProperty(this,
			"subSerie");

	private final StringProperty dvSerie = new SimpleStringProperty(this,
			"dvSerie");

	private final StringProperty numeroPassagem = new SimpleStringProperty(this,
			"numeroPassagem");

	private final StringProperty numeroPassagemDV = new SimpleStringProperty(
			this, "numeroPassagemDV");

	private final StringProperty codigoCliente = new SimpleStringProperty(this,
			"codigoCliente");

	private final StringProperty usuario = new SimpleStringProperty(this,
			"usuario");

	private final StringProperty ondeSobe = new SimpleStringProperty(this,
			"ondeSobe");

	private final StringProperty nome = new SimpleStringProperty(this, "nome");

	private final StringProperty tipoDocumento = new SimpleStringProperty(this,
			"tipoDocumento");

	private final StringProperty documento1 = new SimpleStringProperty(this,
			"documento1");

	private final StringProperty documento2 = new SimpleStringProperty(this,
			"documento2");

	private final StringProperty paisDocumento = new SimpleStringProperty(this,
			"paisDocumento");

	/**
	 * Not written by setDevolucaoVOBean; only its own accessors set it.
	 */
	private final ObjectProperty<MotivoDevolucao> motivo = new SimpleObjectProperty<MotivoDevolucao>(
			this, "motivo");

	private final StringProperty formaPago1 = new SimpleStringProperty(this,
			"formaPago1");

	private final StringProperty formaPago2 = new SimpleStringProperty(this,
			"formaPago2");

	/**
	 * Service date copied as is; hora carries the service time separately, parsed from an HHmm
	 * string.
	 */
	private final ObjectProperty<Date> data = new SimpleObjectProperty<Date>(
			this, "data");

	private final ObjectProperty<Date> hora = new SimpleObjectProperty<Date>(
			this, "hora");

	/**
	 * Travel date and time merged into one Date; when the time does not parse, only the bare
	 * travel date is kept.
	 */
	private final ObjectProperty<Date> dataViagem = new SimpleObjectProperty<Date>(
			this, "dataViagem");

	/**
	 * Sale date and time, merged the same way as dataViagem.
	 */
	private final ObjectProperty<Date> dataHoraVenda = new SimpleObjectProperty<Date>(
			this, "dataHoraVenda");

	private final ObjectProperty<Integer> origem = new SimpleObjectProperty<Integer>(
			this, "origem");

	private final ObjectProperty<Integer> destino = new SimpleObjectProperty<Integer>(
			this, "destino");

	/**
	 * Discount percentage recorded on the original sale, shown as is; the percentage fed to the
	 * refund calculation is descontoPercentual.
	 */
	private final ObjectProperty<Integer> percentualVendidoDesconto = new SimpleObjectProperty<Integer>(
			this, "percentualVendidoDesconto");

	/**
	 * Discount percentage passed to CalPre; definirDescontoPercentual sets it to zero or to the
	 * confirmation's discount percentage value.
	 */
	private final ObjectProperty<Integer> descontoPercentual = new SimpleObjectProperty<Integer>(
			this, "descontoPercentual");

	private final ObjectProperty<BigDecimal> valorPreco = new SimpleObjectProperty<BigDecimal>(
			this, "valorPreco");

	private final ObjectProperty<BigDecimal> valorSeguro = new SimpleObjectProperty<BigDecimal>(
			this, "valorSeguro");

	private final ObjectProperty<BigDecimal> valorTaxa = new SimpleObjectProperty<BigDecimal>(
			this, "valorTaxa");

	private final ObjectProperty<BigDecimal> valorPedagio = new SimpleObjectProperty<BigDecimal>(
			this, "valorPedagio");

	private final ObjectProperty<BigDecimal> valorOutros = new SimpleObjectProperty<BigDecimal>(
			this, "valorOutros");

	/**
	 * Zero during loading and then replaced by the money-received figure CalPre returns, so it
	 * only has meaning once setDevolucaoVOBean has completed.
	 */
	private final ObjectProperty<BigDecimal> valorTotal = new SimpleObjectProperty<BigDecimal>(
			this, "valorTotal");
	
	/**
	 * Price returned by CalPre for the return, distinct from valorPreco, which is the price read
	 * from the confirmation.
	 */
	private final ObjectProperty<BigDecimal> precio = new SimpleObjectProperty<BigDecimal>(
			this, "precio");

	/**
	 * Amount attributed to each payment form; a form paid by percentage gets that percentage of
	 * the price (see getValor).
	 */
	private final ObjectProperty<BigDecimal> valorFP1 = new SimpleObjectProperty<BigDecimal>(
			this, "valorFP1");

	private final ObjectProperty<BigDecimal> valorFP2 = new SimpleObjectProperty<BigDecimal>(
			this, "valorFP2");

	/**
	 * Payment-form objects resolved from the session table; null when the code is blank, "@-" or
	 * not found.
	 */
	private final ObjectProperty<FormaPagamento> fp1 = new SimpleObjectProperty<FormaPagamento>(
			this, "fp1");

	private final ObjectProperty<FormaPagamento> fp2 = new SimpleObjectProperty<FormaPagamento>(
			this, "fp2");

	/**
	 * The loader resets these to false and zero on each call, before CalPre runs, so the
	 * calculation receives false and zero for them.
	 */
	private final ObjectProperty<BigDecimal> valorSeguroOpcional = new SimpleObjectProperty<BigDecimal>(
			this, "valorSeguroOpcional");

	/**
	 * Discount amount recorded on the sale, converted from the confirmation's Double.
	 */
	private final ObjectProperty<BigDecimal> valorVendidoDesconto = new SimpleObjectProperty<BigDecimal>(
			this, "valorVendidoDesconto");

	/**
	 * Not written by setDevolucaoVOBean; only its accessor pair touches it.
	 */
	private final ObjectProperty<BigDecimal> descontoValor = new SimpleObjectProperty<BigDecimal>(
			this, "descontoValor");

	private final ObjectProperty<Boolean> possuiSeguro = new SimpleObjectProperty<Boolean>(
			this, "possuiSeguro");

	/**
	 * Starts true when the confirmation has a positive fee; the first payment form and the session
	 * user's D2D09 flag can then turn it off.
	 */
	private final ObjectProperty<Boolean> possuiTaxa = new SimpleObjectProperty<Boolean>(
			this, "possuiTaxa");

	private final ObjectProperty<Boolean> possuiSeguroOpcional = new SimpleObjectProperty<Boolean>(
			this, "possuiSeguroOpcional");

	private final ObjectProperty<Boolean> possuiImpressaoPosterior = new SimpleObjectProperty<Boolean>(
			this, "possuiImpressaoPosterior");

	/**
	 * Last confirmation passed to setDevolucaoVOBean, kept so callers can reach fields that have
	 * no property here; null until the first load.
	 */
	private ConfirmacaoDevolucaoPassagem confirmacao;

	public ConfirmacaoDevolucaoPassagem getConfirmacao() {
		return confirmacao;
	}

	/**
	 * Fills the display properties from one confirmation. tipoDevolucao, dadosSessao, calculoPre
	 * and confirmacao must be non-null, and so must the price, insurance, fee, toll, other and
	 * discount amounts, since each is unboxed or converted without a check. Order matters at the
	 * end: payment amounts are computed from preco before CalPre runs, and
	 * definirDescontoPercentual must run before executarCalPre.
	 */
	public void setDevolucaoVOBean(TipoDevolucao tipoDevolucao,
			DadosSessao dadosSessao, CalPre calculoPre,
			NumberFormat numberFormat, ConfirmacaoDevolucaoPassagem confirmacao) {

		// Stored first, so getConfirmacao already reflects this call even if a later step throws.
		this.confirmacao = confirmacao;

		// The converter and the three formatters are local to this call, so no SimpleDateFormat
		// instance is shared between calls or threads.
		CurrencyStringConverter numberStringConverter = new CurrencyStringConverter(
				numberFormat);

		SimpleDateFormat dmy = new SimpleDateFormat("ddMMyyyy");
		SimpleDateFormat hm = new SimpleDateFormat("HHmm");
		SimpleDateFormat dmy_hm = new SimpleDateFormat("ddMMyyyy HHmm");

		this.setServico(confirmacao.getServico());
		setData(confirmacao.getDataServico());

		this.setPoltrona(confirmacao.getPoltrona());

		this.setAgenciaDesconto(confirmacao.getAgencia());
		this.setPacote(confirmacao.getPacotePassagemCodigo());

		this.setPrefixo(confirmacao.getPrefixoLinha());
		// The raw sale-type code is stored only briefly; the check below replaces it with a label,
		// and it must not be null here or equals throws.
		this.setTipoPrefixo(confirmacao.getTipoVenda());
		this.setPreImpresso(confirmacao.getPreImpresso());

		// Codes "I" and "J" map to "Internacional"; any other code, empty included, maps to
		// "Nacional". For example "J" gives "Internacional" and "N" gives "Nacional".
		if (this.getTipoPrefixo().equals("I")
				|| this.getTipoPrefixo().equals("J"))
			this.setTipoPrefixo("Internacional");
		else
			this.setTipoPrefixo("Nacional");

		this.setPossuiSeguroOpcional(false);

		this.setValorSeguroOpcional(BigDecimal.ZERO);

		StringBuilder plat = new StringBuilder("");
		plat.append(confirmacao.getPlataformaInfo1());
		plat.append(confirmacao.getPlataformaInfo2());

		this.setPlataforma(plat.toString());

		// agencia, dvSerie, numeroPassagemDV and usuario are set to empty strings on each load
		// rather than copied from the confirmation.
		this.setAgencia("");

		this.setSerie(confirmacao.getSerie());

		this.setSubSerie(confirmacao.getSubSerie());

		this.setDvSerie("");
		this.setNumeroPassagem(confirmacao.getNumeroPassagem());

		this.setNumeroPassagemDV("");

		this.setCodigoCliente(confirmacao.getCodigoCliente());

		this.setUsuario("");
		this.setOndeSobe(confirmacao.getLocalEmbarque());
		this.setNome(confirmacao.getNomeCliente());
		this.setTipoDocumento(confirmacao.getTipoDocumentoCliente());
		this.setDocumento1(confirmacao.getNumeroDocumentoCliente());
		this.setDocumento2(confirmacao.getNumeroDocumento2Cliente());
		this.setPaisDocumento(confirmacao.getNacionalidadeCliente());

		String codigoTipoVenda = confirmacao.getCodigoTipoVenda();

		// The sale-type code passes through Utilerias.formatRightString with length 1 before the
		// enum lookup; an unknown value yields null, and the sale is then shown as
		// TipoVenda.Venda.
		TipoVenda tv = TipoVenda.getByVal(Utilerias.formatRightString(
				codigoTipoVenda, 1));

		if (tv != null)
			this.setTipoVenda(tv.getProperty());
		else
			this.setTipoVenda(TipoVenda.Venda.getProperty());

		// Null and false both leave tarifaPromocional untouched; only true writes the label.
		if (confirmacao.getPossuiTarifaPromocional() != null) {

			if (confirmacao.getPossuiTarifaPromocional())
				this.setTarifaPromocional("Tarifa Promocional");

		}

		// The service time is an HHmm string, so "0930" parses to a Date carrying 09:30. A parse
		// failure is ignored, and hora keeps its previous value.
		try {
			this.setHora(hm.parse(confirmacao.getHoraServico()));
		} catch (ParseException e) {
		}

		// The travel date is formatted as ddMMyyyy and joined to the HHmm travel time, so dmy_hm
		// can parse both at once. A horaViagem of "1430" yields the travel day at 14:30.
		String dataHora = dmy.format(confirmacao.getDataViagem()) + " "
				+ confirmacao.getHoraViagem();

		try {
			this.setDataViagem(dmy_hm.parse(dataHora));
		} catch (ParseException e) {
			// An empty or malformed time string ends up here, and the bare travel date from the
			// confirmation is kept.
			this.setDataViagem(confirmacao.getDataViagem());
		}

		// Same merge for the sale moment, falling back to the bare sale date.
		String dataHoraVenda = dmy.format(confirmacao.getDataVenda()) + " "
				+ confirmacao.getHoraVenda();

		try {
			this.setDataHoraVenda(dmy_hm.parse(dataHoraVenda));
		} catch (ParseException e) {
			this.setDataHoraVenda(confirmacao.getDataVenda());
		}

		this.setOrigem(Integer.valueOf(confirmacao.getOrigem()));
		this.setDestino(Integer.valueOf(confirmacao.getDestino()));

		this.setPercentualVendidoDesconto(confirmacao.getPercentualDesconto());

		// The five amounts arrive as Doubles. BigDecimal.valueOf goes through the double's string
		// form, so 12.5 becomes 12.5 rather than a long binary expansion.
		Double preco = confirmacao.getPreco();
		Double seguro = confirmacao.getValorSeguro();
		Double taxa = confirmacao.getValorTaxa();
		Double pedagio = confirmacao.getValorPedagio();
		Double outros = confirmacao.getValorOutros();

		// total stays zero, so valorTotal holds zero until executarCalPre overwrites it.
		Double total = 0d;

		
		this.setValorPreco(BigDecimal.valueOf(preco.doubleValue()));
		this.setValorSeguro(BigDecimal.valueOf(seguro.doubleValue()));
		this.setValorTaxa(BigDecimal.valueOf(taxa.doubleValue()));
		this.setValorPedagio(BigDecimal.valueOf(pedagio.doubleValue()));
		this.setValorOutros(BigDecimal.valueOf(outros.doubleValue()));

		this.setValorTotal(BigDecimal.valueOf(total.doubleValue()));

		this.setValorVendidoDesconto(BigDecimal.valueOf(confirmacao
				.getValorDesconto().doubleValue()));

		// The session category map is keyed by the first character of the category code after
		// formatRightString; with no entry, categoria keeps its previous value.
		CategoriaVO categoria = dadosSessao.getCategorias().get(
				Utilerias.formatRightString(confirmacao.getCategoria(), 1)
						.charAt(0));

		if (categoria != null)
			this.setCategoria(categoria.getDescription());

		this.setPossuiSeguro(confirmacao.getPossuiSeguro());
		this.setPossuiImpressaoPosterior(confirmacao.getImpressaoPosterior());

		// A positive fee sets possuiTaxa true. If the first payment code is anything but "@-", the
		// flag instead follows the session user's D2D09 setting: "S" keeps it true, anything else
		// makes it false. With a zero or negative fee the flag is not written at all.
		if (taxa > 0) {
			this.setPossuiTaxa(true);

			if (!confirmacao.getFormaPagamento1Codigo().equals("@-")) {
				if (dadosSessao.getUsuarioSessao().getD2D09().equals("S"))
					setPossuiTaxa(true);
				else
					setPossuiTaxa(false);
			}

		}

		// Each summary line is built from the confirmation's code, percentage, paid amount,
		// entity, agency and document number. preco is passed so that percentage-based payments
		// can be turned into amounts.
		this.setFormaPago1(buscarFP(dadosSessao, numberStringConverter,
				confirmacao.getFormaPagamento1Codigo(),
				confirmacao.getFormaPagamento1PorcentagemPaga(),
				confirmacao.getFormaPagamento1ValorPago(),
				confirmacao.getFormaPagamento1Entidade(),
				confirmacao.getFormaPagamento1Agencia(),
				confirmacao.getFormaPagamento1NumeroDocumento(), preco));

		this.setFormaPago2(buscarFP(dadosSessao, numberStringConverter,
				confirmacao.getFormaPagamento2Codigo(),
				confirmacao.getFormaPagamento2PorcentagemPaga(),
				confirmacao.getFormaPagamento2ValorPago(),
				confirmacao.getFormaPagamento2Entidade(),
				confirmacao.getFormaPagamento2Agencia(),
				confirmacao.getFormaPagamento2NumeroDocumento(), preco));

		// Repeats the derivation buscarFP does for its text, so valorFP1 and valorFP2 match the
		// amounts shown in the summary lines whenever the code is present.
		Double valorFP1 = getValor(
				confirmacao.getFormaPagamento1PorcentagemPaga(),
				confirmacao.getFormaPagamento1ValorPago(), preco);

		Double valorFP2 = getValor(
				confirmacao.getFormaPagamento2PorcentagemPaga(),
				confirmacao.getFormaPagamento2ValorPago(), preco);

		this.setValorFP1(BigDecimal.valueOf(valorFP1.doubleValue()));
		this.setValorFP2(BigDecimal.valueOf(valorFP2.doubleValue()));

		// Null for a blank or "@-" code, the same guard buscarFP uses.
		FormaPagamento fp1 = buscarFormaPagamento(dadosSessao,
				confirmacao.getFormaPagamento1Codigo());

		FormaPagamento fp2 = buscarFormaPagamento(dadosSessao,
				confirmacao.getFormaPagamento2Codigo());

		this.setFp1(fp1);
		this.setFp2(fp2);

		// Must run before executarCalPre, which unboxes descontoPercentual and would throw on its
		// null initial value.
		definirDescontoPercentual(tipoDevolucao, confirmacao);

		executarCalPre(calculoPre, confirmacao);

		if (tipoDevolucao.getTipo().equals("R")) {
		}

	}

	/**
	 * Runs CalPre in Devolucao mode with this bean's amounts and fixed defaults for the other
	 * inputs: no category, zero increase and interest, zero basket count, empty fee, insurance and
	 * grant codes, and zero payment-form values. valorPreco is passed twice, once in the price
	 * slot and again after aumento. The outputs are then read back from the result object.
	 */
	private void executarCalPre(CalPre calculoPre,
			ConfirmacaoDevolucaoPassagem confirmacao) {

		// Parametros padrao de calculo
		CategoriaVO categoria = null;
		BigDecimal aumento = BigDecimal.ZERO;
		BigDecimal intereses = BigDecimal.ZERO;
		Integer canPasajesCesta = 0;
		String tpcSeg = "";
		String tpsTax = "";
		String orgaoConcedente = "";

		BigDecimal pFP1Val = BigDecimal.ZERO;
		BigDecimal fp1Por = BigDecimal.ZERO;
		BigDecimal pFP2Val = BigDecimal.ZERO;
		BigDecimal fp2Por = BigDecimal.ZERO;

		// The result is seeded with the discount percentage and a zero price before the call; the
		// outputs are read from the same object afterwards.
		RetornoCalPre retornoCalPre = new RetornoCalPre();

		// descontoPercentual is unboxed here; intValue on a null value throws, which is why the
		// loader sets it first.
		retornoCalPre.setDesconto(new BigDecimal(getDescontoPercentual()
				.intValue()));

		retornoCalPre.setPrecio(BigDecimal.ZERO);

		calculoPre.calcular(CalPre.FormCalculo.Devolucao, retornoCalPre,
				Boolean.TRUE, categoria, this.getValorPreco(),
				this.getValorSeguro(), this.getValorTaxa(),
				this.getValorPedagio(), this.getValorOutros(), aumento,
				this.getValorPreco(), intereses, canPasajesCesta, tpcSeg,
				tpsTax, orgaoConcedente, this.getPossuiSeguroOpcional(),
				this.getValorSeguroOpcional(), pFP1Val, fp1Por, pFP2Val,
				fp2Por);

		// valorTotal takes the money-received figure CalPre reports, replacing the zero set during
		// loading.
		this.setValorTotal(retornoCalPre.getValDinheiroRecebido());
		this.setPrecio(retornoCalPre.getPrecio());
	}

	/**
	 * Resets the percentage to zero first, so a value from an earlier load never carries over. It
	 * then may replace it with the confirmation's discount percentage value, depending on how the
	 * refund type code compares with "I" and "R".
	 */
	private void definirDescontoPercentual(TipoDevolucao tipoDevolucao,
			ConfirmacaoDevolucaoPassagem confirmacao) {
		this.setDescontoPercentual(0);

		if (tipoDevolucao.getTipo() != "I" && tipoDevolucao.getTipo() != "R")
			this.setDescontoPercentual(confirmacao
					.getPercentualDescontoValor());
	}

	/**
	 * Looks up the session table only for a non-blank code other than "@-". Null, blank or "@-"
	 * codes, and codes missing from the table, all give null.
	 */
	private FormaPagamento buscarFormaPagamento(DadosSessao dadosSessao,
			String aCodigo) {
		FormaPagamento fp = null;

		if (aCodigo != null && !aCodigo.trim().isEmpty()
				&& !aCodigo.equals("@-")) {
			fp = dadosSessao.getFormasPagamento().get(aCodigo);
		}

		return fp;
	}

	/**
	 * Builds one payment-form summary line, or an empty string when the code is null, blank or
	 * "@-". The parts are separated by spaces in this order: the code, the session description
	 * when found, and the percentage through Utilerias.formatLeftCaracter with width 3 and "0".
	 * Then come the amount through the currency converter, the entity, the agency, and the
	 * document number formatted with the "######/#########" mask.
	 */
	private String buscarFP(DadosSessao dadosSessao,
			CurrencyStringConverter numberStringConverter, String aCodigo,
			Integer aPorcentagem, Double aValor, String aEntidade,
			String aAgencia, String aDocumento, Double aPreco) {

		StringBuilder retorno = new StringBuilder("");

		if (aCodigo != null && !aCodigo.trim().isEmpty()
				&& !aCodigo.equals("@-")) {
			FormaPagamento fp = dadosSessao.getFormasPagamento().get(aCodigo);

			retorno.append(aCodigo + " ");

			if (fp != null)
				retorno.append(fp.getDescription() + " ");

			Integer porcentagem = aPorcentagem;
			Double valor = aValor;

			// aPorcentagem must be non-null. A positive percentage becomes an amount and is then
			// zeroed, so the printed percentage is the reset value: aPreco 80.0 at 25 percent
			// gives valor 20.0 and percentage 0. A zero percentage leaves valor as the paid amount
			// aValor.
			if (porcentagem.intValue() > 0) {
				valor = aPreco * porcentagem / 100d;
				porcentagem = 0;
			}

			retorno.append(Utilerias.formatLeftCaracter(
					porcentagem.toString(), 3, "0")
					+ " ");
			retorno.append(numberStringConverter.toString(BigDecimal
					.valueOf(valor))
					+ " ");
			retorno.append(aEntidade + " ");
			retorno.append(aAgencia + " ");
			retorno.append(Utilerias.format("######/#########", aDocumento));
		}

		return retorno.toString();
	}

	/**
	 * The same derivation as buscarFP, without formatting. A positive percentage replaces the paid
	 * amount with that share of aPreco, so 40 percent of 250.0 gives 100.0. Otherwise aValor is
	 * returned unchanged, even if null, and aPorcentagem must not be null.
	 */
	private Double getValor(Integer aPorcentagem, Double aValor, Double aPreco) {
		Double valor = aValor;

		if (aPorcentagem.intValue() > 0) {
			valor = aPreco * aPorcentagem / 100d;
		}

		return valor;
	}

	/**
	 * Each property below follows one pattern: the xxxProperty method returns the final property
	 * object for binding, and the get and set methods delegate to it, so writes through the
	 * setters notify anything bound to the property.
	 */
	public final StringProperty servicoProperty() {
		return this.servico;
	}

	public final String getServico() {
		return this.servicoProperty().get();
	}

	public final void setServico(final String servico) {
		this.servicoProperty().set(servico);
	}

	public final ObjectProperty<Date> dataProperty() {
		return this.data;
	}

	public final Date getData() {
		return this.dataProperty().get();
	}

	public final void setData(final Date data) {
		this.dataProperty().set(data);
	}

	public final ObjectProperty<Date> dataViagemProperty() {
		return this.dataViagem;
	}

	public final Date getDataViagem() {
		return this.dataViagemProperty().get();
	}

	public final void setDataViagem(final Date dataViagem) {
		this.dataViagemProperty().set(dataViagem);
	}

	public final StringProperty poltronaProperty() {
		return this.poltrona;
	}

	public final String getPoltrona() {
		return this.poltronaProperty().get();
	}

	public final void setPoltrona(final String poltrona) {
		this.poltronaProperty().set(poltrona);
	}

	public final ObjectProperty<Date> horaProperty() {
		return this.hora;
	}

	public final Date getHora() {
		return this.horaProperty().get();
	}

	public final void setHora(final Date hora) {
		this.horaProperty().set(hora);
	}

	public final ObjectProperty<Integer> origemProperty() {
		return this.origem;
	}

	public final Integer getOrigem() {
		return this.origemProperty().get();
	}

	public final void setOrigem(final Integer origem) {
		this.origemProperty().set(origem);
	}

	public final ObjectProperty<Integer> destinoProperty() {
		return this.destino;
	}

	public final Integer getDestino() {
		return this.destinoProperty().get();
	}

	public final void setDestino(final Integer destino) {
		this.destinoProperty().set(destino);
	}

	public final StringProperty prefixoProperty() {
		return this.prefixo;
	}

	public final String getPrefixo() {
		return this.prefixoProperty().get();
	}

	public final void setPrefixo(final String prefixo) {
		this.prefixoProperty().set(prefixo);
	}

	public final StringProperty tipoPrefixoProperty() {
		return this.tipoPrefixo;
	}

	/**
	 * Null before loading; during loading it briefly holds the raw code, and afterwards the
	 * Internacional or Nacional label.
	 */
	public final String getTipoPrefixo() {
		return this.tipoPrefixoProperty().get();
	}

	public final void setTipoPrefixo(final String tipoPrefixo) {
		this.tipoPrefixoProperty().set(tipoPrefixo);
	}

	public final StringProperty tarifaPromocionalProperty() {
		return this.tarifaPromocional;
	}

	public final String getTarifaPromocional() {
		return this.tarifaPromocionalProperty().get();
	}

	public final void setTarifaPromocional(final String tarifaPromocional) {
		this.tarifaPromocionalProperty().set(tarifaPromocional);
	}

	public final StringProperty formaPago1Property() {
		return this.formaPago1;
	}

	public final String getFormaPago1() {
		return this.formaPago1Property().get();
	}

	public final void setFormaPago1(final String formaPago1) {
		this.formaPago1Property().set(formaPago1);
	}

	public final StringProperty formaPago2Property() {
		return this.formaPago2;
	}

	public final String getFormaPago2() {
		return this.formaPago2Property().get();
	}

	public final void setFormaPago2(final String formaPago2) {
		this.formaPago2Property().set(formaPago2);
	}

	public final ObjectProperty<Date> dataHoraVendaProperty() {
		return this.dataHoraVenda;
	}

	public final Date getDataHoraVenda() {
		return this.dataHoraVendaProperty().get();
	}

	public final void setDataHoraVenda(final Date dataHoraVenda) {
		this.dataHoraVendaProperty().set(dataHoraVenda);
	}

	public final ObjectProperty<BigDecimal> valorPrecoProperty() {
		return this.valorPreco;
	}

	public final BigDecimal getValorPreco() {
		return this.valorPrecoProperty().get();
	}

	public final void setValorPreco(final BigDecimal valorPreco) {
		this.valorPrecoProperty().set(valorPreco);
	}

	public final ObjectProperty<BigDecimal> valorSeguroProperty() {
		return this.valorSeguro;
	}

	public final BigDecimal getValorSeguro() {
		return this.valorSeguroProperty().get();
	}

	public final void setValorSeguro(final BigDecimal valorSeguro) {
		this.valorSeguroProperty().set(valorSeguro);
	}

	public final ObjectProperty<BigDecimal> valorTaxaProperty() {
		return this.valorTaxa;
	}

	public final BigDecimal getValorTaxa() {
		return this.valorTaxaProperty().get();
	}

	public final void setValorTaxa(final BigDecimal valorTaxa) {
		this.valorTaxaProperty().set(valorTaxa);
	}

	public final ObjectProperty<BigDecimal> valorPedagioProperty() {
		return this.valorPedagio;
	}

	public final BigDecimal getValorPedagio() {
		return this.valorPedagioProperty().get();
	}

	public final void setValorPedagio(final BigDecimal valorPedagio) {
		this.valorPedagioProperty().set(valorPedagio);
	}

	public final ObjectProperty<BigDecimal> valorOutrosProperty() {
		return this.valorOutros;
	}

	public final BigDecimal getValorOutros() {
		return this.valorOutrosProperty().get();
	}

	public final void setValorOutros(final BigDecimal valorOutros) {
		this.valorOutrosProperty().set(valorOutros);
	}

	public final ObjectProperty<Integer> percentualVendidoDescontoProperty() {
		return this.percentualVendidoDesconto;
	}

	public final Integer getPercentualVendidoDesconto() {
		return this.percentualVendidoDescontoProperty().get();
	}

	public final void setPercentualVendidoDesconto(
			final Integer percentualDesconto) {
		this.percentualVendidoDescontoProperty()
				.set(percentualDesconto);
	}

	public final ObjectProperty<BigDecimal> valorVendidoDescontoProperty() {
		return this.valorVendidoDesconto;
	}

	public final BigDecimal getValorVendidoDesconto() {
		return this.valorVendidoDescontoProperty().get();
	}

	public final void setValorVendidoDesconto(final BigDecimal valorDesconto) {
		this.valorVendidoDescontoProperty().set(valorDesconto);
	}

	public final StringProperty tipoVendaProperty() {
		return this.tipoVenda;
	}

	public final String getTipoVenda() {
		return this.tipoVendaProperty().get();
	}

	public final void setTipoVenda(final String tipoVenda) {
		this.tipoVendaProperty().set(tipoVenda);
	}

	public final StringProperty agenciaDescontoProperty() {
		return this.agenciaDesconto;
	}

	public final String getAgenciaDesconto() {
		return this.agenciaDescontoProperty().get();
	}

	public final void setAgenciaDesconto(final String agenciaDesconto) {
		this.agenciaDescontoProperty().set(agenciaDesconto);
	}

	public final StringProperty preImpressoProperty() {
		return this.preImpresso;
	}

	public final String getPreImpresso() {
		return this.preImpressoProperty().get();
	}

	public final void setPreImpresso(final String preImpresso) {
		this.preImpressoProperty().set(preImpresso);
	}

	public final StringProperty categoriaProperty() {
		return this.categoria;
	}

	public final String getCategoria() {
		return this.categoriaProperty().get();
	}

	public final void setCategoria(final String categoria) {
		this.categoriaProperty().set(categoria);
	}

	public final ObjectProperty<Integer> descontoPercentualProperty() {
		return this.descontoPercentual;
	}

	/**
	 * Null until definirDescontoPercentual runs; executarCalPre depends on it being set.
	 */
	public final Integer getDescontoPercentual() {
		return this.descontoPercentualProperty().get();
	}

	public final void setDescontoPercentual(final Integer descontoPercentual) {
		this.descontoPercentualProperty().set(descontoPercentual);
	}

	public final ObjectProperty<BigDecimal> descontoValorProperty() {
		return this.descontoValor;
	}

	public final BigDecimal getDescontoValor() {
		return this.descontoValorProperty().get();
	}

	public final void setDescontoValor(final BigDecimal descontoValor) {
		this.descontoValorProperty().set(descontoValor);
	}

	public final ObjectProperty<Boolean> possuiSeguroProperty() {
		return this.possuiSeguro;
	}

	public final Boolean getPossuiSeguro() {
		return this.possuiSeguroProperty().get();
	}

	public final void setPossuiSeguro(final Boolean possuiSeguro) {
		this.possuiSeguroProperty().set(possuiSeguro);
	}

	public final ObjectProperty<Boolean> possuiTaxaProperty() {
		return this.possuiTaxa;
	}

	public final Boolean getPossuiTaxa() {
		return this.possuiTaxaProperty().get();
	}

	public final void setPossuiTaxa(final Boolean possuiTaxa) {
		this.possuiTaxaProperty().set(possuiTaxa);
	}

	public final ObjectProperty<Boolean> possuiSeguroOpcionalProperty() {
		return this.possuiSeguroOpcional;
	}

	public final Boolean getPossuiSeguroOpcional() {
		return this.possuiSeguroOpcionalProperty().get();
	}

	public final void setPossuiSeguroOpcional(
			final Boolean possuiSeguroOpcional) {
		this.possuiSeguroOpcionalProperty().set(possuiSeguroOpcional);
	}

	public final ObjectProperty<Boolean> possuiImpressaoPosteriorProperty() {
		return this.possuiImpressaoPosterior;
	}

	public final Boolean getPossuiImpressaoPosterior() {
		return this.possuiImpressaoPosteriorProperty().get();
	}

	public final void setPossuiImpressaoPosterior(
			final Boolean possuiImpressaoPosterior) {
		this.possuiImpressaoPosteriorProperty().set(possuiImpressaoPosterior);
	}

	public final ObjectProperty<BigDecimal> valorTotalProperty() {
		return this.valorTotal;
	}

	/**
	 * Reflects the CalPre money-received figure once loading completes, not a sum of the
	 * individual amounts.
	 */
	public final BigDecimal getValorTotal() {
		return this.valorTotalProperty().get();
	}

	public final void setValorTotal(final BigDecimal valorTotal) {
		this.valorTotalProperty().set(valorTotal);
	}

	public final StringProperty plataformaProperty() {
		return this.plataforma;
	}

	public final String getPlataforma() {
		return this.plataformaProperty().get();
	}

	public final void setPlataforma(final String plataforma) {
		this.plataformaProperty().set(plataforma);
	}

	public final StringProperty agenciaProperty() {
		return this.agencia;
	}

	public final String getAgencia() {
		return this.agenciaProperty().get();
	}

	public final void setAgencia(final String agencia) {
		this.agenciaProperty().set(agencia);
	}

	public final StringProperty serieProperty() {
		return this.serie;
	}

	public final String getSerie() {
		return this.serieProperty().get();
	}

	public final void setSerie(final String serie) {
		this.serieProperty().set(serie);
	}

	public final StringProperty subSerieProperty() {
		return this.subSerie;
	}

	public final String getSubSerie() {
		return this.subSerieProperty().get();
	}

	public final void setSubSerie(final String subSerie) {
		this.subSerieProperty().set(subSerie);
	}

	public final StringProperty dvSerieProperty() {
		return this.dvSerie;
	}

	public final String getDvSerie() {
		return this.dvSerieProperty().get();
	}

	public final void setDvSerie(final String dvSerie) {
		this.dvSerieProperty().set(dvSerie);
	}

	public final StringProperty numeroPassagemProperty() {
		return this.numeroPassagem;
	}

	public final String getNumeroPassagem() {
		return this.numeroPassagemProperty().get();
	}

	public final void setNumeroPassagem(final String numeroPassagem) {
		this.numeroPassagemProperty().set(numeroPassagem);
	}

	public final StringProperty numeroPassagemDVProperty() {
		return this.numeroPassagemDV;
	}

	public final String getNumeroPassagemDV() {
		return this.numeroPassagemDVProperty().get();
	}

	public final void setNumeroPassagemDV(final String numeroPassagemDV) {
		this.numeroPassagemDVProperty().set(numeroPassagemDV);
	}

	public final StringProperty codigoClienteProperty() {
		return this.codigoCliente;
	}

	public final String getCodigoCliente() {
		return this.codigoClienteProperty().get();
	}

	public final void setCodigoCliente(final String codigoCliente) {
		this.codigoClienteProperty().set(codigoCliente);
	}

	public final StringProperty usuarioProperty() {
		return this.usuario;
	}

	public final String getUsuario() {
		return this.usuarioProperty().get();
	}

	public final void setUsuario(final String usuario) {
		this.usuarioProperty().set(usuario);
	}

	public final StringProperty ondeSobeProperty() {
		return this.ondeSobe;
	}

	public final String getOndeSobe() {
		return this.ondeSobeProperty().get();
	}

	public final void setOndeSobe(final String ondeSobe) {
		this.ondeSobeProperty().set(ondeSobe);
	}

	public final StringProperty nomeProperty() {
		return this.nome;
	}

	public final String getNome() {
		return this.nomeProperty().get();
	}

	public final void setNome(final String nome) {
		this.nomeProperty().set(nome);
	}

	public final StringProperty tipoDocumentoProperty() {
		return this.tipoDocumento;
	}

	public final String getTipoDocumento() {
		return this.tipoDocumentoProperty().get();
	}

	public final void setTipoDocumento(final String tipoDocumento) {
		this.tipoDocumentoProperty().set(tipoDocumento);
	}

	public final StringProperty documento1Property() {
		return this.documento1;
	}

	public final String getDocumento1() {
		return this.documento1Property().get();
	}

	public final void setDocumento1(final String documento1) {
		this.documento1Property().set(documento1);
	}

	public final StringProperty documento2Property() {
		return this.documento2;
	}

	public final String getDocumento2() {
		return this.documento2Property().get();
	}

	public final void setDocumento2(final String documento2) {
		this.documento2Property().set(documento2);
	}

	public final StringProperty paisDocumentoProperty() {
		return this.paisDocumento;
	}

	public final String getPaisDocumento() {
		return this.paisDocumentoProperty().get();
	}

	public final void setPaisDocumento(final String paisDocumento) {
		this.paisDocumentoProperty().set(paisDocumento);
	}

	public final ObjectProperty<MotivoDevolucao> motivoProperty() {
		return this.motivo;
	}

	public final MotivoDevolucao getMotivo() {
		return this.motivoProperty().get();
	}

	public final void setMotivo(final MotivoDevolucao motivo) {
		this.motivoProperty().set(motivo);
	}

	public final StringProperty pacoteProperty() {
		return this.pacote;
	}

	public final String getPacote() {
		return this.pacoteProperty().get();
	}

	public final void setPacote(final String pacote) {
		this.pacoteProperty().set(pacote);
	}

	public final ObjectProperty<BigDecimal> valorSeguroOpcionalProperty() {
		return this.valorSeguroOpcional;
	}

	public final BigDecimal getValorSeguroOpcional() {
		return this.valorSeguroOpcionalProperty().get();
	}

	public final void setValorSeguroOpcional(
			final BigDecimal valorSeguroOpcional) {
		this.valorSeguroOpcionalProperty().set(valorSeguroOpcional);
	}

	public final ObjectProperty<BigDecimal> valorFP1Property() {
		return this.valorFP1;
	}

	/**
	 * Filled by getValor whether or not the first payment code is present, unlike formaPago1,
	 * which is empty for a blank or "@-" code.
	 */
	public final BigDecimal getValorFP1() {
		return this.valorFP1Property().get();
	}

	public final void setValorFP1(final BigDecimal valorFP1) {
		this.valorFP1Property().set(valorFP1);
	}

	public final ObjectProperty<BigDecimal> valorFP2Property() {
		return this.valorFP2;
	}

	public final BigDecimal getValorFP2() {
		return this.valorFP2Property().get();
	}

	public final void setValorFP2(final BigDecimal valorFP2) {
		this.valorFP2Property().set(valorFP2);
	}

	public final ObjectProperty<BigDecimal> precioProperty() {
		return this.precio;
	}

	/**
	 * Null before the first load; afterwards the price CalPre placed in its result.
	 */
	public final BigDecimal getPrecio() {
		return this.precioProperty().get();
	}

	public final void setPrecio(final BigDecimal precio) {
		this.precioProperty().set(precio);
	}

	public final ObjectProperty<FormaPagamento> fp1Property() {
		return this.fp1;
	}

	/**
	 * Null for a code unknown to the session, while getFormaPago1 still shows that code in its
	 * text.
	 */
	public final FormaPagamento getFp1() {
		return this.fp1Property().get();
	}

	public final void setFp1(final FormaPagamento fp1) {
		this.fp1Property().set(fp1);
	}

	public final ObjectProperty<FormaPagamento> fp2Property() {
		return this.fp2;
	}

	public final FormaPagamento getFp2() {
		return this.fp2Property().get();
	}

	public final void setFp2(final FormaPagamento fp2) {
		this.fp2Property().set(fp2);
	}

}
