package br.com.lanbemex.configuracao;

import static org.junit.jupiter.api.Assertions.*;

import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.util.cache.db.CacheDB;

import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;

/**
 * A new local database points the application server at the port of the README's server
 * stand-in, so a sale needs only that server started.
 */
class PrimeiraConfiguracaoTest {

	@Test
	void primeiraConfiguracaoTemAPortaDoServidor() throws Exception {
		JdbcDataSource nova = new JdbcDataSource();
		nova.setURL("jdbc:h2:mem:primeiraConfiguracao;DB_CLOSE_DELAY=-1");
		Flyway flyway = new Flyway();
		flyway.setDataSource(nova);
		flyway.migrate();
		CacheDB db = new CacheDB() {
			@Override
			public DataSource getDataSource() {
				return nova;
			}
		};
		ConfiguracaoVO configuracao = new ConfiguracaoVO();
		db.ler("CONFIG", configuracao);
		assertEquals(8080, configuracao.getPortaA());
	}
}
