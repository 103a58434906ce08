package br.com.lanbemex.centralemissao.comm;

import br.com.lanbemex.centralemissao.comm.controller.CtrlCanalECF;
import br.com.lanbemex.centralemissao.transporte.CupomFiscalEmbarque;
import br.com.lanbemex.centralemissao.transporte.ErroRequisicao;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

/**
 * Responsável pela Central de Emissão de Cupons Fiscais<br>
 * Faz conexões por portas TCP e escutam os comandos<br>
 * do PDV
 * 
 */
@Singleton
public class CanalECFServidor {
	@Inject
	@CDILogger
	private Logger log;

	@Inject
	private CtrlCanalECF ctrlCanalECF;

	private ServerSocket listener = null;
	private Socket socket = null;

	private Boolean executando = false;

	public CanalECFServidor() {
		this.executando = false;
	}

	/**
	 * Abre a conexão e fica aguardando os comandos.
	 * 
	 * @param porta
	 */
	public void iniciarComunicacao(Integer porta) {
		// Criar um ServerSocket com o numero da porta passado
		try {
			this.listener = new ServerSocket(porta);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		this.executando = true;
		// Ficar em loop aguardando as conexoes
		while (this.executando) {

			// Tentar aguardar uma conexao
			try {
				socket = listener.accept();
			} catch (IOException e) {
				socket = null;
			}

			// Verificar se o programa foi interrompido
			if (!this.executando)
				break;

			Object objeto = null;
			if (socket != null) {
				try {
					// Abrir os canais de escrita para envio de objetos
					ObjectOutputStream outputStream = new ObjectOutputStream(
							socket.getOutputStream());

					// Abrir o canal de leitura para recebimento de objetos
					ObjectInputStream inputStream = new ObjectInputStream(
							socket.getInputStream());
					// Only the program's own requests and the Java types they carry are read.
					inputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("br.com.lanbemex.**;java.lang.*;java.util.*;java.math.*;!*"));

					Object object = inputStream.readObject();

					String classe = object.getClass().toString();

					long tempo = System.currentTimeMillis();

					boolean controleInterno = false;
					if (object instanceof CupomFiscalEmbarque) {
						controleInterno = true;
					}
					// Processar o objeto
					try {
						objeto = this.ctrlCanalECF.processarObjeto(outputStream, object);
					} catch (Exception e) {
						if (e.getMessage() == null)
							objeto = new ErroRequisicao("Erro ao processar o objeto " + object.toString());
						else
							objeto = new ErroRequisicao(e.getMessage());
						log.error(e.getMessage(), e);
					}
					tempo = System.currentTimeMillis() - tempo;

					log.info(classe + " :: " + msToHourSecond(tempo));

					// Enviar o objeto de retorno
					if (!controleInterno) {
						outputStream.writeObject(objeto);
					}
				} catch (IOException | ClassNotFoundException e) {
					log.error(e.getMessage(), e);
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
						log.error(e.getMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * Finaliza a comunicacao
	 * 
	 */
	public void finalizarComunicacao() {
		this.executando = false;

		// Fechar o canal de comunicacao
		if (this.socket != null)
			try {
				this.socket.close();
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		// Fechar o ServerSocket
		if (this.listener != null)
			try {
				this.listener.close();
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
	}

	private String msToHourSecond(long ms) {
		long seg = (ms / 1000) % 60;
		long min = (ms / (60 * 1000)) % 60;
		long hor = (ms / (60 * 60 * 1000));

		return String.format("%03d:%02d:%02d", hor, min, seg);
	}
}
