package br.com.lanbemex.vendapassagens.util.vo;

/**
 * Holder for the state of the optional insurance checkbox. All fields start null, including the
 * Boolean flags, so callers must not unbox them before they are set.
 */
public class RetornoSeguroOpcional {

	private String tpcScg;

	/**
	 * Boxed Boolean with no default; an unset value is null, not false.
	 */
	private Boolean chkSeguroOpcionalValor;

	private Boolean chkSeguroOpcionalVisivel;

	private String chkSeguroOpcionalTexto;

	private String chkSeguroOpcionalDica;

	/**
	 * @return the tpcScg
	 */
	public String getTpcScg() {
		return tpcScg;
	}

	/**
	 * @param tpcScg
	 *            the tpcScg to set
	 */
	public void setTpcScg(String tpcScg) {
		this.tpcScg = tpcScg;
	}

	/**
	 * @return the chkSeguroOpcionalValor
	 */
	public Boolean getChkSeguroOpcionalValor() {
		return chkSeguroOpcionalValor;
	}

	/**
	 * @param chkSeguroOpcionalValor
	 *            the chkSeguroOpcionalValor to se
	 */
	public void setChkSeguroOpcionalValor(Boolean chkSeguroOpcionalValor) {
		this.chkSeguroOpcionalValor = chkSeguroOpcionalValor;
	}

	/**
	 * @return the chkSeguroOpcionalVisivel
	 */
	public Boolean getChkSeguroOpcionalVisivel() {
		return chkSeguroOpcionalVisivel;
	}

	/**
	 * @param chkSeguroOpcionalVisivel
	 *            the chkSeguroOpcionalVisivel to se
	 */
	public void setChkSeguroOpcionalVisivel(Boolean chkSeguroOpcionalVisivel) {
		this.chkSeguroOpcionalVisivel = chkSeguroOpcionalVisivel;
	}

	/**
	 * @return the chkSeguroOpcionalTexto
	 */
	public String getChkSeguroOpcionalTexto() {
		return chkSeguroOpcionalTexto;
	}

	/**
	 * @param chkSeguroOpcionalTexto
	 *            the chkSeguroOpcionalTexto to se
	 */
	public void setChkSeguroOpcionalTexto(String chkSeguroOpcionalTexto) {
		this.chkSeguroOpcionalTexto = chkSeguroOpcionalTexto;
	}

	/**
	 * @return the chkSeguroOpcionalDica
	 */
	public String getChkSeguroOpcionalDica() {
		return chkSeguroOpcionalDica;
	}

	/**
	 * @param chkSeguroOpcionalDica
	 *            the chkSeguroOpcionalDica to se
	 */
	public void setChkSeguroOpcionalDica(String chkSeguroOpcionalDica) {
		this.chkSeguroOpcionalDica = chkSeguroOpcionalDica;
	}

}
