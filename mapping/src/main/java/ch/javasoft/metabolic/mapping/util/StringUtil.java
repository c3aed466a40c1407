package ch.javasoft.metabolic.mapping.util;

/**
 * String helpers for matching names.
 */
public class StringUtil {

	/**
	 * Returns the letters and digits of the given string in upper case, so
	 * that whitespace, special characters and case are ignored when comparing;
	 * e.g. "2-oxo Glutarate" gives "2OXOGLUTARATE".
	 */
	public static String normalizeNoWhitespaceSpecialChars(String str) {
		final StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			final char ch = str.charAt(i);
			// Letters and digits beyond ASCII pass too, so "é" is kept as "É".
			if (Character.isLetterOrDigit(ch)) {
				sb.append(Character.toUpperCase(ch));
			}
		}
		return sb.toString();
	}

	private StringUtil() {
	}
}
