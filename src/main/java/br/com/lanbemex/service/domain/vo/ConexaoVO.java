package br.com.lanbemex.service.domain.vo;

import org.apache.commons.lang3.StringUtils;

/**
 * Connection trip sold in two legs: origin to the connection point on the chosen service, then
 * the connection point to the destination on the service named in the chosen service's comment.
 */
public class ConexaoVO {

	private static final String PREFIXO = "CNX SRV=";

	/** Current leg: 1 or 2; 0 when the service is not a connection. */
	private int idConexao;
	private Integer codOrigem;
	private Integer codDestino;
	private Integer codConexao;
	private Integer servicoTrexo1;
	private Integer servicoTrexo2;
	private Integer addDia;
	private final boolean[] vendido = new boolean[2];

	/**
	 * Reads a connection from a service comment laid out as "CNX SRV=" + 4-char second-leg
	 * service (9-12) + day offset (15) + 3-digit connection locality (17-19). Any other comment
	 * gives a non-connection (idConexao 0).
	 */
	public static ConexaoVO createInstanceFromComentarioServico(Integer servico, String comentario,
			Integer codOrigem, Integer codDestino) {
		ConexaoVO conexao = new ConexaoVO();
		// The comment needs at least 19 characters, because the last substring ends at index 19.
		if (StringUtils.startsWith(comentario, PREFIXO) && comentario.length() >= 19) {
			conexao.idConexao = 1;
			conexao.codOrigem = codOrigem;
			conexao.codDestino = codDestino;
			conexao.servicoTrexo1 = servico;
			// Integer.valueOf throws NumberFormatException on a blank or non-numeric field after
			// trim, and it is not caught here.
			conexao.servicoTrexo2 = Integer.valueOf(comentario.substring(8, 12).trim());
			conexao.addDia = Integer.valueOf(comentario.substring(14, 15).trim());
			// Example: "CNX SRV=1234  1 045" gives second leg 1234, day offset 1 and connection
			// locality 45.
			conexao.codConexao = Integer.valueOf(comentario.substring(16, 19).trim());
		}
		return conexao;
	}

	/** Marks the current leg as sold. */
	public void confirmarVendaTrechoAtual() {
		// idConexao must be 1 or 2. On a non-connection (0) the index is -1 and this throws
		// ArrayIndexOutOfBoundsException.
		vendido[idConexao - 1] = true;
	}

	/** Switches to the other leg. */
	public void trocarTrecho() {
		// Any value other than 1 becomes 1, so a non-connection also lands on leg 1.
		idConexao = idConexao == 1 ? 2 : 1;
	}

	public boolean vendaConcluida() {
		return vendido[0] && vendido[1];
	}

	/** The operator may switch legs only before either leg is sold. */
	public boolean podeTrocar() {
		return !vendido[0] && !vendido[1];
	}

	/** Starts a new sale of the connection from the first leg. */
	public void resetConexao() {
		idConexao = 1;
		vendido[0] = false;
		vendido[1] = false;
	}

	public int getIdConexao() { return idConexao; }
	public Integer getCodOrigem() { return codOrigem; }
	public Integer getCodDestino() { return codDestino; }
	public Integer getCodConexao() { return codConexao; }
	public Integer getServicoTrexo1() { return servicoTrexo1; }
	public Integer getServicoTrexo2() { return servicoTrexo2; }
	public Integer getAddDia() { return addDia; }
}
