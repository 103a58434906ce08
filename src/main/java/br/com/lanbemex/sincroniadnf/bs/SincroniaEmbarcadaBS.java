/*
 * Business service behind the on-board sales device sync. realizaSincronia refuses to run while
 * the device still has an open opening. Otherwise it updates or installs the app, sends services,
 * connections, prices and sale flags to the device, and prints the trip-opening document. That
 * document goes either through the central emission service, with its result pushed back to the
 * device, or to the local fiscal printer. Session configuration decides which path is used.
 * buscarServicos merges the services and connections listed for a printer serial, dropping the
 * services that a connection already covers.
 */
package br.com.lanbemex.sincroniadnf.bs;

import br.com.lanbemex.androidconnect.service.AndroidService;
import br.com.lanbemex.androidconnect.vo.TrechoEmbarcada;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import br.com.lanbemex.centralemissao.transporte.RetornoDocumentoInicioViagem;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.server.rest.dto.EmbarcadaAbstractDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDetalheDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.PrecoVigenteDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

public class SincroniaEmbarcadaBS {

    @Inject
    private EmbarcadaWS serviceEmbarcada;

    @Inject
    private AndroidService androidSync;

    @Inject
    private CtrlImpressaoFiscal ctrlImpressaoFiscal;

    @Inject
    private CentralEmissaoService centralEmissaoService;

    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    @Inject
    @CDILogger
    private Logger log;

    /**
     * Returns TRUE whenever it finishes; every failure shows up as an exception. The steps must
     * run in this order: the open-sales check comes before anything touches the device, and
     * printing uses the trechos that enviaDados returns.
     */
    public Boolean realizaSincronia(List<EmbarcadaServicoDTO> listaServico, List<EmbarcadaConexaoDTO> listaConexao,
            PrecoVigenteDTO tabelaPreco, Boolean cobraTaxaEmbarque, String MD5Impressora,
            String serieImpressora, Boolean exigeCPF, Boolean exigeRG, Boolean exigeNome,
            Boolean bloqueiaDispositivo, Integer poltronaFixa, Integer agencia, String grupo, Boolean exibeSeguroOpcional,
            Boolean integraMoniitrip, Boolean exigeCelular)
            throws ClassNotFoundException, SQLException, InterruptedException, ExecutionException, Exception {

        if (serviceEmbarcada.hasAberturaEmAberto(androidSync.getCodigoDispositivo())) {
            // Thrown before atualizaOuInstalaApp, so in this case the device app and its data are
            // left unchanged.
            throw new Exception("Há vendas em aberto");
        }

        androidSync.atualizaOuInstalaApp();

        List<TrechoEmbarcada> dados = androidSync.enviaDados(listaServico, listaConexao, tabelaPreco,
                cobraTaxaEmbarque, MD5Impressora, serieImpressora, exigeCPF, exigeRG, exigeNome,
                bloqueiaDispositivo, poltronaFixa, agencia, grupo, exibeSeguroOpcional, integraMoniitrip, exigeCelular);
        // Session configuration chooses between central emission printing and local fiscal
        // printing.
        if (dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
            ImpressoraFiscalCE impressoraFiscalCE = dadosSessao.getGlobal().getCentralEmissaoImpressoraFiscalCE();
            RetornoDocumentoInicioViagem retornoDocumentoInicioViagem =
                    centralEmissaoService.imprimeDocumentoInicioViagem(dados, listaServico, listaConexao,
                            impressoraFiscalCE, androidSync.getCodigoDispositivo());

            if (retornoDocumentoInicioViagem != null) {
                // Pushes the sync list returned by central emission back to the device.
                androidSync.atualizaDivAhve(retornoDocumentoInicioViagem.getListEmbarcadaSincronia());
            } else {
                // A null return is only logged: the device is not updated, and the method still
                // returns TRUE.
                log.info("ocorreu um erro ao abrir a div");
            }
        } else {
            // The local fiscal printer prints the opening from the same trechos and the same
            // service and connection lists that were sent to the device.
            ctrlImpressaoFiscal.imprimeAberturaDNF(dados, listaServico, listaConexao);
        }
        return Boolean.TRUE;
    }

    /**
     * Returns the services that are left first, then every connection. For example, services A, B
     * and C plus one connection whose details name B and C give A followed by that connection.
     */
    public List<EmbarcadaAbstractDTO> buscarServicos(String serieImpressora) throws RestServiceException {

        Collection<EmbarcadaConexaoDTO> listaConexao = serviceEmbarcada.buscarEmbarcadaConexao(serieImpressora);
        Collection<EmbarcadaServicoDTO> listaServicos = serviceEmbarcada.buscaEmbarcadaServico(serieImpressora);
        List<EmbarcadaAbstractDTO> lista = new ArrayList<EmbarcadaAbstractDTO>();

        for (Iterator<EmbarcadaConexaoDTO> iterator = listaConexao.iterator(); iterator.hasNext();) {
            EmbarcadaConexaoDTO dto = iterator.next();
            for (EmbarcadaConexaoDetalheDTO dtl : dto.getListEmbarcadaConexaoDetalheDTO()) {
                // Removes whatever element equals the detail's service, so a service reached
                // through a connection is not listed on its own as well.
                listaServicos.remove(dtl.getServico());
            }
        }
        lista.addAll(listaServicos);
        lista.addAll(listaConexao);
        return lista;
    }

}
