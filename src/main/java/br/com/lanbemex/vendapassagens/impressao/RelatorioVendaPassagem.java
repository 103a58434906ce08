/*
 * Renders a sold ticket or boarding coupon either as plain text sent to a print service or as
 * positioned items shown on screen through a CDI event. imprimir runs a fixed sequence. It picks
 * the printer and the layout text file, then parses that file into a Layout of positioned items.
 * It then fills mapValue with the sale's values keyed by layout code and swaps each item's code
 * for its value. Printer output maps item positions to text rows and columns and sends them as one
 * print job, while screen output scales positions to pixels and fires a RelatorioPassagemEvent.
 * The chosen printer, layout and value map are instance state passed between these steps, so the
 * steps only work in that order.
 */
package br.com.lanbemex.vendapassagens.impressao;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.service.domain.vo.ImpressaoPassagemVO;
import br.com.lanbemex.utils.files.SystemFileUtils;
import br.com.lanbemex.vendapassagens.event.RelatorioPassagemEvent;
import br.com.lanbemex.vendapassagens.layout.ItemLayout;
import br.com.lanbemex.vendapassagens.layout.Layout;
import br.com.lanbemex.view.concurrency.RJExecuterService;

import com.google.common.base.Strings;
import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.stage.Screen;

import javax.enterprise.event.Event;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.fx.CDIContainerSingleton;

/**
 * Holds per-print state (printer name, print service, layout, value map) that imprimir rebuilds on
 * each call. mapValue is final and is only ever added to, so keys written conditionally in
 * definirInformacoes keep an earlier call's values when an instance is reused.
 */
public class RelatorioVendaPassagem {

    /**
     * Millimetres per inch; getMMtoPX divides by it before multiplying by the screen DPI.
     */
    public static final float IN2MM = 25.4f;
    /**
     * Sentinel printer name meaning show on screen instead of printing; compared with equals
     * against impressora in several steps.
     */
    public static String PANTALLA = "PANTALLA";
    private final Event<String> confirmacaoEvent;
    private final Event<RelatorioPassagemEvent> relatorioEvent;
    /**
     * Maps a layout field code to its printable text. Keys are the trimmed codes that
     * definirLayOut reads from columns 1-10 of each layout line, which is why every key in
     * definirInformacoes is written padded and then trimmed.
     */
    final Map<String, String> mapValue = new HashMap<String, String>();
    /**
     * Either PANTALLA or a string of the form layoutName|printServiceName, set by
     * definirImpressoraLayout.
     */
    private String impressora;
    private File arquivoLayout;
    private Layout layout = null;
    /**
     * Dots per inch of the primary JavaFX screen, read once in each constructor; used only when
     * converting millimetre positions to pixels for screen display.
     */
    private double resolucao = 0d;
    /**
     * Resolved print service; stays null when output goes to the screen, and imprimirDireto needs
     * it non-null.
     */
    private PrintService print = null;
    private Logger logger;
    private String codeBar;

    /**
     * Creates its own log4j logger for this class; the other constructors take one from the
     * caller.
     */
    public RelatorioVendaPassagem(final Event<String> aConfirmacaoEvent, final Event<RelatorioPassagemEvent> aRelatorioEvent) {
        this.confirmacaoEvent = aConfirmacaoEvent;
        this.relatorioEvent = aRelatorioEvent;
        this.logger = LogManager.getLogger(getClass());
        this.resolucao = Screen.getPrimary().getDpi();
    }

    /**
     * Same as the three-argument constructor, plus storing url in codeBar.
     */
    public RelatorioVendaPassagem(final String url, final Event<String> aConfirmacaoEvent, final Event<RelatorioPassagemEvent> aRelatorioEvent,
            final Logger logger) {

        this.codeBar = url;
        this.confirmacaoEvent = aConfirmacaoEvent;
        this.relatorioEvent = aRelatorioEvent;
        this.logger = logger;
        this.resolucao = Screen.getPrimary().getDpi();
    }

    public RelatorioVendaPassagem(final Event<String> aConfirmacaoEvent, final Event<RelatorioPassagemEvent> aRelatorioEvent, final Logger logger) {

        this.confirmacaoEvent = aConfirmacaoEvent;
        this.relatorioEvent = aRelatorioEvent;
        this.logger = logger;
        this.resolucao = Screen.getPrimary().getDpi();
    }

    /**
     * The call order matters. definirLayOut needs arquivoLayout from definirImpressoraLayout,
     * definirInformacoes looks up per-field formats in the layout just parsed, and montarLayOut
     * needs the filled mapValue. Only CommonException is turned into a message; IOException from
     * reading the layout, PrintException and number parsing errors reach the caller.
     */
    public void imprimir(final ImpressaoPassagemVO impressaoPassagem) throws Exception {

        try {

            definirImpressoraLayout(impressaoPassagem);

            definirLayOut();

            definirInformacoes(impressaoPassagem);

            montarLayOut();

            // SE A IMPRESSORA FOR PANTALLA, EXIBE NA TELA
            if (impressora.equals(PANTALLA)) {

                exibirPantalla();

                // VAI PRINTAR NA IMPRESSORA
            } else {
                imprimirDireto();
            }

        } catch (final CommonException e) {
            // A missing layout file or printer ends the print here, and the message goes out
            // through confirmacaoEvent instead of as an exception.
            confirmacaoEvent.fire(e.getMessage());
        }
    }

