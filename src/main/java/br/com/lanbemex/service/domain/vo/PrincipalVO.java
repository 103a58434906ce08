/*
 * Holds the current trip search and selection: two stops, date, time, group and service number,
 * plus the chosen Servico and connection once one is picked. The constructors all run the
 * six-argument one, then add either the buscaPorServico flag or a connection. atualizar later
 * overwrites the selection in place and passes date, time and the chosen Servico through
 * setServicoVO, which takes the service number from that Servico.
 */
package br.com.lanbemex.service.domain.vo;

import java.time.LocalDate;
import java.time.LocalTime;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.Servico;

import br.com.lanbemex.model.basic.Grupo;

/** Trip search / selection of the main screen: stops, date, time, group and service. */
public class PrincipalVO {

	private Localidade destinoDe;
	private Localidade destinoPara;
	private LocalDate dataViagem;
	private LocalTime horarioViagem;
	private Grupo grupo;
	private Integer servico;
	private Integer linha;
	private String classe;
	private ConexaoVO conexao;
	private Servico servicoVO;
	private Boolean nextPage;
	/**
	 * Set only by the constructor that takes a boolean; with no setter, it stays false for every
	 * other way of building or updating the object.
	 */
	private boolean buscaPorServico;

	public PrincipalVO(Localidade destinoDe, Localidade destinoPara, LocalDate dataViagem, LocalTime horarioViagem,
			Grupo grupo, Integer servico) {
		this.destinoDe = destinoDe;
		this.destinoPara = destinoPara;
		this.dataViagem = dataViagem;
		this.horarioViagem = horarioViagem;
		this.grupo = grupo;
		this.servico = servico;
	}

	/** Search by service number (no stops needed). */
	public PrincipalVO(Localidade destinoDe, Localidade destinoPara, LocalDate dataViagem, LocalTime horarioViagem,
			Grupo grupo, Integer servico, boolean buscaPorServico) {
		this(destinoDe, destinoPara, dataViagem, horarioViagem, grupo, servico);
		this.buscaPorServico = buscaPorServico;
	}

	public PrincipalVO(Localidade destinoDe, Localidade destinoPara, LocalDate dataViagem, LocalTime horarioViagem,
			Grupo grupo, Integer servico, ConexaoVO conexao) {
		this(destinoDe, destinoPara, dataViagem, horarioViagem, grupo, servico);
		this.conexao = conexao;
	}

	/**
	 * All fields null and buscaPorServico false, a starting point before any search.
	 */
	public static PrincipalVO emptyInstance() {
		return new PrincipalVO(null, null, null, null, null, null);
	}

	/** Replaces the selection with a service chosen from the service list. */
	public void atualizar(Localidade destinoDe, Localidade destinoPara, LocalDate dataViagem, LocalTime horarioViagem,
			Grupo grupo, Servico servicoVO, ConexaoVO conexao) {
		this.destinoDe = destinoDe;
		this.destinoPara = destinoPara;
		this.grupo = grupo;
		// linha, classe and nextPage are left untouched, so values from an earlier search survive
		// unless set separately.
		this.conexao = conexao;
		setServicoVO(servicoVO, dataViagem, horarioViagem);
	}

	/** Selects a listed service, taking its number, date and departure time. */
	public void setServicoVO(Servico servicoVO, LocalDate dataViagem, LocalTime horarioViagem) {
		this.servicoVO = servicoVO;
		// servicoVO must not be null, since reading its number would throw NullPointerException;
		// the number replaces any servico given earlier, so a search for service 100 followed by
		// choosing a Servico numbered 205 leaves servico at 205.
		this.servico = servicoVO.getServico();
		this.dataViagem = dataViagem;
		this.horarioViagem = horarioViagem;
	}

	public Servico getServicoVO() { return servicoVO; }
	public boolean isBuscaPorServico() { return buscaPorServico; }

	public Localidade getDestinoDe() { return destinoDe; }
	public void setDestinoDe(Localidade destinoDe) { this.destinoDe = destinoDe; }
	public Localidade getDestinoPara() { return destinoPara; }
	public void setDestinoPara(Localidade destinoPara) { this.destinoPara = destinoPara; }
	public LocalDate getDataViagem() { return dataViagem; }
	public void setDataViagem(LocalDate dataViagem) { this.dataViagem = dataViagem; }
	public LocalTime getHorarioViagem() { return horarioViagem; }
	public void setHorarioViagem(LocalTime horarioViagem) { this.horarioViagem = horarioViagem; }
	public Grupo getGrupo() { return grupo; }
	public void setGrupo(Grupo grupo) { this.grupo = grupo; }
	public Integer getServico() { return servico; }
	/**
	 * Changes only the number, leaving servicoVO on the earlier choice, so the two can disagree
	 * until setServicoVO is called again.
	 */
	public void setServico(Integer servico) { this.servico = servico; }
	public Integer getLinha() { return linha; }
	public void setLinha(Integer linha) { this.linha = linha; }
	public String getClasse() { return classe; }
	public void setClasse(String classe) { this.classe = classe; }
	public ConexaoVO getConexao() { return conexao; }
	public void setConexao(ConexaoVO conexao) { this.conexao = conexao; }
	public Boolean getNextPage() { return nextPage; }
	public void setNextPage(Boolean nextPage) { this.nextPage = nextPage; }
}
