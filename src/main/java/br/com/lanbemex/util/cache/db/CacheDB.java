package br.com.lanbemex.util.cache.db;

import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.basic.Impressora;
import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;
import br.com.lanbemex.service.domain.vo.ImpressoraFiscalConfig;

import com.lanbemex.srvp.comm.returns.transporte.Empresa;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Singleton;
import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.h2.jdbcx.JdbcDataSource;

/**
 * The local database: an H2 file database under &lt;appHome&gt;/db whose schema Flyway migrates from
 * db/migration on first use. Settings beans are kept as text, one row per property.
 */
@Singleton
public class CacheDB {

	private DataSource dataSource;

	/** Opens the database and brings its schema up to date, once. */
	public synchronized DataSource getDataSource() {
		// Being synchronized means only one thread ever opens and migrates the database.
		if (dataSource == null) {
			JdbcDataSource ds = new JdbcDataSource();
			// Without the appHome property, the database goes under the working directory. H2 adds
			// the file extension itself.
			ds.setURL("jdbc:h2:" + Paths.get(System.getProperty("appHome", System.getProperty("user.dir")), "db", "cache")
					.toAbsolutePath());
			ds.setUser("sa");
			Flyway flyway = new Flyway();
			flyway.setDataSource(ds);
			flyway.migrate();
			// The field is set only after a successful migration, so a failed one is tried again
			// on the next call.
			dataSource = ds;
		}
		return dataSource;
	}

	/** Runs an insert, update or delete; values go as parameters. */
	public int executar(String sql, Object... parametros) throws SQLException {
		// Each call opens and closes its own connection, so no transaction spans two calls.
		try (Connection c = getDataSource().getConnection(); PreparedStatement ps = preparar(c, sql, parametros)) {
			return ps.executeUpdate();
		}
	}

	/** Rows of a query, each as its column values. */
	public List<Object[]> consultar(String sql, Object... parametros) throws SQLException {
		List<Object[]> l = new ArrayList<>();
		try (Connection c = getDataSource().getConnection(); PreparedStatement ps = preparar(c, sql, parametros);
				ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] r = new Object[n];
				for (int i = 0; i < n; i++) {
					// JDBC columns are numbered from 1.
					r[i] = rs.getObject(i + 1);
				}
				l.add(r);
			}
		}
		return l;
	}

	private static PreparedStatement preparar(Connection c, String sql, Object... parametros) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < parametros.length; i++) {
			ps.setObject(i + 1, parametros[i]);
		}
		return ps;
	}

	/** Reads the settings stored under grupo into the bean. */
	public void ler(String grupo, Object bean) throws SQLException {
		// Keys are matched to property names in any case.
		Map<String, String> valores = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (Object[] r : consultar("SELECT CHAVE, VALOR FROM PROPRIEDADE WHERE GRUPO = ?", grupo)) {
			valores.put((String) r[0], (String) r[1]);
		}
		aplicar(bean, valores);
	}

	/** Stores the bean's properties under grupo: text, numbers and flags as text, objects with a code by their code. */
	public void gravar(String grupo, Object bean) throws SQLException {
		for (PropertyDescriptor p : propriedades(bean)) {
			Object v;
			try {
				v = p.getReadMethod().invoke(bean);
			} catch (ReflectiveOperationException e) {
				throw new SQLException(e);
			}
			String texto = null;
			if (v instanceof IHasCodeAndDescription) {
				// Only the code is kept. On reading, aplicar uses that code as both code and
				// description.
				texto = java.util.Objects.toString(((IHasCodeAndDescription<?>) v).getCodigo(), null);
			} else if (v instanceof List) {
				StringBuilder sb = new StringBuilder();
				for (Object o : (List<?>) v) {
					// Every list property is taken to hold ImpressoraFiscalConfig entries, stored
					// as "porta,empresa,descrição;..." such as "COM1,01,X;COM2,02,Y". A value
					// containing ',' or ';' breaks up on reading.
					ImpressoraFiscalConfig c = (ImpressoraFiscalConfig) o;
					sb.append(sb.length() == 0 ? "" : ";").append(c.getPorta()).append(',').append(c.getEmpresa().getCodigo())
							.append(',').append(c.getEmpresa().getDescription());
				}
				texto = sb.toString();
			} else if (v != null) {
				texto = v.toString();
			}
			// An existing (grupo, chave) row is overwritten, and a null property stores a null
			// value.
			executar("MERGE INTO PROPRIEDADE (GRUPO, CHAVE, VALOR) KEY (GRUPO, CHAVE) VALUES (?, ?, ?)", grupo, p.getName(), texto);
		}
	}

	/**
	 * Sets the bean's properties from text values named like them (any case): text, numbers, flags
	 * (S, SIM, TRUE, 1, Y), printers and groups by code, and the list of fiscal printer ports.
	 */
	public static void aplicar(Object bean, Map<String, String> valores) throws SQLException {
		for (PropertyDescriptor p : propriedades(bean)) {
			String v = valores.get(p.getName());
			// A property with no stored value keeps its current value.
			if (v == null) {
				continue;
			}
			v = v.trim();
			Class<?> t = p.getPropertyType();
			try {
				if (List.class.isAssignableFrom(t)) {
					@SuppressWarnings("unchecked")
					List<ImpressoraFiscalConfig> l = (List<ImpressoraFiscalConfig>) p.getReadMethod().invoke(bean);
					l.clear();
					for (String s : v.split(";")) {
						// The added commas ensure three fields, and limit -1 keeps trailing empty
						// ones: "COM1" gives ["COM1", "", ""]. An entry with an empty port is
						// skipped, so empty text yields an empty list.
						String[] c = (s + ",,").split(",", -1);
						if (!c[0].isEmpty()) {
							Empresa e = new Empresa();
							e.setCodigo(c[1]);
							e.setDescription(c[2]);
							l.add(new ImpressoraFiscalConfig(c[0], e));
						}
					}
				} else if (t == String.class) {
					p.getWriteMethod().invoke(bean, v);
				} else if (t == boolean.class || t == Boolean.class) {
					// Any text not in this list sets false.
					p.getWriteMethod().invoke(bean, v.toUpperCase().matches("S|SIM|TRUE|1|Y|YES|V"));
				} else if ((t == int.class || t == Integer.class) && v.matches("-?\\d+")) {
					p.getWriteMethod().invoke(bean, Integer.valueOf(v));
				} else if (t == Impressora.class) {
					p.getWriteMethod().invoke(bean, new Impressora(v, v));
				} else if (t == Grupo.class) {
					p.getWriteMethod().invoke(bean, new Grupo(v, v));
				}
			} catch (ReflectiveOperationException e) {
				throw new SQLException(e);
			}
		}
	}

	/** Properties that can be stored: read and written, or a list read in place. */
	private static List<PropertyDescriptor> propriedades(Object bean) throws SQLException {
		List<PropertyDescriptor> l = new ArrayList<>();
		try {
			// Stopping at Object leaves out getClass.
			for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
				// List properties need no setter, because they are filled in place through their
				// getter.
				if (p.getReadMethod() != null && (p.getWriteMethod() != null || List.class.isAssignableFrom(p.getPropertyType()))) {
					l.add(p);
				}
			}
		} catch (IntrospectionException e) {
			throw new SQLException(e);
		}
		return l;
	}
}
