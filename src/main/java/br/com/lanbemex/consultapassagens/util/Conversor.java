/*
 * Builds a VendaPassagemVO for a ticket sale from the DadosPassagem returned by the service. It
 * copies passenger, trip and document fields, turns the service's text money fields into
 * BigDecimal, and turns its text flags into booleans by comparing them with S. Fields with no
 * source get fixed defaults: nulls, zero amounts, one outbound ticket and one installment. The
 * single static method keeps no state beyond a local date formatter, so each call returns a new
 * VO.
 */
package br.com.lanbemex.consultapassagens.util;

import br.com.lanbemex.service.domain.vo.VendaPassagemVO;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoDesconto;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 *
 * Conversor de objetos do serviço para objetos da camada de Apresentação
 *
 */
public class Conversor {

    /**
     * Converte os {@link DadosPassagem} em um {@link VendaPassagemVO} para ser
     * utilizado na venda de passagens
     */
    public static VendaPassagemVO dadosPassagemToVendaPassagemVO(DadosPassagem dadosPassagem) {
        // Formats the trip time as 24-hour hour and minute, e.g. 14:05. A new instance per call
        // means concurrent calls never share a SimpleDateFormat, which is not thread-safe.
        DateFormat df = new SimpleDateFormat("HH:mm");
        VendaPassagemVO vendaPassagemVO = new VendaPassagemVO();
        // The agency arrives as text; parseInt throws NumberFormatException if it is empty or not
        // a whole number, and that aborts the whole conversion.
        vendaPassagemVO.setAgencia(Integer.parseInt(dadosPassagem.getFxAgenciaImp()));
        vendaPassagemVO.setCategoria(dadosPassagem.getCategoriaVO());
        vendaPassagemVO.setCodigoCliente(dadosPassagem.getFxCodCliente());
        vendaPassagemVO.setConfirmacaoVendaReservaPassagem(null);
        vendaPassagemVO.setDadosPassagem(dadosPassagem);
        vendaPassagemVO.setDataNascimento(null);
        vendaPassagemVO.setDataViagem(dadosPassagem.getFxDataViagemCal());
        // Origin and destination are stored as the string form of their codes; a null destination
        // or code throws NullPointerException here.
        vendaPassagemVO.setDestino(dadosPassagem.getDestino().getCodigo().toString());
        vendaPassagemVO.setDestinoLugar(null);
        vendaPassagemVO.setDinheiroRecebido(0.0d);
        vendaPassagemVO.setEmail(null);
        vendaPassagemVO.setEstadoCivil(null);
        vendaPassagemVO.setFp1(dadosPassagem.getTransacaoFormaPagamento1());
        vendaPassagemVO.setFp2(dadosPassagem.getTransacaoFormaPagamento2());
        vendaPassagemVO.setHoraViagem(df.format(dadosPassagem.getFxDataViagemCal().getTime()));
        // Case-insensitive here, so both s and S give true; the assignment near the end of the
        // method replaces this value.
        vendaPassagemVO.setImpressaoPosterior(dadosPassagem.getFxImpressaoPost().equalsIgnoreCase("S"));
        vendaPassagemVO.setInformacaoPagamento("");
        vendaPassagemVO.setJuros(0.0d);
        vendaPassagemVO.setLinha("");
        vendaPassagemVO.setLocalEmbarque(null);
        vendaPassagemVO.setLocalizador(null);
        // The assignment near the end replaces this with the ConfirmacaoReserva code, so the
        // ticket's modalidade is not what the caller receives.
        vendaPassagemVO.setModalidade(dadosPassagem.getModalidade().getTipo());
        vendaPassagemVO.setNacionalidade(dadosPassagem.getFxDoc4());
        vendaPassagemVO.setNome(dadosPassagem.getFxNome());
        vendaPassagemVO.setNomeEmpresa("");
        vendaPassagemVO.setNumeroDocumento(dadosPassagem.getFxDoc2());
        vendaPassagemVO.setNumeroDocumento2(dadosPassagem.getFxDoc3());
        vendaPassagemVO.setNumPassageiro(dadosPassagem.getFxNumero());
        vendaPassagemVO.setObrigatoriedade(null);
        vendaPassagemVO.setOcupacao(null);
        vendaPassagemVO.setOrigem(dadosPassagem.getOrigem().getCodigo().toString());
        vendaPassagemVO.setPagoSitef(false);
        vendaPassagemVO.setParaHora(null);
        vendaPassagemVO.setPAumentoValor(null);
        // Money fields come as text with a comma decimal separator; swapping it for a point lets
        // BigDecimal parse them, so 2,50 becomes 2.50. A value with both separators, such as
        // 1.234,56, becomes 1.234.56, and BigDecimal throws NumberFormatException on it, as it
        // does on an empty string.
        vendaPassagemVO.setPDescontoValor(new BigDecimal(dadosPassagem.getFxDescontoD().replaceAll(",", ".")));
        vendaPassagemVO.setPedirNome(false);
        vendaPassagemVO.setPercentualDesconto(dadosPassagem.getFxDescontoP().doubleValue());
        // Keeps only the text before the first slash: 12/13 gives 12, and a value with no slash is
        // kept whole.
        vendaPassagemVO.setPlataforma(dadosPassagem.getFxPlataforma1().split("/")[0]);
        vendaPassagemVO.setPlOutrasNominal(BigDecimal.ZERO);
        vendaPassagemVO.setPlTarifaNominal(new BigDecimal(dadosPassagem.getFxPreco().replaceAll(",", ".")));
        vendaPassagemVO.setPnOutrasNominal(BigDecimal.ZERO);
        vendaPassagemVO.setPnTarifaNominal(BigDecimal.ZERO);
        vendaPassagemVO.setTotalLPre(BigDecimal.ZERO);
        vendaPassagemVO.setPoltrona(dadosPassagem.getFxPoltrona());
        vendaPassagemVO.setPossuiSeguro(dadosPassagem.getFxPossuiSeguro().equalsIgnoreCase("S"));
        vendaPassagemVO.setPossuiSeguroOpcional(dadosPassagem.getFxPossuiSeguroOpcional().equalsIgnoreCase("S"));
        vendaPassagemVO.setPossuiTaxa(dadosPassagem.getFxPossuiTaxa().equalsIgnoreCase("S"));
        vendaPassagemVO.setPOutros(new BigDecimal(dadosPassagem.getFxOutros().replaceAll(",", ".")));
        vendaPassagemVO.setPPedagio(new BigDecimal(dadosPassagem.getFxPedagio().replaceAll(",", ".")));
        vendaPassagemVO.setPTaxa(new BigDecimal(dadosPassagem.getFxTaxa().replaceAll(",", ".")));
        vendaPassagemVO.setPSeguro(new BigDecimal(dadosPassagem.getFxSeguro().replaceAll(",", ".")));
        
        // The total is the nominal fare plus toll, other charges, fee and insurance, summed as
        // BigDecimal and only then turned into a double. For example, fare 50,00, toll 3,20,
        // others 0, fee 1,50 and insurance 2,30 give 57.0.
        vendaPassagemVO.setPreco(vendaPassagemVO.getPlTarifaNominal().add(vendaPassagemVO.getPPedagio())
                .add(vendaPassagemVO.getPOutros()).add(vendaPassagemVO.getPTaxa())
                .add(vendaPassagemVO.getPSeguro()).doubleValue());
        vendaPassagemVO.setPrecoIdaVolta(false);
        vendaPassagemVO.setPrecoNominal(false);
        vendaPassagemVO.setPrecoResolucao3450(0.0d);
        vendaPassagemVO.setPrefixo(dadosPassagem.getFxPrefixo1());
        vendaPassagemVO.setPTarifa(BigDecimal.ZERO);
        vendaPassagemVO.setQuantidadeIda(1);
        vendaPassagemVO.setQuantidadeParcelas(1);
        vendaPassagemVO.setQuantidadeVolta(0);
        vendaPassagemVO.setRemarcacao(false);
        vendaPassagemVO.setRetieneAsiento(false);
        vendaPassagemVO.setServico(dadosPassagem.getFxServico());
        vendaPassagemVO.setSexo(null);
        vendaPassagemVO.setTipoDesconto(TipoDesconto.Usuario);
        vendaPassagemVO.setTipoDocumento(dadosPassagem.getFxDoc1());
        vendaPassagemVO.setTipoDocumento2(null);
        vendaPassagemVO.setTipoVenda(TipoVenda.Venda);
        vendaPassagemVO.setTipoViagem("Nacional");
        vendaPassagemVO.setUsuario(dadosPassagem.getFxUsuario());
        vendaPassagemVO.setVencimentoReserva(null);
        vendaPassagemVO.setVencimentoReservaDriver(null);
        vendaPassagemVO.setVtores(null);
        // Final modalidade: replaces the value copied from the ticket earlier in the method.
        vendaPassagemVO.setModalidade(Modalidade.ConfirmacaoReserva.getCodigo());
        // Final impressaoPosterior, now an exact case-sensitive match. A lower-case s therefore
        // ends as false, even though the earlier check gave true.
        vendaPassagemVO.setImpressaoPosterior("S".equals(dadosPassagem.getFxImpressaoPost()));
        return vendaPassagemVO;
    }

}
