/*
 * Holds one row of a cash-session movement listing as eight text fields, each set and read through
 * its own getter and setter, with no checks or conversions between them.
 */
package br.com.lanbemex.service.domain.vo;

/** One movement (sale, refund...) of the cash session, as listed on the session detail screen. */
public class DadosSessaoItemMovimentacaoVO {

	private String tipo;
	/**
	 * Date and price are kept as ready-made text, so sorting or summing rows needs parsing first;
	 * a new instance starts with every field null.
	 */
	private String data;
	private String origem;
	private String destino;
	private String servico;
	private String poltrona;
	private String preco;
	private String numPassagem;

	public String getTipo() { return tipo; }
	public void setTipo(String tipo) { this.tipo = tipo; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getOrigem() { return origem; }
	public void setOrigem(String origem) { this.origem = origem; }
	public String getDestino() { return destino; }
	public void setDestino(String destino) { this.destino = destino; }
	public String getServico() { return servico; }
	public void setServico(String servico) { this.servico = servico; }
	public String getPoltrona() { return poltrona; }
	public void setPoltrona(String poltrona) { this.poltrona = poltrona; }
	public String getPreco() { return preco; }
	public void setPreco(String preco) { this.preco = preco; }
	public String getNumPassagem() { return numPassagem; }
	public void setNumPassagem(String numPassagem) { this.numPassagem = numPassagem; }
}
