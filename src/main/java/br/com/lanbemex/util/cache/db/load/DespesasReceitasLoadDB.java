/*
 * Keeps each DespesaReceita as one flat row of DESPESA_RECEITA. The nested movement, company and
 * payment form are stored as their own code and description columns, and load builds new objects
 * from them. delete finds rows by date, movement code and value, and deleteAll empties the table.
 */
package br.com.lanbemex.util.cache.db.load;

import br.com.lanbemex.util.cache.db.CacheDB;

import com.lanbemex.srvp.comm.enums.TipoMovimentoFinanceiro;
import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiro;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Local history of the expense and revenue entries made at this terminal. An entry is known by
 * its date, movement type and value.
 */
public class DespesasReceitasLoadDB {

	/**
	 * Shared by the insert and the select, so the fifteen values in save and the indexes r[0] to
	 * r[14] in load line up; a new column has to change all three.
	 */
	private static final String COLUNAS = "DATA, TIPO, MOVIMENTO, MOVIMENTO_DESCRICAO, MOVIMENTO_TIPO, EMPRESA, EMPRESA_DESCRICAO,"
			+ " FORMA_PAGAMENTO, FORMA_PAGAMENTO_DESCRICAO, VALOR, SERIE, SERIE_DV, NUMERO, COMENTARIO, SEGURO_OPCIONAL";

	@Inject
	private CacheDB db;

	public void save(DespesaReceita dr) throws SQLException {
		MovimentoFinanceiro m = dr.getDescricao();
		Empresa e = dr.getEmpresa();
		FormaPagamento f = dr.getFormaPagamento();
		// The date must be set and is stored as a Timestamp to keep its time. The type is stored
		// by enum name, and each missing nested object stores nulls. Without a FormaPagamento
		// object, the payment code column takes getCodigoFormaPagamento and its description stays
		// null.
		db.executar("INSERT INTO DESPESA_RECEITA (" + COLUNAS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Timestamp(dr.getData().getTime()), dr.getTipo() == null ? null : dr.getTipo().name(),
				m == null ? null : m.getCodigo(), m == null ? null : m.getDescription(), m == null ? null : m.getTipoCreditoDebito(),
				e == null ? null : e.getCodigo(), e == null ? null : e.getDescription(),
				f == null ? dr.getCodigoFormaPagamento() : f.getCodigo(), f == null ? null : f.getDescription(), dr.getValor(),
				dr.getSerie(), dr.getSerieDv(), dr.getNumero(), dr.getComentario(), dr.getSeguroOpcional());
	}

	/** The entries in the order they were made. */
	public List<DespesaReceita> load() throws SQLException {
		List<DespesaReceita> l = new ArrayList<>();
		for (Object[] r : db.consultar("SELECT " + COLUNAS + " FROM DESPESA_RECEITA ORDER BY ID")) {
			DespesaReceita dr = new DespesaReceita();
			dr.setData(new Date(((Timestamp) r[0]).getTime()));
			// The type is read back with valueOf on the stored name, the reverse of name() in
			// save.
			dr.setTipo(r[1] == null ? null : TipoMovimentoFinanceiro.valueOf((String) r[1]));
			if (r[2] != null) {
				MovimentoFinanceiro m = new MovimentoFinanceiro();
				m.setCodigo((String) r[2]);
				m.setDescription((String) r[3]);
				m.setTipoCreditoDebito((String) r[4]);
				dr.setDescricao(m);
			}
			if (r[5] != null) {
				Empresa e = new Empresa();
				e.setCodigo((String) r[5]);
				e.setDescription((String) r[6]);
				dr.setEmpresa(e);
			}
			// The payment form is rebuilt only when its description column is set, that is when it
			// was saved from an object. A row saved from a bare code has a null description, so
			// only codigoFormaPagamento below is filled.
			if (r[8] != null) {
				FormaPagamento f = new FormaPagamento();
				f.setCodigo((String) r[7]);
				f.setDescription((String) r[8]);
				dr.setFormaPagamento(f);
			}
			dr.setCodigoFormaPagamento((String) r[7]);
			dr.setValor((BigDecimal) r[9]);
			dr.setSerie((String) r[10]);
			dr.setSerieDv((String) r[11]);
			dr.setNumero((String) r[12]);
			dr.setComentario((String) r[13]);
			// A null column gives false rather than null.
			dr.setSeguroOpcional(Boolean.TRUE.equals(r[14]));
			l.add(dr);
		}
		return l;
	}

	public void delete(DespesaReceita dr) throws SQLException {
		// IS NOT DISTINCT FROM lets an entry with no movement match a null column, which plain =
		// would not. Every row with the same date, movement code and value is removed, so
		// identical entries go together.
		db.executar("DELETE FROM DESPESA_RECEITA WHERE DATA = ? AND MOVIMENTO IS NOT DISTINCT FROM ? AND VALOR = ?",
				new Timestamp(dr.getData().getTime()), dr.getDescricao() == null ? null : dr.getDescricao().getCodigo(), dr.getValor());
	}

	public void deleteAll() throws SQLException {
		db.executar("DELETE FROM DESPESA_RECEITA");
	}
}
