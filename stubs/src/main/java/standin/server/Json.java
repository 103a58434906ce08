/*
 * Part of the stand-in for the application and Central Emissão servers: a tiny JSON codec over
 * maps, lists, strings, BigDecimal numbers, booleans and null.
 */
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object ler(String texto) {
		Json j = new Json(texto);
		Object v = j.valor();
		j.espaco();
		if (j.i < texto.length()) {
			throw new IllegalArgumentException("JSON invalido na posicao " + j.i);
		}
		return v;
	}

	static String escrever(Object v) {
		StringBuilder b = new StringBuilder();
		escrever(v, b);
		return b.toString();
	}

	private static void escrever(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				escrever(String.valueOf(e.getKey()), b);
				b.append(':');
				escrever(e.getValue(), b);
				sep = ",";
			}
			b.append('}');
		} else if (v instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object o : (Collection<?>) v) {
				b.append(sep);
				escrever(o, b);
				sep = ",";
			}
			b.append(']');
		} else if (v instanceof String) {
			b.append('"');
			for (char c : ((String) v).toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < ' ') {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		} else if (v instanceof BigDecimal) {
			b.append(((BigDecimal) v).toPlainString());
		} else {
			b.append(v);
		}
	}

	private Object valor() {
		espaco();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			while (!fecha('}')) {
				String k = (String) valor();
				espaco();
				i++; // ':'
				m.put(k, valor());
			}
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			while (!fecha(']')) {
				l.add(valor());
			}
			return l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (i++; s.charAt(i) != '"'; i++) {
				char x = s.charAt(i);
				if (x == '\\') {
					x = s.charAt(++i);
					if (x == 'u') {
						x = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
						i += 4;
					} else if (x == 'n') {
						x = '\n';
					} else if (x == 't') {
						x = '\t';
					} else if (x == 'r') {
						x = '\r';
					}
				}
				b.append(x);
			}
			i++;
			return b.toString();
		}
		int ini = i;
		while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String t = s.substring(ini, i);
		return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t) : new BigDecimal(t);
	}

	private boolean fecha(char c) {
		espaco();
		if (s.charAt(i) == ',') {
			i++;
			espaco();
		}
		if (s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void espaco() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}
}