    /**
     * There are two paths. When both boarding-coupon fields are empty it is a ticket: the printer
     * may fall back to PANTALLA and the layout name comes from the printer string. Otherwise it is
     * a boarding coupon: the coupon format names the layout and the coupon printer must resolve,
     * with no screen fallback.
     */
    private void definirImpressoraLayout(final ImpressaoPassagemVO impressaoPassagem) throws CommonException {

        final SystemFileUtils systemFileUtils = CDIContainerSingleton.getCdiContainerSingleton().getBean(SystemFileUtils.class);

        String nomeArquivo;

        if (impressaoPassagem.getFormatoCupomEmbarque().equals("") && impressaoPassagem.getImpressoraCupomEmbarque().equals("")) {

            // Screen output is chosen when the user type is empty and sold tickets are not to be
            // printed, or when the requested printer is already PANTALLA.
            if ((impressaoPassagem.getCodigoTipoUsuario().equals("") && !impressaoPassagem.getImprimePassagensVendidas())
                    || impressaoPassagem.getImpressora().equals(PANTALLA)) {
                this.impressora = PANTALLA;
            } else {

                // An empty printer or an empty user type switches to the ticket printer from
                // getImpressoraPassagens; this writes back into the VO.
                if (impressaoPassagem.getImpressora().equals("") || impressaoPassagem.getCodigoTipoUsuario().equals("")) {
                    impressaoPassagem.setImpressora(impressaoPassagem.getImpressoraPassagens());
                }

                this.impressora = impressaoPassagem.getImpressora();
                this.print = getImpressora(this.impressora);
                // An unknown print service, or a printer string with no '|', makes getImpressora
                // return null, so output moves to the screen without an error.
                if (this.print == null) {
                    this.impressora = PANTALLA;
                }
            }

            nomeArquivo = null;

            if (this.impressora.equals(PANTALLA)) {
                nomeArquivo = "ASTOR";
            } else {
                // The layout file name is the text before the first '|'. For example, LAY1|Caixa 2
                // loads LAY1.txt and prints to the service named Caixa 2; a blank name falls back
                // to CECEM.
                nomeArquivo = this.impressora.split("\\|")[0];
                if (nomeArquivo.trim().isEmpty()) {
                    nomeArquivo = "CECEM";
                }
            }
            // Layout files sit directly under the application home directory with a .txt suffix.
            arquivoLayout = new File(systemFileUtils.getHomeApp() + systemFileUtils.getFilePathSeparator() + nomeArquivo + ".txt");
            if (!arquivoLayout.exists()) {
                logger.error("Não foi achado o arquivo com a formatação (" + arquivoLayout.getAbsolutePath() + ").");
                throw new CommonException("Não foi achado o arquivo com a formatação (" + arquivoLayout.getAbsolutePath() + ").");
            }

        } else {

            nomeArquivo = impressaoPassagem.getFormatoCupomEmbarque();
            this.impressora = impressaoPassagem.getImpressoraCupomEmbarque();
            this.print = getImpressora(this.impressora);
            // Unlike the ticket path, a missing coupon printer aborts with a message instead of
            // falling back to PANTALLA.
            if (this.print == null) {
                throw new CommonException("Cupom de Embarque sem imprimir. Não foi achada a impressora " + this.impressora + ".");
            }

            arquivoLayout = new File(systemFileUtils.getHomeApp() + systemFileUtils.getFilePathSeparator() + nomeArquivo + ".txt");
            if (!arquivoLayout.exists()) {
                throw new CommonException("Cupom de Embarque sem imprimir. Não foi achado o arquivo com a formatação (" + arquivoLayout.getAbsolutePath() + ").");
            }
        }
    }

    private void forcarImpressoraLayout(final ImpressaoPassagemVO impressaoPassagem) throws CommonException {

        final SystemFileUtils systemFileUtils = CDIContainerSingleton.getCdiContainerSingleton().getBean(SystemFileUtils.class);

        this.impressora = "Microsoft XPS Document Writer";

        this.print = getImpressora(this.impressora);
        if (this.print == null) {
            this.impressora = PANTALLA;
        }

        String nomeArquivo = null;

        if (this.impressora.equals(PANTALLA)) {
            nomeArquivo = "ASTOR";
        } else {
            nomeArquivo = impressaoPassagem.getConfirmacaoVenda().getFormatoImpressao();
        }

        nomeArquivo = "LXCOL";

        arquivoLayout = new File(systemFileUtils.getHomeApp() + systemFileUtils.getFilePathSeparator() + nomeArquivo + ".txt");
        if (!arquivoLayout.exists()) {
            logger.error("Não foi achado o arquivo com a formatação (" + arquivoLayout.getAbsolutePath() + ").");
            throw new CommonException("Não foi achado o arquivo com a formatação (" + arquivoLayout.getAbsolutePath() + ").");
        }
    }

    /**
     * Only services supporting the Printable flavor are considered. The wanted name is the segment
     * after the first '|' of the printer string, compared trimmed and ignoring case; for A|B|C
     * that is B. Returns null when nothing matches or the string has no '|'.
     */
    private PrintService getImpressora(final String impressora) {
        PrintService print = null;

        final DocFlavor df = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        final PrintService[] ps = PrintServiceLookup.lookupPrintServices(df, null);
        for (final PrintService p : ps) {
            if (!(impressora.contains("|"))) {
                continue;
            }
            if (p.getName().trim().equalsIgnoreCase(impressora.split("\\|")[1].trim())) {
                print = p;
                break;
            }
        }

        return print;
    }

    /**
     * Adds the non-null arguments. A result equal to BigDecimal.ZERO returns null, so a zero total
     * prints as an empty field through formata. equals also compares scale, so 1.00 plus -1.00
     * gives 0.00, which is returned as is; all-null arguments give null.
     */
    private BigDecimal somaBigDecimal(final BigDecimal... vals) {
        BigDecimal resultado = BigDecimal.ZERO;
        for (final BigDecimal val : vals) {
            if (val != null) {
                resultado = resultado.add(val);
            }
        }
        if (resultado.equals(BigDecimal.ZERO)) {
            return null;
        }
        return resultado;
    }

