package br.com.lanbemex.vendapassagens.layout;

import java.util.Objects;

/**
 * One item of a ticket layout: the field code (replaced by its printed text when the ticket is
 * built), literal text, number format, font size and position. Items are equal by code, so a
 * layout is searched with new ItemLayout(codigo).
 */
public class ItemLayout {

	private String codigo;
	private String texto;
	private String formato;
	private Integer tamanhoFonte;
	private Integer posicaoX;
	private Integer posicaoY;

	/**
	 * Search key only; every other field stays null.
	 */
	public ItemLayout(String codigo) {
		this.codigo = codigo;
	}

	public ItemLayout(String codigo, String texto, String formato, Integer tamanhoFonte, Integer posicaoX,
			Integer posicaoY) {
		this.codigo = codigo;
		this.texto = texto;
		this.formato = formato;
		this.tamanhoFonte = tamanhoFonte;
		this.posicaoX = posicaoX;
		this.posicaoY = posicaoY;
	}

	public String getCodigo() { return codigo; }
	public void setCodigo(String codigo) { this.codigo = codigo; }
	public String getTexto() { return texto; }
	public String getFormato() { return formato; }
	public Integer getTamanhoFonte() { return tamanhoFonte; }
	public Integer getPosicaoX() { return posicaoX; }
	public void setPosicaoX(Integer posicaoX) { this.posicaoX = posicaoX; }
	public Integer getPosicaoY() { return posicaoY; }
	public void setPosicaoY(Integer posicaoY) { this.posicaoY = posicaoY; }

	@Override
	public boolean equals(Object o) {
		// Only codigo counts: items at different positions with one code are equal, and two null
		// codes are equal.
		return o instanceof ItemLayout && Objects.equals(codigo, ((ItemLayout) o).codigo);
	}

	@Override
	public int hashCode() {
		// Matches equals, so changing codigo of an item held in a hash set loses it there.
		return Objects.hashCode(codigo);
	}
}
