/*
 * Carries a passenger document as three strings given together to the constructor and changeable
 * afterwards through setters; no field is checked, so null or blank values pass through as given.
 */
package br.com.lanbemex.service.domain.vo;

/** Passenger document of a basket item: type, number and issuing country. */
public class DocumentoVOBean {

	private String tipo;
	private String documento;
	private String nacionalidade;

	public DocumentoVOBean(String tipo, String documento, String nacionalidade) {
		this.tipo = tipo;
		this.documento = documento;
		this.nacionalidade = nacionalidade;
	}

	public String getTipo() { return tipo; }
	public void setTipo(String tipo) { this.tipo = tipo; }
	public String getDocumento() { return documento; }
	public void setDocumento(String documento) { this.documento = documento; }
	public String getNacionalidade() { return nacionalidade; }
	public void setNacionalidade(String nacionalidade) { this.nacionalidade = nacionalidade; }
}
