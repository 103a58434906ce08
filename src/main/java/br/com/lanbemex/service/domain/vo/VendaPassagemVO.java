/*
 * Holds the data of one ticket sale as a mutable bean. Every field is private and reached only
 * through a one-line getter and setter that return or store the value exactly as given, with no
 * check, copy, trimming or derived value. Nothing is kept consistent between fields, so totals,
 * flags and payment slots stay as the caller last wrote them. Object-typed fields start as null
 * and primitive ones as zero or false. No constructor is declared, so instances come from the
 * implicit no-argument constructor and are filled field by field.
 */
package br.com.lanbemex.service.domain.vo;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import com.lanbemex.srvp.comm.enums.EstadoCivil;
import com.lanbemex.srvp.comm.enums.Ocupacao;
import com.lanbemex.srvp.comm.enums.TipoDesconto;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

/**
 * One ticket sale request: trip, seat, passenger, prices (P* = charged, pl/pn* = nominal) and
 * payments, filled by the sale screens and sent to the host by the sale service.
 */
public class VendaPassagemVO {

	/**
	 * Boxed Integer, so null means "not set" and is distinct from 0; assigning the getter's result
	 * to an int unboxes it and throws NullPointerException while it is still null. The same holds
	 * for linhaAberto, obrigatoriedade and div below.
	 */
	private Integer agencia;
	private Integer linhaAberto;
	private Integer obrigatoriedade;
	private Integer div;
	private CategoriaVO categoria;
	/**
	 * The String fields from here to vtores start as null and keep whatever text the setter
	 * received, blanks and padding included, since nothing here trims or validates them.
	 */
	private String ccf;
	private String classeAberto;
	private String classeCarro;
	private String codigoCliente;
	private String codigoMotorista;
	private String coo;
	private String origem;
	private String destino;
	private String destinoLugar;
	private String folioPreimpreso;
	private String horaViagem;
	private String paraHora;
	private String linha;
	private String localEmbarque;
	private String localizador;
	private String modalidade;
	private String nacionalidade;
	private String paisResidencia;
	private String nome;
	private String nomeEmpresa;
	private String tipoDocumento;
	private String numeroDocumento;
	private String tipoDocumento2;
	private String numeroDocumento2;
	private String numPassageiro;
	private String dvPassageiro;
	private String plataforma;
	private String poltrona;
	private String prefixo;
	private String serie;
	private String subSerie;
	private String dvSerie;
	private String servico;
	private String tipoViagem;
	private String vencimentoReserva;
	private String vencimentoReservaData;
	private String vencimentoReservaDriver;
	private String vtores;
	private String sexo;
	private String email;
	/**
	 * Boxed Long, so the number stays null until set and is not defaulted to 0.
	 */
	private Long celular;
	/**
	 * Date is mutable and is stored by reference, so later changes made through the caller's
	 * instance also show up here.
	 */
	private Date dataNascimento;
	/**
	 * Both enum fields stay null until a value is chosen, so a switch on them must handle null
	 * before switching.
	 */
	private EstadoCivil estadoCivil;
	private Ocupacao ocupacao;
	private String usuario;
	private String informacaoPagamento;
	private String formaPago1Desc;
	private String descFormaPagoPtaAtendido;
	private String valorFormaPagoPtaAtendido;
	private String numeroEmbarcada;
	private String pacoteCesta;
	/**
	 * Calendar is mutable and is held by reference. For example,
	 * getDataViagem().add(Calendar.DAY_OF_MONTH, 1) moves this sale's trip date one day forward
	 * without calling the setter.
	 */
	private Calendar dataViagem;
	/**
	 * This field and comandoServicoDetalhado share a type but are separate slots, so setting one
	 * never fills or clears the other.
	 */
	private ServicoDetalhado servicoDetalhado;
	private ServicoDetalhado comandoServicoDetalhado;
	/**
	 * Result objects from the host are kept by reference, so they mirror any later change made to
	 * the same instance elsewhere.
	 */
	private ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem;
	/**
	 * dadosPassagem and dadosPassagemTroca are independent slots of the same type, and nothing
	 * here copies one into the other.
	 */
	private DadosPassagem dadosPassagem;
	private DadosPassagem dadosPassagemTroca;
	/**
	 * The three payment slots fp1, fp2 and fp3 are unrelated fields. Nothing requires fp1 to be
	 * filled before fp2, and a null slot is simply left null.
	 */
	private TransacaoFormaPagamento fp1;
	private TransacaoFormaPagamento fp2;
	private TransacaoFormaPagamento fp3;
	/**
	 * preco is a boxed Double and may be null, unlike the primitive doubles below, so arithmetic
	 * on it needs a null check first.
	 */
	private Double preco;
	/**
	 * These primitives default to 0.0, so "not entered" cannot be told apart from a real zero
	 * amount.
	 */
	private double dinheiroRecebido;
	private double juros;
	/**
	 * Defaults to 0 on a fresh object, and nothing here rejects negative counts.
	 */
	private int quantidadeParcelas;
	/**
	 * Boxed, so a null discount percentage is distinct from an explicit 0.0.
	 */
	private Double percentualDesconto;
	/**
	 * Stored as a primitive double, separately from the BigDecimal amounts, and never derived from
	 * them here.
	 */
	private double precoResolucao3450;
	/**
	 * quantidadeIda and quantidadeVolta are boxed and stay null until set.
	 */
	private Integer quantidadeIda;
	private Integer quantidadeVolta;
	/**
	 * The BigDecimal amounts start as null, and nothing here adds them up. BigDecimal.equals also
	 * compares scale: 10.0 and 10.00 are not equal under equals but give 0 under compareTo, so
	 * comparisons of these values should use compareTo.
	 */
	private BigDecimal pTarifa;
	private BigDecimal pTaxa;
	private BigDecimal pSeguro;
	private BigDecimal pPedagio;
	private BigDecimal pOutros;
	private BigDecimal pAumentoValor;
	private BigDecimal pDescontoValor;
	private BigDecimal plTarifaNominal;
	private BigDecimal pnTarifaNominal;
	private BigDecimal plOutrasNominal;
	private BigDecimal pnOutrasNominal;
	/**
	 * The total fields are stored values, not computed ones. For example, setting pTarifa to 10
	 * and pTaxa to 2 leaves pTotal at null, or at whatever was last set, until a caller sets it.
	 */
	private BigDecimal pTotal;
	private BigDecimal somaTotal;
	private BigDecimal totalDevolver;
	private BigDecimal totalLPre;
	/**
	 * Both enums stay null until a caller sets them.
	 */
	private TipoDesconto tipoDesconto;
	private TipoVenda tipoVenda;
	/**
	 * Primitive flags default to false, so a new object reads as if every option were off until
	 * its setter is called.
	 */
	private boolean confirmacaoCesta;
	private boolean precoIdaVolta;
	private boolean impressaoPosterior;
	private boolean pedirNome;
	private boolean remarcacao;
	private boolean retieneAsiento;
	private boolean possuiSeguroOpcional;
	private boolean possuiSeguro;
	private boolean possuiTaxa;
	private boolean precoNominal;
	private boolean pagoSitef;

