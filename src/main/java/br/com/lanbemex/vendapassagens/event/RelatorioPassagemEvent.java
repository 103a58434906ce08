/*
 * Carries a laid-out ticket to the screen preview; it only holds what callers set.
 */
package br.com.lanbemex.vendapassagens.event;

import java.util.List;

import br.com.lanbemex.vendapassagens.layout.ItemLayout;

/** A ticket laid out for the screen preview: window position and size and the placed items. */
public class RelatorioPassagemEvent {

	/**
	 * All four bounds are boxed and stay null until set, so readers must handle a missing position
	 * or size.
	 */
	private Double left;
	private Double top;
	private Double height;
	private Double width;
	private List<ItemLayout> itens;

	public Double getLeft() { return left; }
	public void setLeft(Double left) { this.left = left; }
	public Double getTop() { return top; }
	public void setTop(Double top) { this.top = top; }
	public Double getHeight() { return height; }
	public void setHeight(Double height) { this.height = height; }
	public Double getWidth() { return width; }
	public void setWidth(Double width) { this.width = width; }
	public List<ItemLayout> getItens() { return itens; }
	/**
	 * Stores the caller's list itself, so later changes to it show here.
	 */
	public void setItens(List<ItemLayout> itens) { this.itens = itens; }
}
