/*
 * Loads the Central de Emissão settings from configuracoes/ce.properties under the application
 * home and exposes them as a ConfiguracaoCentralEmissaoVO. carregarConfiguracoes must run before
 * getConfiguracaoCentralEmissaoVO, which returns null until a load succeeds. After a successful
 * load, the carregou flag makes later calls return false without rereading the file. The injected
 * file utilities supply the home directory and the path separator used to build the path.
 */
package br.com.lanbemex.centralemissao.util;

import br.com.lanbemex.cdi.event.InitialExceptionEvent;
import br.com.lanbemex.centralemissao.vo.ConfiguracaoCentralEmissaoVO;
import br.com.lanbemex.utils.files.SystemFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Configurações de entrada/saída
 *
 */
@Singleton
public class CEConfigSingleton {
	private final Logger log = LogManager.getLogger(this.getClass());

	/**
	 * Set only after a successful read, so a failed load can be retried on the next call.
	 */
	private Boolean carregou = Boolean.FALSE;

	@Inject
	private SystemFileUtils systemFileUtils;

	@Inject
	@InitialExceptionEvent
	private Event<Throwable> eventTrataException;

	private ConfiguracaoCentralEmissaoVO configuracaoCentralEmissaoVO;

	/**
	 * Verifica se achou o arquivo de configuração do CE e se foi possível ler.
	 */
	public boolean carregarConfiguracoes() {
		// A repeated call returns false even though the settings are loaded, so callers test the
		// VO for null rather than this result.
		if (carregou)
			return false;

		// The path is home, separator, configuracoes and separator; with home /app and separator /
		// the file becomes /app/configuracoes/ce.properties.
		String enderecoDirConfiguracao = systemFileUtils.getHomeApp() + systemFileUtils.getFilePathSeparator() + "configuracoes" + systemFileUtils.getFilePathSeparator();
		String enderecoArqConfiguracao = enderecoDirConfiguracao + "ce.properties";

		log.info("Carregando as configuracoes");
		log.info("* Caminho: " + enderecoArqConfiguracao);

		List<String> allLinesFile;
		try {
			// Any failure here, such as a missing file or bytes that are not valid UTF-8, lands in
			// the catch and leaves carregou false. Keys absent from the file make the matching VO
			// fields null.
			allLinesFile = Files.readAllLines(Paths.get(enderecoArqConfiguracao));
			Properties properties = new Properties();
			properties.load(new StringReader(String.join("\n", allLinesFile)));

			configuracaoCentralEmissaoVO = new ConfiguracaoCentralEmissaoVO();
			configuracaoCentralEmissaoVO.setEnderecoServidorCE(properties.getProperty("ce.servidor.endereco"));
			configuracaoCentralEmissaoVO.setPortaServidorCE(properties.getProperty("ce.servidor.porta"));
			configuracaoCentralEmissaoVO.setEnderecoClienteCE(properties.getProperty("ce.cliente.endereco"));
			configuracaoCentralEmissaoVO.setPortaClienteCE(properties.getProperty("ce.cliente.porta"));
		} catch (Exception e) {
			log.error("Erro ao ler o arquivo de configuracao do CE. " + e.getMessage(), e);
			return false;
		}

		carregou = Boolean.TRUE;

		return true;
	}

	/**
	 * Writes the four ce.* keys with empty values. If the directory is missing and cannot be
	 * created, it returns without writing anything.
	 */
	private void gerarConfiguracaoPadrao(String enderecoDirConfiguracao, String enderecoArqConfiguracao) {
		File dir = new File(enderecoDirConfiguracao);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}

		try {
			Properties properties = new Properties();
			properties.setProperty("ce.servidor.endereco", "");
			properties.setProperty("ce.servidor.porta", "");
			properties.setProperty("ce.cliente.endereco", "");
			properties.setProperty("ce.cliente.porta", "");

			File file = new File(enderecoArqConfiguracao);
			FileOutputStream fileOut = new FileOutputStream(file);
			properties.store(fileOut, null);
			fileOut.close();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * @return the configuracaoCentralEmissaoVO
	 */
	public ConfiguracaoCentralEmissaoVO getConfiguracaoCentralEmissaoVO() {
		return configuracaoCentralEmissaoVO;
	}
}
