package br.com.lanbemex.server.rest.dto;

import java.util.Date;
import java.util.Objects;

/**
 * A service (scheduled trip) enabled for onboard sale on a fiscal printer. Two DTOs with the same
 * service code are the same service.
 */
public class EmbarcadaServicoDTO extends EmbarcadaAbstractDTO {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String codigoServico;
	private Integer codigoLinha;
	private String codigoUsuario;
	private Date dataCadastro;
	private Date horaSaida;
	private int conexao;
	/**
	 * Whole printer, separate from the inherited fiscalImpressoraId; nothing here keeps the two in
	 * step.
	 */
	private FiscalImpressoraDTO fiscalImpressora;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Writes the same id as setId, from an int; both names fill one field.
	 */
	public void setEmbarcadaServicoId(int id) {
		this.id = id;
	}

	public String getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(String codigoServico) {
		this.codigoServico = codigoServico;
	}

	public Integer getCodigoLinha() {
		return codigoLinha;
	}

	public void setCodigoLinha(Integer codigoLinha) {
		this.codigoLinha = codigoLinha;
	}

	public String getCodigoUsuario() {
		return codigoUsuario;
	}

	public void setCodigoUsuario(String codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public Date getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(Date horaSaida) {
		this.horaSaida = horaSaida;
	}

	public void setConexao(int conexao) {
		this.conexao = conexao;
	}

	/** The printer the service is enabled on, as the server returns it inside a sync. */
	public FiscalImpressoraDTO getFiscalImpressora() {
		return fiscalImpressora;
	}

	@Override
	public boolean equals(Object o) {
		// Only codigoServico counts. Id, line and printer are ignored, and two DTOs with null
		// codes are equal.
		return o instanceof EmbarcadaServicoDTO && Objects.equals(codigoServico, ((EmbarcadaServicoDTO) o).codigoServico);
	}

	@Override
	public int hashCode() {
		// Hashes the same single field as equals, so sets and maps keep one entry per service
		// code.
		return Objects.hashCode(codigoServico);
	}
}
