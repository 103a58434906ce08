/*
 * Turns Java values into JSON text and back. Writing recurses through escrever into one
 * StringBuilder, leaving a comma after each element that fecha then drops. Reading parses the text
 * into generic values with ler, whose recursive calls share a one-element int array as the cursor.
 * converter then maps those values onto the requested type by each field's generic type. Both bean
 * paths use campos, so the same fields are written and read.
 */
package br.com.lanbemex.ws.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object (names mapped to values), plus the small codec the REST clients use: beans are
 * written as their fields, dates as epoch milliseconds, and read back by the target field types.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return escrever(this);
	}

	/** JSON text of a map, collection, string, number, boolean, date, enum or bean. */
	public static String escrever(Object v) {
		StringBuilder b = new StringBuilder();
		escrever(v, b);
		return b.toString();
	}

	/** Reads JSON text as JSONObject / List / String / BigDecimal / Boolean / null. */
	public static Object ler(String texto) {
		int[] pos = { 0 };
		return ler(texto, pos);
	}

	/** Reads JSON text into an object of the class. */
	@SuppressWarnings("unchecked")
	public static <T> T objeto(String texto, Class<T> classe) {
		// ler gives generic values and converter maps them onto the class, e.g. {"id":5} sets an
		// int field id to 5.
		return (T) converter(ler(texto), classe);
	}

	/** Reads a JSON array into a list of the class. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> lista(String texto, Class<T> classe) {
		List<T> l = new ArrayList<>();
		for (Object o : (List<Object>) ler(texto)) {
			l.add((T) converter(o, classe));
		}
		return l;
	}

	private static void escrever(Object v, StringBuilder b) {
		if (v == null || v instanceof Boolean || v instanceof Number) {
			// null is appended as the word null; BigDecimal uses toPlainString, so 1E+3 is written
			// as 1000.
			b.append(v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v);
		} else if (v instanceof Date) {
			b.append(((Date) v).getTime());
		} else if (v instanceof String || v instanceof Enum || v instanceof Character) {
			b.append('"');
			for (char c : v.toString().toCharArray()) {
				b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			b.append('"');
		} else if (v instanceof Collection) {
			b.append('[');
			for (Object o : (Collection<?>) v) {
				escrever(o, b);
				b.append(',');
			}
			// An empty collection leaves '[' as the last character, so nothing is removed and "[]"
			// is written.
			fecha(b, ']');
		} else if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				escrever(String.valueOf(e.getKey()), b);
				b.append(':');
				escrever(e.getValue(), b);
				b.append(',');
			}
			fecha(b, '}');
		} else {
			// Any other object becomes a JSON object of the fields campos returns, each value
			// written by these same rules.
			JSONObject m = new JSONObject();
			try {
				for (Field f : campos(v.getClass())) {
					m.put(f.getName(), f.get(v));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			escrever(m, b);
		}
	}

	private static void fecha(StringBuilder b, char c) {
		if (b.charAt(b.length() - 1) == ',') {
			b.setLength(b.length() - 1);
		}
		b.append(c);
	}

	/**
	 * Dispatches on the first non-space character: a brace or bracket opens a container, a quote a
	 * string, and anything else is a literal token.
	 */
	private static Object ler(String s, int[] p) {
		espaco(s, p);
		char c = s.charAt(p[0]);
		if (c == '{' || c == '[') {
			JSONObject m = new JSONObject();
			List<Object> l = new ArrayList<>();
			p[0]++;
			// fim skips a comma if one is there before checking for the closing character, so
			// "[1,]" also reads as one element.
			while (!fim(s, p, c == '{' ? '}' : ']')) {
				if (c == '{') {
					// The key is read as any value and cast, so a non-string key fails with a
					// ClassCastException; the one character skipped after it is taken as the
					// colon.
					String k = (String) ler(s, p);
					espaco(s, p);
					p[0]++;
					m.put(k, ler(s, p));
				} else {
					l.add(ler(s, p));
				}
			}
			return c == '{' ? m : l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			// An escaped quote is consumed with its backslash, so only an unescaped quote ends the
			// string.
			for (p[0]++; s.charAt(p[0]) != '"'; p[0]++) {
				char x = s.charAt(p[0]);
				if (x == '\\') {
					x = s.charAt(++p[0]);
					if (x == 'u') {
						x = (char) Integer.parseInt(s.substring(p[0] + 1, p[0] + 5), 16);
						p[0] += 4;
					} else if ("nrt".indexOf(x) >= 0) {
						// Other escaped characters, such as a quote, backslash or slash, are kept
						// as themselves.
						x = "\n\r\t".charAt("nrt".indexOf(x));
					}
				}
				b.append(x);
			}
			p[0]++;
			return b.toString();
		}
		int ini = p[0];
		while (p[0] < s.length() && ",}] \n\r\t".indexOf(s.charAt(p[0])) < 0) {
			p[0]++;
		}
		String t = s.substring(ini, p[0]);
		// Any token other than null, true or false goes to the BigDecimal constructor, so 0.10
		// keeps its scale and an unknown word throws NumberFormatException.
		return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t) : new BigDecimal(t);
	}

	private static boolean fim(String s, int[] p, char c) {
		espaco(s, p);
		if (s.charAt(p[0]) == ',') {
			p[0]++;
			espaco(s, p);
		}
		boolean fim = s.charAt(p[0]) == c;
		if (fim) {
			p[0]++;
		}
		return fim;
	}

	private static void espaco(String s, int[] p) {
		while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) {
			p[0]++;
		}
	}

	/** Converts a value read by ler to the type (a class, or List/Map with a type argument). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object converter(Object v, Type tipo) {
		// The last type argument is the element type, so List<Foo> and Map<String, Foo> both
		// convert their values to Foo; a plain class uses Object, leaving elements as read.
		Class<?> c = (Class<?>) (tipo instanceof ParameterizedType ? ((ParameterizedType) tipo).getRawType() : tipo);
		Type arg = tipo instanceof ParameterizedType ? ((ParameterizedType) tipo).getActualTypeArguments()[((ParameterizedType) tipo).getActualTypeArguments().length - 1] : Object.class;
		if (v == null || c == Object.class) {
			return v;
		}
		if (c == String.class) {
			return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
		}
		if (c == Integer.class || c == int.class) {
			// Numeric targets expect the BigDecimal from ler; intValue drops any fraction, e.g.
			// 2.9 becomes 2.
			return ((BigDecimal) v).intValue();
		}
		if (c == Long.class || c == long.class) {
			return ((BigDecimal) v).longValue();
		}
		if (c == Double.class || c == double.class) {
			return ((BigDecimal) v).doubleValue();
		}
		if (c == Boolean.class || c == boolean.class || c == BigDecimal.class) {
			return v;
		}
		if (c == Date.class) {
			return new Date(((BigDecimal) v).longValue());
		}
		if (c.isEnum()) {
			return Enum.valueOf((Class<Enum>) c, v.toString());
		}
		if (Collection.class.isAssignableFrom(c)) {
			List<Object> l = new ArrayList<>();
			for (Object o : (List<Object>) v) {
				l.add(converter(o, arg));
			}
			return l;
		}
		if (Map.class.isAssignableFrom(c)) {
			Map<String, Object> m = new LinkedHashMap<>();
			((Map<String, Object>) v).forEach((k, o) -> m.put(k, converter(o, arg)));
			return m;
		}
		// Beans need a no-argument constructor, which may be private since it is made accessible.
		try {
			Constructor<?> k = c.getDeclaredConstructor();
			k.setAccessible(true);
			Object o = k.newInstance();
			Map<String, Object> m = (Map<String, Object>) v;
			for (Field f : campos(c)) {
				// Only names with a non-null value are set, so fields absent from the JSON keep
				// what the constructor gave them.
				if (m.get(f.getName()) != null) {
					f.set(o, converter(m.get(f.getName()), f.getGenericType()));
				}
			}
			return o;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Nao foi possivel ler " + c.getName(), e);
		}
	}

	/** The instance fields of the class and its superclasses, made accessible. */
	private static List<Field> campos(Class<?> c) {
		List<Field> l = new ArrayList<>();
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Static, transient and synthetic fields are left out of both writing and reading.
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
					f.setAccessible(true);
					l.add(f);
				}
			}
		}
		return l;
	}
}
