package br.com.lanbemex.configuracao.service;

import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.util.cache.db.CacheDB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The terminal's local configuration, kept in the local database.
 */
@Singleton
public class ConfiguracaoService {

	private static final String GRUPO = "CONFIG";

	@Inject
	private CacheDB db;

	public ConfiguracaoVO lerConfiguracao() throws SQLException {
		ConfiguracaoVO configuracao = new ConfiguracaoVO();
		db.ler(GRUPO, configuracao);
		return configuracao;
	}

	public Future<ConfiguracaoVO> getConfiguracaoLocal() throws SQLException {
		return new AsyncFutureResult<>(lerConfiguracao());
	}

	public void salvarConfiguracaoLocal(ConfiguracaoVO configuracaoVO) throws SQLException {
		db.gravar(GRUPO, configuracaoVO);
	}

	/**
	 * Imports the configuration file of the former VB program: "chave=valor" lines whose keys are
	 * the setting names (e.g. hostRemoto=localhost, usaCentralEmissao=S), in any case. Other
	 * lines ([sections], ; comments) and unknown keys are skipped; missing keys keep their value.
	 */
	public void migrarDoVB(File arquivo) throws SQLException, IOException {
		// Keys are case-insensitive, so HOSTREMOTO and hostRemoto are the same key; a key seen
		// again keeps its last value.
		Map<String, String> valores = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		// ISO-8859-1 maps every byte to a char, so reading never fails on the file's encoding.
		for (String linha : Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1)) {
			int i = linha.indexOf('=');
			// i > 0 skips lines with no '=' or an empty key. Lines starting with ';' or '#' are
			// comments even when they contain '='.
			if (i > 0 && !linha.startsWith(";") && !linha.startsWith("#")) {
				// Only the first '=' splits, so a value may contain '=': " a = b=c " gives key "a"
				// and value "b=c".
				valores.put(linha.substring(0, i).trim(), linha.substring(i + 1).trim());
			}
		}
		// The stored settings are read first, so keys absent from the file keep their current
		// value.
		ConfiguracaoVO configuracao = lerConfiguracao();
		CacheDB.aplicar(configuracao, valores);
		salvarConfiguracaoLocal(configuracao);
	}
}
