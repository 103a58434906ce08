/*
 * Represents one basket row: either a pending seat sale (vendaPassagem with its confirmation) or a
 * cash event (eventoExtra), together with the trip data shown in the table. Fixed values are plain
 * fields with getters only. The editable columns are JavaFX properties whose objects are never
 * replaced, so table cells and bindings attached to them keep working for the life of the row. The
 * basket id is the only plain field with a setter, and neither constructor sets it.
 */
package br.com.lanbemex.service.domain.vo;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Basket (cesta) item waiting for payment: a held seat sale or a cash movement ("M.C."). The
 * columns the basket table edits (nome, embarque, tipo2, doc2, impressaoPosterior) are properties.
 */
public class CestaVOBean {

	private Integer cestaId;
	private String assento;
	private String servico;
	private LocalDate data;
	private String localidadeOrigem;
	private String localidadeDestino;
	private BigDecimal preco;
	/**
	 * Each property is created with this bean and its name, so a listener can find the owning row
	 * through getBean and getName.
	 */
	private final StringProperty embarque = new SimpleStringProperty(this, "embarque");
	private final StringProperty nome = new SimpleStringProperty(this, "nome");
	private DocumentoVOBean documento;
	private final BooleanProperty impressaoPosterior = new SimpleBooleanProperty(this, "impressaoPosterior");
	private final StringProperty tipo2 = new SimpleStringProperty(this, "tipo2");
	private final StringProperty doc2 = new SimpleStringProperty(this, "doc2");
	private VendaPassagemVO vendaPassagem;
	private ConfirmacaoVendaReservaPassagem confirmacao;
	private DespesaReceita eventoExtra;

	/**
	 * Leaves every plain field null, the string properties holding null, and impressaoPosterior
	 * false.
	 */
	public CestaVOBean() {
	}

	public CestaVOBean(String assento, String servico, LocalDate data, String localidadeOrigem,
			String localidadeDestino, BigDecimal preco, String embarque, String nome, DocumentoVOBean documento,
			boolean impressaoPosterior, String tipo2, String doc2, VendaPassagemVO vendaPassagem,
			ConfirmacaoVendaReservaPassagem confirmacao, DespesaReceita eventoExtra) {
		this.assento = assento;
		this.servico = servico;
		this.data = data;
		this.localidadeOrigem = localidadeOrigem;
		this.localidadeDestino = localidadeDestino;
		this.preco = preco;
		// Values go into the existing property objects through set rather than replacing them,
		// which is what allows the properties to stay final.
		this.embarque.set(embarque);
		this.nome.set(nome);
		this.documento = documento;
		this.impressaoPosterior.set(impressaoPosterior);
		this.tipo2.set(tipo2);
		this.doc2.set(doc2);
		this.vendaPassagem = vendaPassagem;
		this.confirmacao = confirmacao;
		this.eventoExtra = eventoExtra;
	}

	public Integer getCestaId() { return cestaId; }
	public void setCestaId(Integer cestaId) { this.cestaId = cestaId; }
	public String getAssento() { return assento; }
	public String getServico() { return servico; }
	public LocalDate getData() { return data; }
	public String getLocalidadeOrigem() { return localidadeOrigem; }
	public String getLocalidadeDestino() { return localidadeDestino; }
	public BigDecimal getPreco() { return preco; }
	public DocumentoVOBean getDocumento() { return documento; }
	public VendaPassagemVO getVendaPassagem() { return vendaPassagem; }
	public ConfirmacaoVendaReservaPassagem getConfirmacao() { return confirmacao; }
	public DespesaReceita getEventoExtra() { return eventoExtra; }

	/**
	 * embarque, tipo2 and doc2 are exposed only as properties, so read their values with get on
	 * the returned property.
	 */
	public StringProperty embarqueProperty() { return embarque; }
	public StringProperty nomeProperty() { return nome; }
	public String getNome() { return nome.get(); }
	public BooleanProperty impressaoPosteriorProperty() { return impressaoPosterior; }
	/**
	 * Reads the current value of the property, so it reflects any edit made in the table.
	 */
	public boolean isImpressaoPosterior() { return impressaoPosterior.get(); }
	public StringProperty tipo2Property() { return tipo2; }
	public StringProperty doc2Property() { return doc2; }
}
