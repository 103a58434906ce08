/*
 * Holds the observable state of a ticket-sale screen for one bus service as JavaFX properties. The
 * two multi-argument setServicoDetalhado overloads fill it: they copy values from a
 * ServicoDetalhado, take the agency from the UsuarioSessao, build display texts from the
 * Localidade and Linha maps, and reset the fields a clerk types in. The five-argument overload is
 * a full load. The six-argument overload refreshes a narrower set of fields and takes the de/para
 * places from a PrincipalVO. Every scalar field is a property built with this bean and its own
 * name, so bindings and listeners can be attached to it. The seat rows and estiloBotoes are plain
 * collections that no listener can observe.
 */
package br.com.lanbemex.vendapassagens.data;

import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.vendapassagens.util.vo.VendaPassagem;

import com.lanbemex.srvp.comm.returns.transporte.Linha;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.Poltrona;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class VendaPassagensVOBean {
	/**
	 * Only the five-argument overload writes this property, and it does so as its last step. The
	 * six-argument overload and the other field setters leave it unchanged.
	 */
	private final ObjectProperty<ServicoDetalhado> servicoDetalhado = new SimpleObjectProperty<ServicoDetalhado>(this, "servicoDetalhado");
	private final StringProperty servico = new SimpleStringProperty(this, "servico");
	/**
	 * Integer object properties start as null, and they stay null until a five-argument load
	 * copies the seat counts in.
	 */
	private final ObjectProperty<Integer> poltronas = new SimpleObjectProperty<Integer>(this, "poltronas");
	private final ObjectProperty<Integer> emPe = new SimpleObjectProperty<Integer>(this, "emPe");
	
	/**
	 * de and para are filled from the getBusca* getters of the service. The six-argument overload
	 * replaces only their lugar, using the PrincipalVO codes.
	 */
	private final ParadaVoBean de = new ParadaVoBean();
	private final ParadaVoBean para = new ParadaVoBean();
	
	/**
	 * origem and destino are filled only by the five-argument overload, from the getServico*
	 * getters. destino gets a horario and a lugar but no data there.
	 */
	private final ParadaVoBean origem = new ParadaVoBean();
	private final ParadaVoBean destino = new ParadaVoBean();
	
	/**
	 * Each fare component is copied unchanged from the service, and nothing here adds them up.
	 * Both overloads set total to zero rather than computing it.
	 */
	private final ObjectProperty<BigDecimal> tarifa = new SimpleObjectProperty<BigDecimal>(this, "tarifa");
	private final ObjectProperty<BigDecimal> taxa = new SimpleObjectProperty<BigDecimal>(this, "taxa");
	private final ObjectProperty<BigDecimal> seguro = new SimpleObjectProperty<BigDecimal>(this, "seguro");
	private final ObjectProperty<BigDecimal> pedagio = new SimpleObjectProperty<BigDecimal>(this, "pedagio");
	private final ObjectProperty<BigDecimal> outros = new SimpleObjectProperty<BigDecimal>(this, "outros");
	
	private final StringProperty prefixo = new SimpleStringProperty(this, "prefixo");
	private final StringProperty tipo = new SimpleStringProperty(this, "tipo");
	
	private final StringProperty carro = new SimpleStringProperty(this, "carro");
	private final StringProperty piso = new SimpleStringProperty(this, "piso");
	private final StringProperty servicoRelacionado = new SimpleStringProperty(this, "servicoRelacionado");
	private final StringProperty codigoPassagem = new SimpleStringProperty(this, "codigoPassagem");
	private final ObjectProperty<Integer> agencia = new SimpleObjectProperty<Integer>(this, "agencia");
	private final StringProperty plataforma = new SimpleStringProperty(this, "plataforma");
	
	/**
	 * The seat rows start as empty lists. A load replaces each one with the list object the
	 * service returns, so these fields share that list rather than hold a copy.
	 */
	private List<Poltrona> poltronasFila1 = new ArrayList<Poltrona>();
	private List<Poltrona> poltronasFila2 = new ArrayList<Poltrona>(); 
	private List<Poltrona> corredor = new ArrayList<Poltrona>(); 
	private List<Poltrona> poltronasFila3 = new ArrayList<Poltrona>(); 
	private List<Poltrona> poltronasFila4 = new ArrayList<Poltrona>();
	
	/**
	 * Both overloads reset the selected seat and the client code to empty strings.
	 */
	private final StringProperty poltrona = new SimpleStringProperty(this, "poltrona");
	private final StringProperty codigoCliente = new SimpleStringProperty(this, "codigoCliente");
	
	/**
	 * The five-argument load resets quantos to 1 and volta to 0. The six-argument overload keeps
	 * whatever values they already had.
	 */
	private final ObjectProperty<Integer> quantos = new SimpleObjectProperty<Integer>(this, "quantos");
	private final ObjectProperty<Integer> volta = new SimpleObjectProperty<Integer>(this, "volta");
	/**
	 * desconto comes from the service's percentage and is set only by the five-argument load. Both
	 * overloads set descontoValor and total to zero. Neither overload touches dinheiroRecebido.
	 */
	private final ObjectProperty<BigDecimal> desconto = new SimpleObjectProperty<BigDecimal>(this, "desconto");
	private final ObjectProperty<BigDecimal> descontoValor = new SimpleObjectProperty<BigDecimal>(this, "descontoValor");
	private final ObjectProperty<BigDecimal> total = new SimpleObjectProperty<BigDecimal>(this, "total");
	private final ObjectProperty<BigDecimal> dinheiroRecebido = new SimpleObjectProperty<BigDecimal>(this, "dinheiroRecebido");
	
	/**
	 * Both overloads clear all five passenger name and document fields to empty strings.
	 */
	private final StringProperty nome = new SimpleStringProperty(this, "nome");
	private final StringProperty tipoDocumento = new SimpleStringProperty(this, "tipoDocumento");
	private final StringProperty documento = new SimpleStringProperty(this, "documento");
	private final StringProperty tipoDocumento2 = new SimpleStringProperty(this, "tipoDocumento2");
	private final StringProperty documento2 = new SimpleStringProperty(this, "documento2");
	
	/**
	 * Neither overload sets these three flags or dpVTores, so they keep their last values, or null
	 * if they were never set.
	 */
	private final ObjectProperty<Boolean> chkSeguroOpcional = new SimpleObjectProperty<Boolean>(this, "chkSeguroOpcional");
	private final ObjectProperty<Boolean> chkSeguro = new SimpleObjectProperty<Boolean>(this, "chkSeguro");
	private final ObjectProperty<Boolean> chkTaxa = new SimpleObjectProperty<Boolean>(this, "chkTaxa");
	private final StringProperty vtores = new SimpleStringProperty(this, "vtores");
	private final ObjectProperty<LocalDate> dpVTores = new SimpleObjectProperty<LocalDate>(this, "dpVTores");

	/**
	 * These are display texts derived during a load: wtxt1 from the alias lookups, wprepro from
	 * the promotional-price flag, notrecho from the trecho value, and lmdet and lmdes from the
	 * Linha map. wctar is copied from the service, and only the five-argument overload sets it.
	 */
	private final StringProperty wtxt1 = new SimpleStringProperty(this, "wtxt1");
	private final StringProperty wprepro = new SimpleStringProperty(this, "wprepro");
	private final StringProperty wctar = new SimpleStringProperty(this, "wctar");
	private final StringProperty notrecho = new SimpleStringProperty(this, "notrecho");
	private final StringProperty lmdet = new SimpleStringProperty(this, "lmdet");
	private final StringProperty lmdes = new SimpleStringProperty(this, "lmdes");
	
	/**
	 * This is a plain HashMap that no listener can observe. Nothing in this class fills it;
	 * callers reach it through getEstiloBotoes and setEstiloBotoes.
	 */
	private Map<String, PoltronaProperty> estiloBotoes = new HashMap<String, PoltronaProperty>();
	
	/**
	 * Both overloads copy the company code and name from the service.
	 */
	private final StringProperty nomeEmpresa = new SimpleStringProperty(this, "nomeEmpresa");
	private final StringProperty codigoEmpresa = new SimpleStringProperty(this, "codigoEmpresa");
	
	/**
	 * Performs a full load for a newly chosen service. servicoDetalhado, usuarioSessao and both
	 * maps must be non-null, because each is dereferenced without a check. The method fires a
	 * change on almost every property, and sets servicoDetalhado last.
	 */
	public void setServicoDetalhado(
			final VendaPassagem tipo, 
			final UsuarioSessao usuarioSessao,
			final ServicoDetalhado servicoDetalhado, 
			final MapProperty<Integer, Localidade> localidades,
			final MapProperty<Integer, Linha> linhas) {
		
		// The service, seat counts and standing capacity are copied as given, so a null from the
		// service leaves the property null.
		this.setServico(servicoDetalhado.getServico());
		this.setPoltronas(servicoDetalhado.getPoltronas());
		this.setEmPe(servicoDetalhado.getPoltronasEmPe());
		
		de.setData(servicoDetalhado.getBuscaOrigemData());
		de.setHorario(servicoDetalhado.getBuscaOrigemHora());	
		de.setLugar(servicoDetalhado.getBuscaOrigem());
		
		para.setData(servicoDetalhado.getBuscaDestinoData());
		para.setHorario(servicoDetalhado.getBuscaDestinoHora());	
		para.setLugar(servicoDetalhado.getBuscaDestino());	
		
		origem.setData(servicoDetalhado.getServicoOrigemData());
		origem.setHorario(servicoDetalhado.getServicoOrigemHora());	
		origem.setLugar(servicoDetalhado.getServicoOrigem());
		
		destino.setHorario(servicoDetalhado.getServicoDestinoHora());
		destino.setLugar(servicoDetalhado.getServicoDestino());
		
		// A return leg (VOLTA) takes its fare from getValorTarifaR here. Every other type uses
		// the regular tarifa.
		if (VendaPassagem.VOLTA.equals(tipo)) {
			this.setTarifa(servicoDetalhado.getValorTarifaR());	
		}
		else {
			this.setTarifa(servicoDetalhado.getValorTarifa());					
		}
		
		this.setTaxa(servicoDetalhado.getValorTaxa());
		this.setSeguro(servicoDetalhado.getValorSeguro());
		this.setPedagio(servicoDetalhado.getValorPedagio());
		this.setOutros(servicoDetalhado.getValorOutros());
		
		this.setPrefixo(servicoDetalhado.getPrefixo());
		this.setTipo(servicoDetalhado.getTipo());
		
		this.setCarro(servicoDetalhado.getCarro());
		this.setPiso(servicoDetalhado.getPiso());
		this.setServicoRelacionado(servicoDetalhado.getServicoRelacionado());
		this.setCodigoPassagem(servicoDetalhado.getCodigoPassagem());
		// The agency comes from the session, not from the service, so it reflects the logged-in
		// user.
		this.setAgencia(usuarioSessao.getAgencia());
		this.setPlataforma(servicoDetalhado.getPlataforma());
		
		// Each row is stored by reference, in the order fila1, fila2, corredor, fila3, fila4.
		this.setPoltronasFila1(servicoDetalhado.getFila1());
		this.setPoltronasFila2(servicoDetalhado.getFila2());
		this.setCorredor(servicoDetalhado.getCorredor());
		this.setPoltronasFila3(servicoDetalhado.getFila3());
		this.setPoltronasFila4(servicoDetalhado.getFila4());
		
		// total and descontoValor start at zero, while desconto keeps the service's percentage. A
		// sale therefore starts with a known discount rate but no computed amounts.
		this.setTotal(BigDecimal.ZERO);		
		this.setDesconto(servicoDetalhado.getPorcentagemDesconto());
		this.setDescontoValor(BigDecimal.ZERO);		
		// A fresh load starts at one ticket, with volta set to 0.
		this.setQuantos(1);	
		this.setVolta(0);
		
		this.setPoltrona("");
		this.setNome("");
		this.setTipoDocumento("");
		this.setDocumento("");
		this.setTipoDocumento2("");
		this.setDocumento2("");		
				
		this.setCodigoCliente("");
		// vtores is reset to the fixed text "0000" here and in the six-argument overload.
		this.setVtores("0000");
		
		this.setCodigoEmpresa(servicoDetalhado.getCodigoEmpresaServico());
		this.setNomeEmpresa(servicoDetalhado.getNomeEmpresa());
		
		// wctar is copied from the service's exception-fare code. The texts below are cleared
		// first, so a field whose condition fails ends up empty rather than keeping text from the
		// previous service.
		this.setWctar(servicoDetalhado.getCodigoTarifaExcecaoPreco());
		this.setWtxt1("");
		this.setNotrecho("");
		this.setWprepro("");
		this.setLmdet("");
		this.setLmdes("");
		
		// Example: origin alias 5 and destination alias 12, both found, give "Alias: <desc5> /
		// <desc12>". If only the destination qualifies, the result is "Alias:  / <desc12>" with
		// two spaces. If neither qualifies, the result is just "Alias: ".
		final StringBuilder wtxt1 = new StringBuilder("Alias: ");
		// An alias is used only when it is non-null and below 1000. A qualifying alias must be a
		// key in localidades, because getDescription is called on the looked-up value without a
		// null check.
		if (servicoDetalhado.getAliasOrigem() != null && servicoDetalhado.getAliasOrigem() < 1000) {
			wtxt1.append(localidades.get(servicoDetalhado.getAliasOrigem()).getDescription());
		}
		if (servicoDetalhado.getAliasDestino() != null && servicoDetalhado.getAliasDestino() < 1000) {
			wtxt1.append(" / " + localidades.get(servicoDetalhado.getAliasDestino()).getDescription());
		}
		this.setWtxt1(wtxt1.toString());
		
		// The null check comes before unboxing the Boolean, so a null flag leaves wprepro empty
		// instead of throwing.
		if (servicoDetalhado.getPrecoPromocional() != null && servicoDetalhado.getPrecoPromocional()) {
			this.setWprepro("Tarifa Promocional");
		}
		
		// Only the exact string "94" sets the marker. A null trecho or any other value leaves
		// notrecho empty.
		if (servicoDetalhado.getTrecho() != null && servicoDetalhado.getTrecho().equals("94")) {
			this.setNotrecho("NO TRECHO");
		}
		
		// Integer.valueOf turns the line code into the Integer key type of the map. If no Linha is
		// found, lmdet and lmdes keep the empty strings set above.
		final Linha linha = linhas.get(Integer.valueOf(servicoDetalhado.getCodigoLinha()));		
		if (linha != null) {
			this.setLmdet(linha.getDetalheLinha());
			this.setLmdes(linha.getDescription());
		}
		
		// The service is stored last. A listener on servicoDetalhadoProperty, which runs when the
		// value changes, therefore sees every other field of this load already updated.
		this.setServicoDetalhado(servicoDetalhado);	
	}
	
	/**
	 * Refreshes fares and sale fields while keeping the rest of the loaded state. It sets de and
	 * para lugar from principalVO, but leaves their data and horario unchanged. Seat rows, origem,
	 * destino, servico, quantos, volta, desconto, wctar and the servicoDetalhado property also
	 * keep their values. principalVO and both of its destinations must be non-null.
	 */
	public void setServicoDetalhado(
			final VendaPassagem tipo, 
			final UsuarioSessao usuarioSessao,
			final ServicoDetalhado servicoDetalhado, 
			final MapProperty<Integer, Localidade> localidades,
			final MapProperty<Integer, Linha> linhas,
			final PrincipalVO principalVO) {
				
		// The codes are cast to Integer. A code of any other type makes the cast throw
		// ClassCastException before any field has changed.
		this.de.setLugar((Integer) principalVO.getDestinoDe().getCodigo());
		this.para.setLugar((Integer) principalVO.getDestinoPara().getCodigo());		
		
		// In this overload a return leg (VOLTA) uses getValorTarifaR, as the other overload does
		// for the same case.
		if (VendaPassagem.VOLTA.equals(tipo)) {
			this.setTarifa(servicoDetalhado.getValorTarifaR());	
		}
		else {
			this.setTarifa(servicoDetalhado.getValorTarifa());					
		}
		
		this.setTaxa(servicoDetalhado.getValorTaxa());
		this.setSeguro(servicoDetalhado.getValorSeguro());
		this.setPedagio(servicoDetalhado.getValorPedagio());
		this.setOutros(servicoDetalhado.getValorOutros());
		
		this.setPrefixo(servicoDetalhado.getPrefixo());
		this.setTipo(servicoDetalhado.getTipo());
		
		// As in the full load, the agency comes from the session rather than the service.
		this.setAgencia(usuarioSessao.getAgencia());
		this.setCodigoPassagem(servicoDetalhado.getCodigoPassagem());
		
		// Only the computed amounts are zeroed. desconto keeps its current value, because this
		// overload does not read the service's percentage.
		this.setTotal(BigDecimal.ZERO);
		this.setDescontoValor(BigDecimal.ZERO);		

		this.setPoltrona("");
		this.setNome("");
		this.setTipoDocumento("");
		this.setDocumento("");
		this.setTipoDocumento2("");
		this.setDocumento2("");
		this.setCodigoCliente("");
		this.setVtores("0000");
		
		this.setCodigoEmpresa(servicoDetalhado.getCodigoEmpresaServico());
		this.setNomeEmpresa(servicoDetalhado.getNomeEmpresa());
		
		// The builder starts with "Alias: " before wtxt1 is cleared. The alias rule is the same as
		// in the full load: non-null and below 1000, looked up in localidades.
		final StringBuilder wtxt1 = new StringBuilder("Alias: ");
		
		this.setWtxt1("");
		if (servicoDetalhado.getAliasOrigem() != null && servicoDetalhado.getAliasOrigem() < 1000) {
			wtxt1.append(localidades.get(servicoDetalhado.getAliasOrigem()).getDescription());
		}
		if (servicoDetalhado.getAliasDestino() != null && servicoDetalhado.getAliasDestino() < 1000) {
			wtxt1.append(" / " + localidades.get(servicoDetalhado.getAliasDestino()).getDescription());
		}
		this.setWtxt1(wtxt1.toString());		
		
		// Here notrecho and wprepro are only cleared. The promotional flag and trecho are not
		// checked again, so both stay empty after this overload.
		this.setNotrecho("");
		this.setWprepro("");
		this.setLmdet("");
		this.setLmdes("");
		
		// The line is looked up as in the full load. A missing entry leaves lmdet and lmdes empty.
		final Linha linha = linhas.get(Integer.valueOf(servicoDetalhado.getCodigoLinha()));
		if (linha != null) {
			this.setLmdet(linha.getDetalheLinha());
			this.setLmdes(linha.getDescription());
		}		
	}
			
	/**
	 * Every scalar field follows the same pattern: xProperty returns the field itself so it can be
	 * bound, and getX and setX go through it. These methods are final, so a subclass cannot make
	 * the getter or setter skip the property.
	 */
	public final StringProperty servicoProperty() {
		return servico;
	}
	
	public final String getServico() {
		return this.servicoProperty().get();
	}
	
	public final void setServico(final String servico) {
		this.servicoProperty().set(servico);
	}

	public final ObjectProperty<Integer> poltronasProperty() {
		return poltronas;
	}
	
	/**
	 * Returns null until a five-argument load sets the value. Callers that unbox the result must
	 * handle that case.
	 */
	public final Integer getPoltronas() {
		return this.poltronasProperty().get();
	}
	
	public final void setPoltronas(final Integer poltronas) {
		this.poltronasProperty().set(poltronas);
	}
	
	public final ObjectProperty<Integer> emPeProperty() {
		return emPe;
	}
	
	public final Integer getEmPe() {
		return this.emPeProperty().get();
	}
	
	public final void setEmPe(final Integer emPe) {
		this.emPeProperty().set(emPe);
	}

	/**
	 * Returns the live ParadaVoBean, so changes a caller makes to it change this bean's state
	 * directly.
	 */
	public ParadaVoBean getDe() {
		return de;
	}

	public ParadaVoBean getPara() {
		return para;
	}

	public ParadaVoBean getOrigem() {
		return origem;
	}

	public ParadaVoBean getDestino() {
		return destino;
	}
	
	public final ObjectProperty<BigDecimal> tarifaProperty() {
		return tarifa;
	}
	
	public final BigDecimal getTarifa() {
		return this.tarifaProperty().get();
	}
	
	public final void setTarifa(final BigDecimal tarifa) {
		this.tarifaProperty().set(tarifa);
	}

	public final ObjectProperty<BigDecimal> taxaProperty() {
		return taxa;
	}
	
	public final BigDecimal getTaxa() {
		return this.taxaProperty().get();
	}
	
	public final void setTaxa(final BigDecimal taxa) {
		this.taxaProperty().set(taxa);
	}
	
	public final ObjectProperty<BigDecimal> seguroProperty() {
		return seguro;
	}
	
	public final BigDecimal getSeguro() {
		return this.seguroProperty().get();
	}
	
	public final void setSeguro(final BigDecimal seguro) {
		this.seguroProperty().set(seguro);
	}
	
	public final ObjectProperty<BigDecimal> pedagioProperty() {
		return pedagio;
	}
	
	public final BigDecimal getPedagio() {
		return this.pedagioProperty().get();
	}
	
	public final void setPedagio(final BigDecimal pedagio) {
		this.pedagioProperty().set(pedagio);
	}
	
	public final ObjectProperty<BigDecimal> outrosProperty() {
		return outros;
	}
	
	public final BigDecimal getOutros() {
		return this.outrosProperty().get();
	}
	
	public final void setOutros(final BigDecimal outros) {
		this.outrosProperty().set(outros);
	}

	public final StringProperty prefixoProperty() {
		return prefixo;
	}
	
	public final String getPrefixo() {
		return this.prefixoProperty().get();
	}
	
	public final void setPrefixo(final String prefixo) {
		this.prefixoProperty().set(prefixo);
	}
	
	public final StringProperty tipoProperty() {
		return tipo;
	}
	
	public final String getTipo() {
		return this.tipoProperty().get();
	}
	
	public final void setTipo(final String tipo) {
		this.tipoProperty().set(tipo);
	}
	public final StringProperty carroProperty() {
		return carro;
	}
	
	public final String getCarro() {
		return this.carroProperty().get();
	}
	
	public final void setCarro(final String carro) {
		this.carroProperty().set(carro);
	}
	
	public final StringProperty pisoProperty() {
		return piso;
	}
	
	public final String getPiso() {
		return this.pisoProperty().get();
	}
	
	public final void setPiso(final String piso) {
		this.pisoProperty().set(piso);
	}	
	
	public final StringProperty servicoRelacionadoProperty() {
		return servicoRelacionado;
	}

	public final String getServicoRelacionado() {
		return this.servicoRelacionadoProperty().get();
	}

	public final void setServicoRelacionado(final String servicoRelacionado) {
		this.servicoRelacionadoProperty().set(servicoRelacionado);
	}

	public final StringProperty plataformaProperty() {
		return plataforma;
	}
	
	public final String getPlataforma() {
		return this.plataformaProperty().get();
	}
	
	public final void setPlataforma(final String plataforma) {
		this.plataformaProperty().set(plataforma);
	}

	public final ObjectProperty<Integer> agenciaProperty() {
		return agencia;
	}

	public final Integer getAgencia() {
		return this.agenciaProperty().get();
	}

	public final void setAgencia(final Integer agencia) {
		this.agenciaProperty().set(agencia);
	}

	/**
	 * The row getters return the stored list object itself. Changing the returned list changes the
	 * list this bean holds.
	 */
	public List<Poltrona> getPoltronasFila1() {
		return poltronasFila1;
	}

	/**
	 * The row setters keep the reference they are given. Null is accepted, and it replaces the
	 * initial empty list.
	 */
	public void setPoltronasFila1(List<Poltrona> poltronasFila1) {
		this.poltronasFila1 = poltronasFila1;
	}

	public List<Poltrona> getPoltronasFila2() {
		return poltronasFila2;
	}

	public void setPoltronasFila2(List<Poltrona> poltronasFila2) {
		this.poltronasFila2 = poltronasFila2;
	}

	public List<Poltrona> getCorredor() {
		return corredor;
	}

	public void setCorredor(List<Poltrona> corredor) {
		this.corredor = corredor;
	}

	public List<Poltrona> getPoltronasFila3() {
		return poltronasFila3;
	}

	public void setPoltronasFila3(List<Poltrona> poltronasFila3) {
		this.poltronasFila3 = poltronasFila3;
	}

	public List<Poltrona> getPoltronasFila4() {
		return poltronasFila4;
	}

	public void setPoltronasFila4(List<Poltrona> poltronasFila4) {
		this.poltronasFila4 = poltronasFila4;
	}

	public final StringProperty poltronaProperty() {
		return poltrona;
	}
	
	public final String getPoltrona() {
		return this.poltronaProperty().get();
	}
	
	public final void setPoltrona(final String poltrona) {
		this.poltronaProperty().set(poltrona);
	}
	
	public final ObjectProperty<Integer> quantosProperty() {
		return quantos;
	}
	
	/**
	 * Returns null until the first five-argument load sets it to 1.
	 */
	public final Integer getQuantos() {
		return this.quantosProperty().get();
	}
	
	public final void setQuantos(final Integer quantos) {
		this.quantosProperty().set(quantos);
	}

	public final ObjectProperty<BigDecimal> totalProperty() {
		return total;
	}
	
	public final BigDecimal getTotal() {
		return this.totalProperty().get();
	}
	
	public final void setTotal(final BigDecimal total) {
		this.totalProperty().set(total);
	}
	
	public final ObjectProperty<BigDecimal> dinheiroRecebidoProperty() {
		return dinheiroRecebido;
	}

	/**
	 * Only this setter changes the received amount. Neither load overload resets it.
	 */
	public final BigDecimal getDinheiroRecebido() {
		return this.dinheiroRecebidoProperty().get();
	}

	public final void setDinheiroRecebido(BigDecimal dinheiroRecebido) {
		this.dinheiroRecebidoProperty().set(dinheiroRecebido);
	}

	public final StringProperty nomeProperty() {
		return nome;
	}
	
	public final String getNome() {
		return this.nomeProperty().get();
	}
	
	public final void setNome(final String nome) {
		this.nomeProperty().set(nome);
	}
	
	public final StringProperty documentoProperty() {
		return documento;
	}
	
	public final String getDocumento() {
		return this.documentoProperty().get();
	}
	
	public final void setDocumento(final String documento) {
		this.documentoProperty().set(documento);
	}
	
	public final ObjectProperty<Integer> voltaProperty() {
		return volta;
	}

	public final Integer getVolta() {
		return this.voltaProperty().get();
	}

	/**
	 * The argument becomes the new volta value. The five-argument load resets it to 0.
	 */
	public final void setVolta(Integer idaeVolta) {
		this.voltaProperty().set(idaeVolta);
	}

	public final StringProperty tipoDocumentoProperty() {
		return tipoDocumento;
	}
	
	public final String getTipoDocumento() {
		return this.tipoDocumentoProperty().get();
	}
	
	public final void setTipoDocumento(final String tipoDocumento) {
		this.tipoDocumentoProperty().set(tipoDocumento);
	}
	
	public final ObjectProperty<Boolean> chkSeguroOpcionalProperty() {
		return chkSeguroOpcional;
	}
	
	/**
	 * The Boolean getters return null until set, because no load initializes them. Unboxing that
	 * null, for example in an if, throws NullPointerException.
	 */
	public final Boolean getChkSeguroOpcional() {
		return this.chkSeguroOpcionalProperty().get();
	}
	
	public final void setChkSeguroOpcional(final Boolean chkSeguroOpcional) {
		this.chkSeguroOpcionalProperty().set(chkSeguroOpcional);
	}

	public final ObjectProperty<Boolean> chkSeguroProperty() {
		return chkSeguro;
	}
	
	public final Boolean getChkSeguro() {
		return this.chkSeguroProperty().get();
	}
	
	public final void setChkSeguro(final Boolean chkSeguro) {
		this.chkSeguroProperty().set(chkSeguro);
	}
	
	public final ObjectProperty<Boolean> chkTaxaProperty() {
		return chkTaxa;
	}
	
	public final Boolean getChkTaxa() {
		return this.chkTaxaProperty().get();
	}
	
	public final void setChkTaxa(final Boolean chkTaxa) {
		this.chkTaxaProperty().set(chkTaxa);
	}
	
	public final StringProperty codigoClienteProperty() {
		return codigoCliente;
	}
	
	public final String getCodigoCliente() {
		return this.codigoClienteProperty().get();
	}
	
	public final void setCodigoCliente(final String codigoCliente) {
		this.codigoClienteProperty().set(codigoCliente);
	}

	public final ObjectProperty<BigDecimal> descontoProperty() {
		return desconto;
	}
	
	public final BigDecimal getDesconto() {
		return this.descontoProperty().get();
	}
	
	public final void setDesconto(final BigDecimal desconto) {
		this.descontoProperty().set(desconto);
	}
	
	public final ObjectProperty<BigDecimal> descontoValorProperty() {
		return descontoValor;
	}
	
	public final BigDecimal getDescontoValor() {
		return this.descontoValorProperty().get();
	}
	
	public final void setDescontoValor(final BigDecimal descontoValor) {
		this.descontoValorProperty().set(descontoValor);
	}
	
	public final StringProperty tipoDocumento2Property() {
		return tipoDocumento2;
	}
	
	public final String getTipoDocumento2() {
		return this.tipoDocumento2Property().get();
	}
	
	public final void setTipoDocumento2(final String tipoDocumento2) {
		this.tipoDocumento2Property().set(tipoDocumento2);
	}
	
	public final StringProperty documento2Property() {
		return documento2;
	}
	
	public final String getDocumento2() {
		return this.documento2Property().get();
	}
	
	public final void setDocumento2(final String documento2) {
		this.documento2Property().set(documento2);
	}

	/**
	 * Returns the map itself, not a copy, so entries a caller adds here are seen by anyone else
	 * using this bean.
	 */
	public Map<String, PoltronaProperty> getEstiloBotoes() {
		return estiloBotoes;
	}

	public void setEstiloBotoes(Map<String, PoltronaProperty> estiloBotoes) {
		this.estiloBotoes = estiloBotoes;
	}

	public final StringProperty vtoresProperty() {
		return vtores;
	}

	/**
	 * After either load this returns "0000" until something sets another value.
	 */
	public final String getVtores() {
		return this.vtoresProperty().get();
	}

	public final void setVtores(final String vtores) {
		this.vtoresProperty().set(vtores);
	}
	
	public final StringProperty wtxt1Property() {
		return wtxt1;
	}
	
	public final String getWtxt1() {
		return this.wtxt1Property().get();
	}
	
	public final void setWtxt1(final String wtxt1) {
		this.wtxt1Property().set(wtxt1);
	}
	
	public final StringProperty wpreproProperty() {
		return wprepro;
	}
	
	public final String getWprepro() {
		return this.wpreproProperty().get();
	}
	
	public final void setWprepro(final String wprepro) {
		this.wpreproProperty().set(wprepro);
	}

	public final StringProperty wctarProperty() {
		return wctar;
	}

	/**
	 * Set only by the five-argument load, so after a six-argument refresh it still holds the
	 * earlier value.
	 */
	public final String getWctar() {
		return this.wctarProperty().get();
	}

	public final void setWctar(final String wctar) {
		this.wctarProperty().set(wctar);;
	}

	public final StringProperty notrechoProperty() {
		return notrecho;
	}

	public final String getNotrecho() {
		return this.notrechoProperty().get();
	}

	public final void setNotrecho(final String notrecho) {
		this.notrechoProperty().set(notrecho);
	}

	public final StringProperty lmdetProperty() {
		return lmdet;
	}

	public final String getLmdet() {
		return this.lmdetProperty().get();
	}

	public final void setLmdet(final String lmdet) {
		this.lmdetProperty().set(lmdet);;
	}

	public final StringProperty lmdesProperty() {
		return lmdes;
	}

	public final String getLmdes() {
		return this.lmdesProperty().get();
	}

	public final void setLmdes(final String lmdes) {
		this.lmdesProperty().set(lmdes);
	}

	public final ObjectProperty<LocalDate> dpVToresProperty() {
		return dpVTores;
	}

	/**
	 * No load sets the date, so it stays null until a caller sets it.
	 */
	public final LocalDate getDpVTores() {
		return this.dpVToresProperty().get();
	}

	public final void setDpVTores(LocalDate dpVTores) {
		this.dpVToresProperty().set(dpVTores);
	}

	public final StringProperty nomeEmpresaProperty() {
		return nomeEmpresa;
	}

	public final String getNomeEmpresa() {
		return this.nomeEmpresaProperty().get();
	}

	public final void setNomeEmpresa(final String nomeEmpresa) {
		this.nomeEmpresaProperty().set(nomeEmpresa);
	}

	public final StringProperty codigoPassagemProperty() {
		return codigoPassagem;
	}

	public final String getCodigoPassagem() {
		return this.codigoPassagemProperty().get();
	}

	public final void setCodigoPassagem(final String codigoPassagem) {
		this.codigoPassagemProperty().set(codigoPassagem);
	}

	public final StringProperty codigoEmpresaProperty() {
		return codigoEmpresa;
	}

	public final String getCodigoEmpresa() {
		return this.codigoEmpresaProperty().get();
	}

	public final void setCodigoEmpresa(final String codigoEmpresa) {
		this.codigoEmpresaProperty().set(codigoEmpresa);
	}

	public final ObjectProperty<ServicoDetalhado> servicoDetalhadoProperty() {
		return servicoDetalhado;
	}
	
	/**
	 * Returns the service stored by the last five-argument load. A six-argument refresh does not
	 * change it.
	 */
	public final ServicoDetalhado getServicoDetalhado() {
		return this.servicoDetalhadoProperty().get();
	}
	
	/**
	 * Only replaces the stored service and notifies its listeners. Unlike the multi-argument
	 * overloads, it copies no fields into the other properties.
	 */
	public final void setServicoDetalhado(final ServicoDetalhado servicoDetalhado) {
		this.servicoDetalhadoProperty().set(servicoDetalhado);
	}

}
