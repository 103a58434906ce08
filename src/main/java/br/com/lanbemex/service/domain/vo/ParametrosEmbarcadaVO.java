/*
 * Holds eight Boolean switches and one Integer seat value as wrapper types, so each can be null as
 * well as a value, and each is only stored and returned.
 */
package br.com.lanbemex.service.domain.vo;

/** Parameters sent to the on-board (embarcada) sales device. */
public class ParametrosEmbarcadaVO {

	/**
	 * Every field starts null; unboxing a null into boolean or int throws NullPointerException, so
	 * read these with a null check or a default such as Boolean.TRUE.equals(getExigeCPF()).
	 */
	private Boolean bloqueiaDispositivo;
	private Boolean cobraEmbarque;
	private Boolean exibeSeguroOpcional;
	private Boolean exigeCelular;
	private Boolean exigeCPF;
	private Boolean exigeNome;
	private Boolean exigeRG;
	private Boolean integraMoniitrip;
	/**
	 * An Integer, unlike the text seat fields of the other beans, so a seat typed as "05" would be
	 * held as 5.
	 */
	private Integer poltronaEmbarcada;

	public Boolean getBloqueiaDispositivo() { return bloqueiaDispositivo; }
	public void setBloqueiaDispositivo(Boolean bloqueiaDispositivo) { this.bloqueiaDispositivo = bloqueiaDispositivo; }
	public Boolean getCobraEmbarque() { return cobraEmbarque; }
	public void setCobraEmbarque(Boolean cobraEmbarque) { this.cobraEmbarque = cobraEmbarque; }
	public Boolean getExibeSeguroOpcional() { return exibeSeguroOpcional; }
	public void setExibeSeguroOpcional(Boolean exibeSeguroOpcional) { this.exibeSeguroOpcional = exibeSeguroOpcional; }
	public Boolean getExigeCelular() { return exigeCelular; }
	public void setExigeCelular(Boolean exigeCelular) { this.exigeCelular = exigeCelular; }
	public Boolean getExigeCPF() { return exigeCPF; }
	public void setExigeCPF(Boolean exigeCPF) { this.exigeCPF = exigeCPF; }
	public Boolean getExigeNome() { return exigeNome; }
	public void setExigeNome(Boolean exigeNome) { this.exigeNome = exigeNome; }
	public Boolean getExigeRG() { return exigeRG; }
	public void setExigeRG(Boolean exigeRG) { this.exigeRG = exigeRG; }
	public Boolean getIntegraMoniitrip() { return integraMoniitrip; }
	public void setIntegraMoniitrip(Boolean integraMoniitrip) { this.integraMoniitrip = integraMoniitrip; }
	public Integer getPoltronaEmbarcada() { return poltronaEmbarcada; }
	public void setPoltronaEmbarcada(Integer poltronaEmbarcada) { this.poltronaEmbarcada = poltronaEmbarcada; }
}
