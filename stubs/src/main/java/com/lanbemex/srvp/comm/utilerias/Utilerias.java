/* Stand-in for the AS400 host library (not available): string helpers for the host's fixed-width fields. */
package com.lanbemex.srvp.comm.utilerias;

public final class Utilerias {

	private Utilerias() {
	}

	/** Puts the characters of value, in order, on the '#' of mask; the other mask characters stay ("######/#########"). */
	public static String format(String mask, String value) {
		final String v = value == null ? "" : value;
		final StringBuilder sb = new StringBuilder();
		int i = 0;
		for (char c : mask.toCharArray()) {
			if (c != '#') {
				sb.append(c);
			} else {
				sb.append(i < v.length() ? v.charAt(i++) : ' ');
			}
		}
		return sb.toString();
	}

	/** Pads value on the left with fill up to width ("12", 4, "0" gives "0012"); a longer value stays whole. */
	public static String formatLeftCaracter(String value, int width, String fill) {
		final StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < width) {
			sb.insert(0, fill);
		}
		return sb.toString();
	}

	/** The number with zeros on the left up to width (7, 3 gives "007"); null counts as 0. */
	public static String formatLeftInteger(Integer value, int width) {
		return formatLeftCaracter(String.valueOf(value == null ? 0 : value), width, "0");
	}

	/** Pads value on the right with fill up to width and cuts it to width. */
	public static String formatRightCaracter(String value, int width, String fill) {
		final StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < width) {
			sb.append(fill);
		}
		return sb.substring(0, width);
	}

	/** Pads value with spaces on the right up to width and cuts it to width. */
	public static String formatRightString(String value, int width) {
		return formatRightCaracter(value, width, " ");
	}

	/** Like Basic's Mid: length characters from the 1-based start, fewer at the end of s; null for null. */
	public static String Mid(String s, int start, int length) {
		if (s == null) {
			return null;
		}
		final int b = Math.min(Math.max(start - 1, 0), s.length());
		return s.substring(b, Math.min(b + Math.max(length, 0), s.length()));
	}
}
