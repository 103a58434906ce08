/*
 * Keeps each DadosSessaoItemMovimentacaoVO as one row of ITEM_MOVIMENTACAO through CacheDB. It
 * reads the rows back into new VOs and can empty the table. save and load name the same eight
 * columns in the same order, and load casts each to String by its position.
 */
package br.com.lanbemex.util.cache.db.load;

import br.com.lanbemex.service.domain.vo.DadosSessaoItemMovimentacaoVO;
import br.com.lanbemex.util.cache.db.CacheDB;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Local record of the refunds and cancellations made in the session (session detail screen).
 */
public class DadosSessaoItemMovimentacaoDB {

	@Inject
	private CacheDB db;

	public void save(DadosSessaoItemMovimentacaoVO vo) throws SQLException {
		db.executar("INSERT INTO ITEM_MOVIMENTACAO (TIPO, DATA, ORIGEM, DESTINO, SERVICO, POLTRONA, PRECO, NUM_PASSAGEM)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", vo.getTipo(), vo.getData(), vo.getOrigem(), vo.getDestino(),
				vo.getServico(), vo.getPoltrona(), vo.getPreco(), vo.getNumPassagem());
	}

	/** The records in the order they were saved. */
	public List<DadosSessaoItemMovimentacaoVO> load() throws SQLException {
		List<DadosSessaoItemMovimentacaoVO> l = new ArrayList<>();
		// ID is not in the insert, so its value comes from the table itself; the indexes below
		// follow this select's column order.
		for (Object[] r : db.consultar("SELECT TIPO, DATA, ORIGEM, DESTINO, SERVICO, POLTRONA, PRECO, NUM_PASSAGEM"
				+ " FROM ITEM_MOVIMENTACAO ORDER BY ID")) {
			DadosSessaoItemMovimentacaoVO vo = new DadosSessaoItemMovimentacaoVO();
			vo.setTipo((String) r[0]);
			vo.setData((String) r[1]);
			vo.setOrigem((String) r[2]);
			vo.setDestino((String) r[3]);
			vo.setServico((String) r[4]);
			vo.setPoltrona((String) r[5]);
			vo.setPreco((String) r[6]);
			vo.setNumPassagem((String) r[7]);
			l.add(vo);
		}
		return l;
	}

	/**
	 * Removes every row with no filter, whatever session it came from.
	 */
	public void deleteAll() throws SQLException {
		db.executar("DELETE FROM ITEM_MOVIMENTACAO");
	}
}
