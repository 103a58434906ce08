/*
 * Holds one TEF configuration that is set entirely in the constructor and read through getters,
 * with no way to change it afterwards.
 */
package br.com.lanbemex.service.domain.vo;

/** TEF (card terminal, SiTef) configuration of a group and company. */
public class ConfiguracaoTEFVO {

	private final String grupo;
	private final String empresa;
	private final Integer empresaTef;
	private final Integer filial;
	private final Integer pdv;
	private final boolean pinpad;
	private final boolean imprimeCupom;
	private final String servidorIP;

	/**
	 * Takes imprimeCupom before pinpad, the reverse of the field order. The two booleans must be
	 * passed in this order or the flags end up swapped.
	 */
	public ConfiguracaoTEFVO(String grupo, String empresa, Integer empresaTef, Integer filial, Integer pdv,
			boolean imprimeCupom, boolean pinpad, String servidorIP) {
		this.grupo = grupo;
		this.empresa = empresa;
		this.empresaTef = empresaTef;
		this.filial = filial;
		this.pdv = pdv;
		this.pinpad = pinpad;
		this.imprimeCupom = imprimeCupom;
		this.servidorIP = servidorIP;
	}

	public String getGrupo() { return grupo; }
	public String getEmpresa() { return empresa; }
	public Integer getEmpresaTef() { return empresaTef; }
	public Integer getFilial() { return filial; }
	public Integer getPdv() { return pdv; }
	/**
	 * These boolean values are read through getX, not isX.
	 */
	public boolean getPinpad() { return pinpad; }
	public boolean getImprimeCupom() { return imprimeCupom; }
	public String getServidorIP() { return servidorIP; }
}
