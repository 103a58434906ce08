package br.com.lanbemex.vendapassagens.layout;

import java.util.ArrayList;
import java.util.List;

/** Ticket layout read from a layout .txt file: page position and size, and its items. */
public class Layout {

	private Double left;
	private Double top;
	private Double height;
	private Double width;
	/**
	 * There is no setter: callers fill the list returned by getItens directly, and it is never
	 * null.
	 */
	private final List<ItemLayout> itens = new ArrayList<>();

	/**
	 * Position and size stay null until set.
	 */
	public Double getLeft() { return left; }
	public void setLeft(Double left) { this.left = left; }
	public Double getTop() { return top; }
	public void setTop(Double top) { this.top = top; }
	public Double getHeight() { return height; }
	public void setHeight(Double height) { this.height = height; }
	public Double getWidth() { return width; }
	public void setWidth(Double width) { this.width = width; }
	public List<ItemLayout> getItens() { return itens; }
}
