package br.com.lanbemex.server.rest.dto;

import java.util.List;

/**
 * The fiscal printers registered on the application server.
 */
public class FiscalImpressoraDTOList {

	/**
	 * Has no setter or constructor argument; null until filled from outside.
	 */
	private List<FiscalImpressoraDTO> list;

	public List<FiscalImpressoraDTO> getList() {
		return list;
	}
}