	/**
	 * Every accessor from here down is a plain get/set pair that stores or returns the field
	 * directly, accepting null for object types.
	 */
	public Integer getAgencia() { return agencia; }
	public void setAgencia(Integer agencia) { this.agencia = agencia; }
	public Integer getLinhaAberto() { return linhaAberto; }
	public void setLinhaAberto(Integer linhaAberto) { this.linhaAberto = linhaAberto; }
	public Integer getObrigatoriedade() { return obrigatoriedade; }
	public void setObrigatoriedade(Integer obrigatoriedade) { this.obrigatoriedade = obrigatoriedade; }
	public Integer getDiv() { return div; }
	public void setDiv(Integer div) { this.div = div; }
	public CategoriaVO getCategoria() { return categoria; }
	public void setCategoria(CategoriaVO categoria) { this.categoria = categoria; }
	public String getCcf() { return ccf; }
	public void setCcf(String ccf) { this.ccf = ccf; }
	public String getClasseAberto() { return classeAberto; }
	public void setClasseAberto(String classeAberto) { this.classeAberto = classeAberto; }
	public String getClasseCarro() { return classeCarro; }
	public void setClasseCarro(String classeCarro) { this.classeCarro = classeCarro; }
	public String getCodigoCliente() { return codigoCliente; }
	public void setCodigoCliente(String codigoCliente) { this.codigoCliente = codigoCliente; }
	public String getCodigoMotorista() { return codigoMotorista; }
	public void setCodigoMotorista(String codigoMotorista) { this.codigoMotorista = codigoMotorista; }
	public String getCoo() { return coo; }
	public void setCoo(String coo) { this.coo = coo; }
	public String getOrigem() { return origem; }
	public void setOrigem(String origem) { this.origem = origem; }
	public String getDestino() { return destino; }
	public void setDestino(String destino) { this.destino = destino; }
	public String getDestinoLugar() { return destinoLugar; }
	public void setDestinoLugar(String destinoLugar) { this.destinoLugar = destinoLugar; }
	public String getFolioPreimpreso() { return folioPreimpreso; }
	public void setFolioPreimpreso(String folioPreimpreso) { this.folioPreimpreso = folioPreimpreso; }
	public String getHoraViagem() { return horaViagem; }
	public void setHoraViagem(String horaViagem) { this.horaViagem = horaViagem; }
	public String getParaHora() { return paraHora; }
	public void setParaHora(String paraHora) { this.paraHora = paraHora; }
	public String getLinha() { return linha; }
	public void setLinha(String linha) { this.linha = linha; }
	public String getLocalEmbarque() { return localEmbarque; }
	public void setLocalEmbarque(String localEmbarque) { this.localEmbarque = localEmbarque; }
	public String getLocalizador() { return localizador; }
	public void setLocalizador(String localizador) { this.localizador = localizador; }
	public String getModalidade() { return modalidade; }
	public void setModalidade(String modalidade) { this.modalidade = modalidade; }
	public String getNacionalidade() { return nacionalidade; }
	public void setNacionalidade(String nacionalidade) { this.nacionalidade = nacionalidade; }
	public String getPaisResidencia() { return paisResidencia; }
	public void setPaisResidencia(String paisResidencia) { this.paisResidencia = paisResidencia; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public String getNomeEmpresa() { return nomeEmpresa; }
	public void setNomeEmpresa(String nomeEmpresa) { this.nomeEmpresa = nomeEmpresa; }
	public String getTipoDocumento() { return tipoDocumento; }
	public void setTipoDocumento(String tipoDocumento) { this.tipoDocumento = tipoDocumento; }
	public String getNumeroDocumento() { return numeroDocumento; }
	public void setNumeroDocumento(String numeroDocumento) { this.numeroDocumento = numeroDocumento; }
	public String getTipoDocumento2() { return tipoDocumento2; }
	public void setTipoDocumento2(String tipoDocumento2) { this.tipoDocumento2 = tipoDocumento2; }
	public String getNumeroDocumento2() { return numeroDocumento2; }
	public void setNumeroDocumento2(String numeroDocumento2) { this.numeroDocumento2 = numeroDocumento2; }
	public String getNumPassageiro() { return numPassageiro; }
	public void setNumPassageiro(String numPassageiro) { this.numPassageiro = numPassageiro; }
	public String getDvPassageiro() { return dvPassageiro; }
	public void setDvPassageiro(String dvPassageiro) { this.dvPassageiro = dvPassageiro; }
	public String getPlataforma() { return plataforma; }
	public void setPlataforma(String plataforma) { this.plataforma = plataforma; }
	public String getPoltrona() { return poltrona; }
	public void setPoltrona(String poltrona) { this.poltrona = poltrona; }
	public String getPrefixo() { return prefixo; }
	public void setPrefixo(String prefixo) { this.prefixo = prefixo; }
	public String getSerie() { return serie; }
	public void setSerie(String serie) { this.serie = serie; }
	public String getSubSerie() { return subSerie; }
	public void setSubSerie(String subSerie) { this.subSerie = subSerie; }
	public String getDvSerie() { return dvSerie; }
	public void setDvSerie(String dvSerie) { this.dvSerie = dvSerie; }
	public String getServico() { return servico; }
	public void setServico(String servico) { this.servico = servico; }
	public String getTipoViagem() { return tipoViagem; }
	public void setTipoViagem(String tipoViagem) { this.tipoViagem = tipoViagem; }
	public String getVencimentoReserva() { return vencimentoReserva; }
	public void setVencimentoReserva(String vencimentoReserva) { this.vencimentoReserva = vencimentoReserva; }
	public String getVencimentoReservaData() { return vencimentoReservaData; }
	public void setVencimentoReservaData(String vencimentoReservaData) { this.vencimentoReservaData = vencimentoReservaData; }
	public String getVencimentoReservaDriver() { return vencimentoReservaDriver; }
	public void setVencimentoReservaDriver(String vencimentoReservaDriver) { this.vencimentoReservaDriver = vencimentoReservaDriver; }
	public String getVtores() { return vtores; }
	public void setVtores(String vtores) { this.vtores = vtores; }
	public String getSexo() { return sexo; }
	public void setSexo(String sexo) { this.sexo = sexo; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public Long getCelular() { return celular; }
	public void setCelular(Long celular) { this.celular = celular; }
	/**
	 * Returns the stored Date itself rather than a copy, so callers that change it change this
	 * sale's birth date.
	 */
	public Date getDataNascimento() { return dataNascimento; }
	public void setDataNascimento(Date dataNascimento) { this.dataNascimento = dataNascimento; }
	public EstadoCivil getEstadoCivil() { return estadoCivil; }
	public void setEstadoCivil(EstadoCivil estadoCivil) { this.estadoCivil = estadoCivil; }
	public Ocupacao getOcupacao() { return ocupacao; }
	public void setOcupacao(Ocupacao ocupacao) { this.ocupacao = ocupacao; }
	public String getUsuario() { return usuario; }
	public void setUsuario(String usuario) { this.usuario = usuario; }
	public String getInformacaoPagamento() { return informacaoPagamento; }
	public void setInformacaoPagamento(String informacaoPagamento) { this.informacaoPagamento = informacaoPagamento; }
	public String getFormaPago1Desc() { return formaPago1Desc; }
	public void setFormaPago1Desc(String formaPago1Desc) { this.formaPago1Desc = formaPago1Desc; }
	public String getDescFormaPagoPtaAtendido() { return descFormaPagoPtaAtendido; }
	public void setDescFormaPagoPtaAtendido(String descFormaPagoPtaAtendido) { this.descFormaPagoPtaAtendido = descFormaPagoPtaAtendido; }
	public String getValorFormaPagoPtaAtendido() { return valorFormaPagoPtaAtendido; }
	public void setValorFormaPagoPtaAtendido(String valorFormaPagoPtaAtendido) { this.valorFormaPagoPtaAtendido = valorFormaPagoPtaAtendido; }
	public String getNumeroEmbarcada() { return numeroEmbarcada; }
	public void setNumeroEmbarcada(String numeroEmbarcada) { this.numeroEmbarcada = numeroEmbarcada; }
	public String getPacoteCesta() { return pacoteCesta; }
	public void setPacoteCesta(String pacoteCesta) { this.pacoteCesta = pacoteCesta; }
	/**
	 * Returns the live Calendar held by this object, with the same sharing effect as the field it
	 * reads.
	 */
	public Calendar getDataViagem() { return dataViagem; }
	public void setDataViagem(Calendar dataViagem) { this.dataViagem = dataViagem; }
	public ServicoDetalhado getServicoDetalhado() { return servicoDetalhado; }
	public void setServicoDetalhado(ServicoDetalhado servicoDetalhado) { this.servicoDetalhado = servicoDetalhado; }
	public ServicoDetalhado getComandoServicoDetalhado() { return comandoServicoDetalhado; }
	public void setComandoServicoDetalhado(ServicoDetalhado comandoServicoDetalhado) { this.comandoServicoDetalhado = comandoServicoDetalhado; }
	public ConfirmacaoVendaReservaPassagem getConfirmacaoVendaReservaPassagem() { return confirmacaoVendaReservaPassagem; }
	public void setConfirmacaoVendaReservaPassagem(ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem) { this.confirmacaoVendaReservaPassagem = confirmacaoVendaReservaPassagem; }
	public DadosPassagem getDadosPassagem() { return dadosPassagem; }
	public void setDadosPassagem(DadosPassagem dadosPassagem) { this.dadosPassagem = dadosPassagem; }
	public DadosPassagem getDadosPassagemTroca() { return dadosPassagemTroca; }
	public void setDadosPassagemTroca(DadosPassagem dadosPassagemTroca) { this.dadosPassagemTroca = dadosPassagemTroca; }
	public TransacaoFormaPagamento getFp1() { return fp1; }
	public void setFp1(TransacaoFormaPagamento fp1) { this.fp1 = fp1; }
	public TransacaoFormaPagamento getFp2() { return fp2; }
	public void setFp2(TransacaoFormaPagamento fp2) { this.fp2 = fp2; }
	public TransacaoFormaPagamento getFp3() { return fp3; }
	public void setFp3(TransacaoFormaPagamento fp3) { this.fp3 = fp3; }
	/**
	 * May return null, and an assignment such as double p = getPreco() throws NullPointerException
	 * in that case.
	 */
	public Double getPreco() { return preco; }
	public void setPreco(Double preco) { this.preco = preco; }
	public double getDinheiroRecebido() { return dinheiroRecebido; }
	public void setDinheiroRecebido(double dinheiroRecebido) { this.dinheiroRecebido = dinheiroRecebido; }
	public double getJuros() { return juros; }
	public void setJuros(double juros) { this.juros = juros; }
	public int getQuantidadeParcelas() { return quantidadeParcelas; }
	public void setQuantidadeParcelas(int quantidadeParcelas) { this.quantidadeParcelas = quantidadeParcelas; }
	public Double getPercentualDesconto() { return percentualDesconto; }
	public void setPercentualDesconto(Double percentualDesconto) { this.percentualDesconto = percentualDesconto; }
	public double getPrecoResolucao3450() { return precoResolucao3450; }
	public void setPrecoResolucao3450(double precoResolucao3450) { this.precoResolucao3450 = precoResolucao3450; }
	public Integer getQuantidadeIda() { return quantidadeIda; }
	public void setQuantidadeIda(Integer quantidadeIda) { this.quantidadeIda = quantidadeIda; }
	public Integer getQuantidadeVolta() { return quantidadeVolta; }
	public void setQuantidadeVolta(Integer quantidadeVolta) { this.quantidadeVolta = quantidadeVolta; }
	/**
	 * java.beans.Introspector keeps the name of a property as "PTarifa" when its first two letters
	 * are upper case, so bean-name lookups for getPTarifa and the other P getters use an
	 * upper-case P.
	 */
	public BigDecimal getPTarifa() { return pTarifa; }
	public void setPTarifa(BigDecimal pTarifa) { this.pTarifa = pTarifa; }
	public BigDecimal getPTaxa() { return pTaxa; }
	public void setPTaxa(BigDecimal pTaxa) { this.pTaxa = pTaxa; }
	public BigDecimal getPSeguro() { return pSeguro; }
	public void setPSeguro(BigDecimal pSeguro) { this.pSeguro = pSeguro; }
	public BigDecimal getPPedagio() { return pPedagio; }
	public void setPPedagio(BigDecimal pPedagio) { this.pPedagio = pPedagio; }
	public BigDecimal getPOutros() { return pOutros; }
	public void setPOutros(BigDecimal pOutros) { this.pOutros = pOutros; }
	public BigDecimal getPAumentoValor() { return pAumentoValor; }
	public void setPAumentoValor(BigDecimal pAumentoValor) { this.pAumentoValor = pAumentoValor; }
	public BigDecimal getPDescontoValor() { return pDescontoValor; }
	public void setPDescontoValor(BigDecimal pDescontoValor) { this.pDescontoValor = pDescontoValor; }
	/**
	 * Here the second letter is lower case, so Introspector names the property plTarifaNominal,
	 * with a lower-case first letter.
	 */
	public BigDecimal getPlTarifaNominal() { return plTarifaNominal; }
	public void setPlTarifaNominal(BigDecimal plTarifaNominal) { this.plTarifaNominal = plTarifaNominal; }
	public BigDecimal getPnTarifaNominal() { return pnTarifaNominal; }
	public void setPnTarifaNominal(BigDecimal pnTarifaNominal) { this.pnTarifaNominal = pnTarifaNominal; }
	public BigDecimal getPlOutrasNominal() { return plOutrasNominal; }
	public void setPlOutrasNominal(BigDecimal plOutrasNominal) { this.plOutrasNominal = plOutrasNominal; }
	public BigDecimal getPnOutrasNominal() { return pnOutrasNominal; }
	public void setPnOutrasNominal(BigDecimal pnOutrasNominal) { this.pnOutrasNominal = pnOutrasNominal; }
	/**
	 * Returns whatever total was last set, which need not match the sum of the other P amounts.
	 */
	public BigDecimal getPTotal() { return pTotal; }
	public void setPTotal(BigDecimal pTotal) { this.pTotal = pTotal; }
	public BigDecimal getSomaTotal() { return somaTotal; }
	public void setSomaTotal(BigDecimal somaTotal) { this.somaTotal = somaTotal; }
	public BigDecimal getTotalDevolver() { return totalDevolver; }
	public void setTotalDevolver(BigDecimal totalDevolver) { this.totalDevolver = totalDevolver; }
	public BigDecimal getTotalLPre() { return totalLPre; }
	public void setTotalLPre(BigDecimal totalLPre) { this.totalLPre = totalLPre; }
	public TipoDesconto getTipoDesconto() { return tipoDesconto; }
	public void setTipoDesconto(TipoDesconto tipoDesconto) { this.tipoDesconto = tipoDesconto; }
	public TipoVenda getTipoVenda() { return tipoVenda; }
	public void setTipoVenda(TipoVenda tipoVenda) { this.tipoVenda = tipoVenda; }
	/**
	 * The "is" prefix on primitive boolean getters lets Introspector treat them as boolean
	 * properties, such as confirmacaoCesta here.
	 */
	public boolean isConfirmacaoCesta() { return confirmacaoCesta; }
	public void setConfirmacaoCesta(boolean confirmacaoCesta) { this.confirmacaoCesta = confirmacaoCesta; }
	public boolean isPrecoIdaVolta() { return precoIdaVolta; }
	public void setPrecoIdaVolta(boolean precoIdaVolta) { this.precoIdaVolta = precoIdaVolta; }
	public boolean isImpressaoPosterior() { return impressaoPosterior; }
	public void setImpressaoPosterior(boolean impressaoPosterior) { this.impressaoPosterior = impressaoPosterior; }
	public boolean isPedirNome() { return pedirNome; }
	public void setPedirNome(boolean pedirNome) { this.pedirNome = pedirNome; }
	public boolean isRemarcacao() { return remarcacao; }
	public void setRemarcacao(boolean remarcacao) { this.remarcacao = remarcacao; }
	public boolean isRetieneAsiento() { return retieneAsiento; }
	public void setRetieneAsiento(boolean retieneAsiento) { this.retieneAsiento = retieneAsiento; }
	public boolean isPossuiSeguroOpcional() { return possuiSeguroOpcional; }
	public void setPossuiSeguroOpcional(boolean possuiSeguroOpcional) { this.possuiSeguroOpcional = possuiSeguroOpcional; }
	public boolean isPossuiSeguro() { return possuiSeguro; }
	public void setPossuiSeguro(boolean possuiSeguro) { this.possuiSeguro = possuiSeguro; }
	public boolean isPossuiTaxa() { return possuiTaxa; }
	public void setPossuiTaxa(boolean possuiTaxa) { this.possuiTaxa = possuiTaxa; }
	public boolean isPrecoNominal() { return precoNominal; }
	public void setPrecoNominal(boolean precoNominal) { this.precoNominal = precoNominal; }
	public boolean isPagoSitef() { return pagoSitef; }
	public void setPagoSitef(boolean pagoSitef) { this.pagoSitef = pagoSitef; }
}
