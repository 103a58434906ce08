package br.com.lanbemex.util.impressao;

import bemajava.Bematech;

import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.utils.files.SystemFileUtils;

import com.lanbemex.srvp.comm.returns.transporte.ConfiguracaoVenda;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Fiscal-printing checks of the sale flow, and the text documents printed when the terminal has
 * no fiscal printer.
 */
public class FiscalUtils {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private Bematech bematech;

	@Inject
	private SystemFileUtils systemFileUtils;

	/** Whether the terminal's fiscal printer answers (always true for a terminal without one). */
	public boolean isImpressoraFiscalLigada() {
		if (!usaImpressoraFiscal()) {
			return true;
		}
		try {
			// Any runtime failure from the printer counts as not answering.
			return bematech.numeroSerie() != null;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Number the next ticket gets: the fiscal printer's next COO or, on a plain printer, the next
	 * number of the pre-printed stock set in Pré-impresso (0 when it is used up; 1 while none is set).
	 */
	public int getPasNBR() {
		if (usaImpressoraFiscal()) {
			// The next document takes the number after the last COO.
			return bematech.coo() + 1;
		}
		ConfiguracaoVenda estoque = dadosSessao.getGlobal().getConfiguracaoVenda();
		// With ultimaPassagem 500 and controle 20, the result is 481. A controle of 0 or less
		// gives 0.
		return estoque == null ? 1 : estoque.getControle() > 0 ? estoque.getUltimaPassagem() - estoque.getControle() + 1 : 0;
	}

	/** Writes a document as text under appHome/impressoes; returns its path. */
	public Path gravarDocumento(String titulo, List<String> linhas) throws IOException {
		Path dir = Paths.get(systemFileUtils.getHomeApp(), "impressoes");
		Files.createDirectories(dir);
		List<String> texto = new ArrayList<>();
		texto.add(titulo);
		texto.add(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
		texto.addAll(linhas);
		// Runs of non-word characters become "_", and a millisecond stamp keeps names apart. The
		// same title within the same millisecond overwrites the earlier file.
		return Files.write(dir.resolve(titulo.replaceAll("\\W+", "_") + "-" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".txt"),
				texto, StandardCharsets.UTF_8);
	}

	private boolean usaImpressoraFiscal() {
		// A null flag counts as having no fiscal printer.
		return Boolean.TRUE.equals(dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech());
	}
}