    /**
     * Subtraction that tolerates nulls: both null gives null, a null minuend gives the negated
     * subtrahend (null and 3 give -3), and a null subtrahend returns the minuend unchanged.
     */
    private BigDecimal subtracaoBigDecimal(final BigDecimal minuendo, final BigDecimal subtraendo) {
        BigDecimal diferenca = BigDecimal.ZERO;

        if (minuendo == null && subtraendo == null) {
            return null;
        }
        if (minuendo == null) {
            return diferenca.subtract(subtraendo);
        }
        if (subtraendo == null) {
            return minuendo;
        }
        return minuendo.subtract(subtraendo);
    }

    /**
     * Fills mapValue for the layout codes from the sale VO. Amounts go through formata, which uses
     * the format of the matching layout item, so the layout must already be parsed. Text fields
     * are stored as they come from the VO. Fields with no data are stored as empty strings, so
     * montarLayOut prints the item's static text instead.
     */
    public void definirInformacoes(final ImpressaoPassagemVO impressaoPassagem) {

        final TransacaoFormaPagamento fp1 = impressaoPassagem.getFp1();
        final TransacaoFormaPagamento fp2 = impressaoPassagem.getFp2();
        // stpo is seguro + taxa + pedágio + outros; for example 2.00 + 5.00 + null + 1.00 gives
        // 8.00, and an all-null or zero sum gives null and an empty field.
        final BigDecimal stpo = somaBigDecimal(impressaoPassagem.getPSeguro(), impressaoPassagem.getPTaxa(), impressaoPassagem.getPPedagio(), impressaoPassagem.getPOutros());
        // Price minus discount and increase taken together; with price 100.00, discount 10.00 and
        // no increase the result is 90.00.
        final BigDecimal totSDto = subtracaoBigDecimal(impressaoPassagem.getPPreco(),
                somaBigDecimal(impressaoPassagem.getPDescontoValor(), impressaoPassagem.getPAumentoValor()));
        final BigDecimal totSSeg = subtracaoBigDecimal(impressaoPassagem.getPPreco(), impressaoPassagem.getPSeguro());
        final BigDecimal totSSO = subtracaoBigDecimal(
                subtracaoBigDecimal(impressaoPassagem.getPPreco(), impressaoPassagem.getPSeguro()), impressaoPassagem.getPOutros());
        final BigDecimal totSOtr = subtracaoBigDecimal(impressaoPassagem.getPPreco(), impressaoPassagem.getPOutros());
        final BigDecimal totSTax = subtracaoBigDecimal(impressaoPassagem.getPPreco(), impressaoPassagem.getPTaxa());
        // The percentages and amounts of the two payment forms pass through doubleValue and
        // BigDecimal.valueOf, so they carry the double's decimal string; 12.5 becomes 12.5 with
        // scale 1.
        final BigDecimal bocf1 = (fp1 == null || fp1.getPorcentagem() == null) ? null : BigDecimal.valueOf(fp1.getPorcentagem().doubleValue());
        final BigDecimal bocf2 = (fp2 == null || fp2.getPorcentagem() == null) ? null : BigDecimal.valueOf(fp2.getPorcentagem().doubleValue());
        final BigDecimal boif1 = (fp1 == null || fp1.getValor() == null) ? null : BigDecimal.valueOf(fp1.getValor().doubleValue());
        final BigDecimal boif2 = (fp2 == null || fp2.getValor() == null) ? null : BigDecimal.valueOf(fp2.getValor().doubleValue());

        mapValue.put("desded    ".trim(), impressaoPassagem.getConfirmacaoVenda().getOrigem());
        mapValue.put("hastad    ".trim(), impressaoPassagem.getConfirmacaoVenda().getDestino());
        mapValue.put("boleto_grl".trim(), impressaoPassagem.getConfirmacaoVenda().getNumeroPassagemGeradoSRVP());
        mapValue.put("servicio  ".trim(), impressaoPassagem.getServicio());
        mapValue.put("desdec    ".trim(), impressaoPassagem.getOrigemBusca());
        mapValue.put("hastac    ".trim(), impressaoPassagem.getDestinoBusca());
        mapValue.put("serie     ".trim(), impressaoPassagem.getConfirmacaoVenda().getSerie());

        mapValue.put("fecha_srv ".trim(), impressaoPassagem.getDataServico()); // Data Serviço vem como String
        mapValue.put("fecha_vta ".trim(), formata("fecha_vta", Calendar.getInstance())); // Data Venda vem do Sistema - Formatação dd/MM/yyyy
        mapValue.put("fecha_vje ".trim(), formata("fecha_vje", impressaoPassagem.getDataViagem())); // Data Viagem formatação dd/MM/yyyy
        mapValue.put("data_chega".trim(), ""); // Sempre vazio
        mapValue.put("".trim(), formata("", Calendar.getInstance()));
        mapValue.put("".trim(), impressaoPassagem.getHoraViagem());
        mapValue.put("hora_chega".trim(), impressaoPassagem.getParaHora());
        mapValue.put("".trim(), impressaoPassagem.getHora1Loc());

        // tarifa SP keeps its inner space after trim, so the layout code must be written with the
        // same space to match.
        mapValue.put("tarifa SP ".trim(), formata("tarifa SP", impressaoPassagem.getConfirmacaoVenda().getTarifaSemPromocao()));

        mapValue.put("tarifa    ".trim(), formata("tarifa", impressaoPassagem.getPTarifa()));

        mapValue.put("val.descto".trim(), formata("val.descto", impressaoPassagem.getPDescontoValor())); // Valor
        // Desconto
        mapValue.put("val.aument".trim(), formata("val.aument", impressaoPassagem.getPAumentoValor())); // Valor
        // Aumento
        mapValue.put("tarifa nom".trim(), formata("tarifa nom", impressaoPassagem.getPlTarifaNominal())); // Tarifa
        // Nominal

        mapValue.put("tasa      ".trim(), formata("tasa", impressaoPassagem.getPTaxa())); // Taxa
        mapValue.put("seguro    ".trim(), formata("seguro", impressaoPassagem.getPSeguro()));
        mapValue.put("seguroS/N ".trim(), impressaoPassagem.getInfoSeguro());
        mapValue.put("seguroCG  ".trim(), "");
        mapValue.put("total+CG  ".trim(), "");
        mapValue.put("peaje     ".trim(), formata("peaje", impressaoPassagem.getPPedagio()));
        mapValue.put("otros     ".trim(), formata("otros", impressaoPassagem.getPOutros()));
        mapValue.put("Res.3450  ".trim(), "");
        mapValue.put("stpo      ".trim(), formata("stpo", stpo)); // Soma de
        // Seguro Taxa
        // Pedagio
        // Outros

        mapValue.put("".trim(), formata("", totSDto));
        mapValue.put("".trim(), formata("", totSSeg));
        mapValue.put("".trim(), formata("", totSSO));
        mapValue.put("".trim(), formata("", totSOtr));
        mapValue.put("".trim(), formata("", totSTax));

        mapValue.put("tot. REUNI".trim(), "");

        mapValue.put("total     ".trim(), formata("total", impressaoPassagem.getPPreco()));

        // Dinheiro
        mapValue.put("efectivo  ".trim(), "");

        mapValue.put("tributo ".trim(), formata("tributo", impressaoPassagem.getTributo()));

        mapValue.put("agencia   ".trim(), impressaoPassagem.getAgencia());
        mapValue.put("asiento   ".trim(), impressaoPassagem.getPoltrona());

        // Classe
        mapValue.put("clase     ".trim(), impressaoPassagem.getConfirmacaoVenda().getClaseCarro());

        // Nome do usuário de plataforma no momento da venda
        mapValue.put("cajero    ".trim(), impressaoPassagem.getUsuario());

        mapValue.put("boleto    ".trim(), impressaoPassagem.getConfirmacaoVenda().getNumeroPreImpresso());
        // empresa --- sempre em branco
        mapValue.put("empresa   ".trim(), "");
        mapValue.put("se anuncia".trim(), impressaoPassagem.getDestinoLugar());
        mapValue.put("descuento ".trim(), "");
        mapValue.put("plataforma".trim(), impressaoPassagem.getPlataforma());
        // moeda -- sempre em branco
        mapValue.put("moneda    ".trim(), "");
        // codtar holds the discount amount in BigDecimal.toString form rather than through
        // formata, so no layout format applies to it.
        mapValue.put("codtar    ".trim(), impressaoPassagem.getPDescontoValor() != null ? impressaoPassagem.getPDescontoValor().toString() : "");
        mapValue.put("nombre    ".trim(), impressaoPassagem.getNome());
        mapValue.put("documentoA".trim(), impressaoPassagem.getNumeroDocumento2());
        mapValue.put("documento ".trim(), impressaoPassagem.getNumeroDocumento());
        mapValue.put("documento2".trim(), "");
        // tipo documento --- TD
        mapValue.put("tipo docum".trim(), impressaoPassagem.getTipoDocumento());
        // tipo documentoA --- TD segundo documento
        mapValue.put("tipo doc A".trim(), impressaoPassagem.getTipoDocumento2());
        // (vazio) - Não TEMOS ESSE DADO
        mapValue.put("fecha nac ".trim(), "");
        // nacionalidade - Não TEMOS ESSE DADO
        mapValue.put("nacionalid".trim(), "");
        // pais residencia - Não TEMOS ESSE DADO
        mapValue.put("pais resid".trim(), "");
        // ocupacion - Não TEMOS ESSE DADO
        mapValue.put("ocupacion ".trim(), "");
        // sexo - Não TEMOS ESSE DADO
        mapValue.put("sexo      ".trim(), "");
        // estado civil - Não TEMOS ESSE DADO
        mapValue.put("estado civ".trim(), "");
        mapValue.put("".trim(), impressaoPassagem.getConfirmacaoVenda().getQuilometragemTrecho().toString());
        mapValue.put("".trim(), (fp1 != null && fp1.getCodigo() != null) ? fp1.getCodigo() : "");
        mapValue.put("".trim(), (fp2 != null && fp2.getCodigo() != null) ? fp2.getCodigo() : "");
        mapValue.put("".trim(), (fp1 != null && fp1.getDescricao() != null) ? fp1.getDescricao() : "");
        mapValue.put("".trim(), (fp2 != null && fp2.getDescricao() != null) ? fp2.getDescricao() : "");
        mapValue.put("bocf1     ".trim(), formata("bocf1", bocf1));
        mapValue.put("bocf2     ".trim(), formata("bocf2", bocf2));
        mapValue.put("boif1     ".trim(), formata("boif1", boif1));
        mapValue.put("boif2     ".trim(), formata("boif2", boif2));
        mapValue.put("boent1    ".trim(), (fp1 != null && fp1.getEntidade() != null) ? fp1.getEntidade() : "");
        mapValue.put("bosuc1    ".trim(), (fp1 != null && fp1.getAgencia() != null) ? fp1.getAgencia() : "");
        mapValue.put("bonca1    ".trim(), (fp1 != null && fp1.getNumeroDocumento() != null) ? fp1.getNumeroDocumento() : "");
        mapValue.put("boent2    ".trim(), (fp2 != null && fp2.getEntidade() != null) ? fp2.getEntidade() : "");
        mapValue.put("bosuc2    ".trim(), (fp2 != null && fp2.getAgencia() != null) ? fp2.getAgencia() : "");
        mapValue.put("bonca2    ".trim(), (fp2 != null && fp2.getNumeroDocumento() != null) ? fp2.getNumeroDocumento() : "");
        mapValue.put("subir em  ".trim(), impressaoPassagem.getOndeSobe());
        mapValue.put("tipo venda".trim(), impressaoPassagem.getTipoVenda());
        mapValue.put("claseam   ".trim(), impressaoPassagem.getClasseAmpliada());
        mapValue.put("bontra    ".trim(), impressaoPassagem.getConfirmacaoVenda().getNumeroTransacao()); // número
        // da
        // transação
        mapValue.put("".trim(), "");
        mapValue.put("se anuncia".trim(), impressaoPassagem.getDestinoLugar()); // campo
        // duplicado

        // mensagens do Idoso - sempre em branco
        mapValue.put("IDOSO_TXT1".trim(), "");
        mapValue.put("IDOSO_TXT2".trim(), "");
        mapValue.put("IDOSO_TXT3".trim(), "");

        mapValue.put("".trim(), impressaoPassagem.getTipoPassagem());
        // Weekday name of the travel date; diaSemana explains how the layout format picks short or
        // long names.
        mapValue.put("dia_semana".trim(), diaSemana("dia_semana", impressaoPassagem.getDataViagem()));

        // ICMS
        mapValue.put("ICMS Valor".trim(), getICMSValor(impressaoPassagem));

        // Dados do Serviço da Venda - FP1
        mapValue.put("scp.cartao".trim(), ""); // Número do cartão
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("scp.valor ".trim(), ""); // Valor FP1
        mapValue.put("scp.datval".trim(), ""); // Data Validade FP1
        mapValue.put("".trim(), "");
        mapValue.put("scp.bandei".trim(), ""); // Nome da Bandeira FP1
        mapValue.put("".trim(), "");
        mapValue.put("scp.filial".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("scp.client".trim(), ""); // Nome Cliente
        mapValue.put("scp.qtepar".trim(), ""); // Quantidade Parcela
        // Dados do Serviço da Venda - FP2
        mapValue.put("sc2.cartao".trim(), ""); // Número do cartão
        mapValue.put("".trim(), "");
        mapValue.put("sc2.valor ".trim(), ""); // Valor FP2
        mapValue.put("sc2.datval".trim(), ""); // Data Validade FP2
        mapValue.put("".trim(), "");
        mapValue.put("sc2.bandei".trim(), ""); // Nome da Bandeira FP2
        mapValue.put("".trim(), "");
        mapValue.put("sc2.filial".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("sc2.tran  ".trim(), "");
        mapValue.put("sc2.client".trim(), ""); // Nome Cliente
        mapValue.put("sc2.qtepar".trim(), ""); // Quantidade Parcela

        mapValue.put("Cliente   ".trim(), "");

        mapValue.put("FP1 Troca ".trim(), "");
        mapValue.put("FP2 Troca ".trim(), "");
        mapValue.put("BOES Troca".trim(), "");
        mapValue.put("BODA Troca".trim(), "");

        // Stores the percentage itself with a comma decimal separator, while ICMS Valor holds the
        // computed amount.
        mapValue.put("ICMS      ".trim(), getICMSFormatado(impressaoPassagem.getConfirmacaoVenda().getPercentualICMS()));
        // Agente Nome Completo
        mapValue.put("AGENOM    ".trim(), "");
        mapValue.put("ADIDE     ".trim(), "");

        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("pagocon   ".trim(), "");

        mapValue.put("".trim(), "");
        mapValue.put("msgsenha  ".trim(), "");
        mapValue.put("p_ooesta  ".trim(), "");
        mapValue.put("SeguroW2  ".trim(), "");
        mapValue.put("endereco3 ".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("".trim(), "");
        mapValue.put("@boleto_g ".trim(), "");
        mapValue.put("@boleto   ".trim(), "");
        mapValue.put("".trim(), "");

        mapValue.put("".trim(), impressaoPassagem.getNomeEmpresa());
        mapValue.put("".trim(), impressaoPassagem.getCnpjEmpresa());
        mapValue.put("endereco1 ".trim(), impressaoPassagem.getEndEmpresa1());
        mapValue.put("endereco2 ".trim(), impressaoPassagem.getEndEmpresa2());
        mapValue.put("".trim(), impressaoPassagem.getSacEmpresa());

        // Line prefix and line detail fields are written unless the modalidade equals
        // Modalidade.VendaAberto's code and D2D42 is empty. In that case these keys are not set by
        // this call.
        if (!(impressaoPassagem.getModalidade().equals(Modalidade.VendaAberto.getCodigo())) || !impressaoPassagem.getD2D42().equals("")) {

            String p_lmdet3 = impressaoPassagem.getConfirmacaoVenda().getDetalheLinha3();
            p_lmdet3 = Utilerias.formatRightCaracter(p_lmdet3, 48, " ");

            mapValue.put("prefixo   ".trim(), impressaoPassagem.getConfirmacaoVenda().getPrefixoLinha());
            mapValue.put("aux_prefix".trim(), p_lmdet3.substring(0, 4));
            mapValue.put("au8_prefix".trim(), Utilerias.Mid(p_lmdet3, 40, 8));
            mapValue.put("linea des ".trim(), impressaoPassagem.getConfirmacaoVenda().getDescricaoLinha());
            mapValue.put("linea det2".trim(), impressaoPassagem.getConfirmacaoVenda().getDetalheLinha2());
            mapValue.put("linea det3".trim(), p_lmdet3);
        }

        mapValue.put("".trim(), impressaoPassagem.getCoo());
        mapValue.put("".trim(), impressaoPassagem.getCcf());

        mapValue.put("serie     ".trim(), impressaoPassagem.getSerie()); // Série
        mapValue.put("subSerie  ".trim(), impressaoPassagem.getSubSerie()); // SubSérie
        mapValue.put("".trim(), impressaoPassagem.getMd5ImpFiscal());

        // A non-empty CODIGOBARR is also appended after the text rows by definirSaidaImpressao.
        mapValue.put("CODIGOBARR".trim(), impressaoPassagem.getCodigoBarras2D()); // código
        // de
        // barras

        if ((logger != null) && logger.isDebugEnabled()) {

            // At debug level every key and value is logged, including the passenger name and
            // document numbers.
            mapValue.forEach((k, v) -> {
                logger.debug(k + "=" + v);
            });
        }

    }

    /**
     * Null or zero gives 0,00. Otherwise it formats two decimals with DecimalFormat in the default
     * locale and turns any dot into a comma: 12.5 gives 12.50 and then 12,50.
     */
    private String getICMSFormatado(final Double percentualICMS) {
        if ((percentualICMS == null) || (percentualICMS == 0d)) {
            return "0,00";
        }
        return new DecimalFormat("0.00").format(percentualICMS).replaceAll("\\.", ",");
    }

    /**
     * Computes the ICMS amount as a percentage of the fare, optionally widened by tax and toll.
     * The rate applies only when percentualICMS is non-null and manterValorICMS is true; otherwise
     * it is zero and the result is 0.00.
     */
    private String getICMSValor(final ImpressaoPassagemVO impressaoPassagem) {

        final Double percentualICMS = impressaoPassagem.getConfirmacaoVenda().getPercentualICMS();
        final Boolean atribuirICMSTaxa = impressaoPassagem.getConfirmacaoVenda().getAtribuirICMSTaxa();
        final Boolean atribuirICMSPedagio = impressaoPassagem.getConfirmacaoVenda().getAtribuirICMSPedagio();
        final Boolean manterValorICMS = impressaoPassagem.getConfirmacaoVenda().getManterValorICMS();

        final BigDecimal icms = ((percentualICMS != null) && manterValorICMS) ? BigDecimal.valueOf(percentualICMS.doubleValue()) : BigDecimal.ZERO;

        final BigDecimal tarifa = impressaoPassagem.getPTarifa();
        final BigDecimal taxa = impressaoPassagem.getPTaxa();
        final BigDecimal pedagio = impressaoPassagem.getPPedagio();

        BigDecimal retorno = (tarifa != null) ? tarifa : BigDecimal.ZERO;

        // Tax and toll join the base only when their own flag is set and the rate is positive.
        if (atribuirICMSTaxa && (icms.compareTo(BigDecimal.ZERO) > 0)) {
            retorno = somaBigDecimal(retorno, taxa);
        }

        if (atribuirICMSPedagio && (icms.compareTo(BigDecimal.ZERO) > 0)) {
            retorno = somaBigDecimal(retorno, pedagio);
        }

        // somaBigDecimal turns a zero total into null, so it is mapped back to zero before
        // multiplying.
        retorno = (retorno != null) ? retorno : BigDecimal.ZERO;

        // This divide overload takes a rounding mode, not a scale: 6 is ROUND_HALF_EVEN, and the
        // result keeps the product's scale. For example, fare 100.00 plus tax 5.00 at rate 12.0
        // gives 1260.000, which divided by 100.00 is 12.600 and prints as 12.60.
        retorno = retorno.multiply(icms).divide(new BigDecimal("100.00"), 6);

        return new DecimalFormat("0.00").format(retorno);
    }

    /**
     * The default pattern is ddd unless the layout item for codigo has a non-blank format. The
     * pattern is trimmed and upper-cased. Under 3 characters becomes EEE (short weekday name),
     * over 4 becomes EEEE (full name), and 3 or 4 characters are used as they are. A null travel
     * date formats the current date.
     */
    private String diaSemana(final String codigo, final Calendar dataViagem) {
        String formato = "ddd";
        final int idx = ((this.layout == null) ? -1 : this.layout.getItens().indexOf(new ItemLayout(codigo)));
        if (idx > -1) {
            final ItemLayout layout = this.layout.getItens().get(idx);
            if ((layout.getFormato() != null) && !layout.getFormato().trim().isEmpty()) {
                formato = layout.getFormato().trim();
            }
        }

        formato = formato.trim().toUpperCase().replace("", "");
        if (formato.length() < 3) {
            formato = "EEE";
        } else if (formato.length() > 4) {
            formato = "EEEE";
        }
        return new SimpleDateFormat(formato).format((dataViagem != null) ? dataViagem.getTime() : new Date());
    }

    // Se o valor for nulo, se transforma em ZERO mesmo
    private String formata(final String codigo, final Double valor) {
        // A null Double becomes zero, so it prints as a formatted zero such as 0.00, unlike the
        // BigDecimal overload, which prints an empty string.
        BigDecimal v = BigDecimal.ZERO;
        if (valor != null) {
            v = BigDecimal.valueOf(valor.doubleValue());
        }

        return formata(codigo, v);
    }

    // Se o valor for nulo, retorna string vazia.
    private String formata(final String codigo, final BigDecimal valor) {

        if (valor == null) {
            return "";
        }

        String formato = "0.00";
        // Uses the first layout item equal to new ItemLayout(codigo), so matching depends on
        // ItemLayout.equals; a non-blank format there replaces 0.00. DecimalFormat uses the
        // default locale's separators.
        final int idx = ((this.layout == null) ? -1 : this.layout.getItens().indexOf(new ItemLayout(codigo)));
        if (idx > -1) {
            final ItemLayout layout = this.layout.getItens().get(idx);
            if ((layout.getFormato() != null) && !layout.getFormato().trim().isEmpty()) {
                formato = layout.getFormato().trim();
            }
        }
        return new DecimalFormat(formato).format(valor);
    }

    // Se o valor for nulo, retorna string vazia.
    private String formata(final String codigo, final Calendar cal) {
        if (cal == null) {
            return "";
        }
        String formato = "dd/MM/yyyy";

        // Same format lookup as for amounts, but a layout format here must be a SimpleDateFormat
        // pattern; an invalid one makes the constructor throw IllegalArgumentException.
        final int idx = ((this.layout == null) ? -1 : this.layout.getItens().indexOf(new ItemLayout(codigo)));
        if (idx > -1) {
            final ItemLayout layout = this.layout.getItens().get(idx);
            if ((layout.getFormato() != null) && !layout.getFormato().trim().isEmpty()) {
                formato = layout.getFormato().trim();
            }
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(formato);

        return sdf.format(cal.getTime());
    }

    /**
     * Parses the layout text file. The first non-blank line is a header with the page box, and
     * each later non-blank line becomes one item read from fixed columns with Utilerias.Mid.
     */
    private void definirLayOut() throws IOException {
        String linha = null;
        boolean header = false;

        layout = new Layout();

        logger.info("ARQUIVO IMPRESSAO: " + arquivoLayout.getAbsolutePath());

        final BufferedReader bufferedReader = new BufferedReader(new FileReader(arquivoLayout));
        while ((linha = bufferedReader.readLine()) != null) {
            if (linha.trim().isEmpty()) {
                continue;
            }

            // Short lines are padded to 80 characters so every fixed-column read stays inside the
            // line.
            linha = (linha.length() < 80) ? (linha = (linha + Strings.repeat(" ", 80 - linha.length()))) : linha;

            if (!header) {
                // Header values at columns 11, 18, 25 and 31 are multiplied by 567 and divided by
                // 10, so 10 becomes 567.0. A non-numeric header throws NumberFormatException,
                // which leaves imprimir uncaught.
                layout.setLeft(Double.valueOf(Utilerias.Mid(linha, 11, 6)) * 567 / 10);
                layout.setTop(Double.valueOf(Utilerias.Mid(linha, 18, 6)) * 567 / 10);
                layout.setHeight(Double.valueOf(Utilerias.Mid(linha, 25, 5)) * 567 / 10);
                layout.setWidth(Double.valueOf(Utilerias.Mid(linha, 31, 5)) * 567 / 10);
                header = true;
                continue;
            }
            // Items use fixed columns: code in 1-10, X at 11 and Y at 18 (6 wide), font size at 37
            // (2 wide) and text from 40 (40 wide). The format is read from the same column 40 with
            // width 14, so an item's text and format share their first characters.
            final String codigo = Utilerias.Mid(linha, 1, 10).trim();
            final String texto = Utilerias.Mid(linha, 40, 40).trim();
            final String formato = Utilerias.Mid(linha, 40, 14).trim();

            Integer tamanhoFonte = 8;
            Integer posicaoX = 0;
            Integer posicaoY = 0;

            // An unparsable font size or position keeps its default of 8, 0 or 0 instead of
            // failing the print.
            try {
                tamanhoFonte = Integer.valueOf(Utilerias.Mid(linha, 37, 2));
            } catch (final Exception e) {
            }
            try {
                posicaoX = Integer.valueOf(Utilerias.Mid(linha, 11, 6));
            } catch (final Exception e) {
            }
            try {
                posicaoY = Integer.valueOf(Utilerias.Mid(linha, 18, 6));
            } catch (final Exception e) {
            }

            layout.getItens().add(new ItemLayout(codigo, texto, formato, tamanhoFonte, posicaoX, posicaoY));

        }

        bufferedReader.close();
    }

    /**
     * Converts millimetres to pixels at the screen DPI: 25.4 mm at 96 dpi gives 96.0.
     */
    public double getMMtoPX(final double mm) {
        return ((mm / IN2MM) * resolucao);
    }

    /**
     * Replaces each item's code with the text to print. That is the mapValue entry for the code,
     * or the item's static text when the code is blank or its value is null or blank. After this
     * step getCodigo holds output text, not the code.
     */
    private void montarLayOut() {

        // ORGANIZAÇÃO
        for (final ItemLayout item : layout.getItens()) {

            String descricao = item.getCodigo();

            // SE TIVER O CODIGO, BUSCA O VALOR DA VARIAVEL
            if ((descricao != null) && !descricao.trim().isEmpty()) {
                descricao = mapValue.get(descricao);
            }

            // SE FOR VAZIO É PORQUE É UMA STRING ESTATICA
            if ((descricao == null) || descricao.trim().isEmpty()) {
                descricao = item.getTexto();
            }

            if (descricao.isEmpty()) {
            }

            item.setCodigo(descricao);

            // For screen output, positions are taken as millimetres and converted to whole pixels,
            // truncated by the int cast. Printer output keeps the raw values for row and column
            // mapping.
            if (impressora.equals(PANTALLA)) {
                item.setPosicaoX((int) getMMtoPX(item.getPosicaoX().intValue()));
                item.setPosicaoY((int) getMMtoPX(item.getPosicaoY().intValue()));
            }

        }
    }

    /**
     * Sends the text rendering as one document with one copy to the service resolved in
     * definirImpressoraLayout; print must be non-null here.
     */
    private void imprimirDireto() throws PrintException, IOException {

        final StringBuilder dadosImprimir = definirSaidaImpressao();

        final DocPrintJob dpj = print.createPrintJob();
        // Each replaceAll pass halves runs of blank lines, so three passes turn 8 consecutive
        // newlines into 4, then 2, then 1; longer runs keep some blank lines.
        final String toImprimir = dadosImprimir.toString().replaceAll("\n\n", "\n").replaceAll("\n\n", "\n").replaceAll("\n\n", "\n");
        // getBytes uses the platform default charset, and the AUTOSENSE flavor leaves the print
        // service to detect the data type.
        final InputStream stream = new ByteArrayInputStream(toImprimir.getBytes());

        final DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

        final PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        pras.add(new Copies(1));

        final Doc doc = new SimpleDoc(stream, flavor, null);
        dpj.print(doc, pras);

        try {
            // Blocks the caller for one second after the job is submitted; an interrupt is only
            // printed and the thread's interrupt flag is not restored.
            Thread.sleep(1000);
        } catch (final InterruptedException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Builds the screen event from the layout. Width and height are the scaled header values
     * divided by 15, left and top are passed as stored, and the items carry the pixel positions
     * set by montarLayOut.
     */
    private void exibirPantalla() {

        final double width = (layout.getWidth()) / 15;
        final double heigth = (layout.getHeight()) / 15;

        final RelatorioPassagemEvent event = new RelatorioPassagemEvent();
        event.setWidth(width);
        event.setHeight(heigth);
        event.setLeft(layout.getLeft());
        event.setTop(layout.getTop());
        event.setItens(layout.getItens());

        try {
            // The event is fired through RJExecuterService.executeFutureFXNoReturn rather than
            // directly; a failure here is printed and not reported to the caller.
            RJExecuterService.executeFutureFXNoReturn(() -> chamarEvento(event));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires the layout to the screen listeners first, then an empty confirmation string; the Void
     * return fits the lambda used by exibirPantalla.
     */
    public Void chamarEvento(final RelatorioPassagemEvent event) {
        relatorioEvent.fire(event);
        confirmacaoEvent.fire("");
        return null;
    }

    /**
     * Turns the layout into fixed text rows. Each item's Y becomes a row number through getLimites
     * and getLinha, and X is used directly as a column. Rows run from 1 to the row of the layout
     * height, each collecting the items on it. A non-empty CODIGOBARR value is appended after the
     * rows with a NUL character and a newline.
     */
    private StringBuilder definirSaidaImpressao() {
        final StringBuilder saida = new StringBuilder("");

        final List<Integer> limites = getLimites();

        for (final ItemLayout item : layout.getItens()) {

            final int linha = getLinha(limites, item.getPosicaoY());

            final int coluna = getColuna(item.getPosicaoX());

            // Positions are overwritten in the layout's own items, so this rendering can run only
            // once per parsed layout.
            item.setPosicaoY(linha);
            item.setPosicaoX(coluna);
        }

        // ORDENAÇÃO
        Collections.sort(layout.getItens(), (item1, item2) -> {
            final String s1 = String.format("", item1.getPosicaoY()) + String.format("", item1.getPosicaoX());
            final String s2 = String.format("", item2.getPosicaoY()) + String.format("", item2.getPosicaoX());
            return s1.compareTo(s2);
        });

        // Height is the header value already multiplied by 56.7. A header height of 10 becomes
        // 567, beyond the last limit of 247, so rows 1 to 52 are emitted.
        final int linhaLimite = getLinha(limites, layout.getHeight().intValue());

        String info = "";
        logger.info("INICIO BILHETE");

        for (int linha = 1; linha <= linhaLimite; linha++) {
            info = "";

            // The inner loop stops at the first item below the current row, so it relies on the
            // items being ordered by row.
            for (final ItemLayout item : layout.getItens()) {
                if (item.getPosicaoY().intValue() == linha) {
                    final int coluna = item.getPosicaoX();

                    info += String.format("%1$-" + (coluna + 1) + "", " ");

                    if (coluna > 0) {
                        info = info.substring(0, coluna - 1);
                    }
                    info += (item.getCodigo());

                } else if (item.getPosicaoY().intValue() > linha) {
                    break;
                }
            }

            saida.append(info + "\n");
            logger.info(String.format("", linha) + " :: " + info);

        }

        logger.info("FINAL BILHETE");

        final String comandoGuilhotina = "";

        // Codigo de Barras
        if ((mapValue.get("CODIGOBARR") != null) && !mapValue.get("CODIGOBARR").isEmpty()) {
            final String tipo = "";

            final String codigoBarra = "" + mapValue.get("CODIGOBARR") + '\0' + "\n";
            return saida.append(codigoBarra);

        }
        return saida;
    }

    /**
     * Builds 51 row boundaries on the Y scale. They step by 4 from 5 with one extra unit at 21 (5,
     * 9, 13, 17, 22, ... 42), then by 5 after 42 (47, 52, ...) up to 247.
     */
    private List<Integer> getLimites() {
        final List<Integer> lista = new ArrayList<Integer>(0);

        int val = 1;

        for (int i = 0; i <= 50; i++) {
            val += 4;

            if ((val == 21) || (val > 42)) {
                val++;
            }
            lista.add(Integer.valueOf(val));
        }

        return lista;
    }

    /**
     * Returns one more than the index of the first limit that is at least posicaoY, so rows start
     * at 2. Y 3 gives row 2, Y 10 gives row 4 (it passes 5 and 9 and stops at 13), and Y above 247
     * gives row 52; posicaoY must be non-null.
     */
    private int getLinha(final List<Integer> limites, final Integer posicaoY) {

        int posicao = 1;

        for (final Integer limite : limites) {
            posicao++;

            if (posicaoY.intValue() <= limite.intValue()) {
                break;
            }
        }

        return posicao;

    }

    private int getColuna(final Integer posicaoX) {
        return posicaoX;
    }
}
