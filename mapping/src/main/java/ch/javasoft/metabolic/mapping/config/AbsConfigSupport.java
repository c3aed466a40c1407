package ch.javasoft.metabolic.mapping.config;

/**
 * Gives subclasses a null-preserving toString conversion, so they only supply convertFromString.
 */
public abstract class AbsConfigSupport implements ConfigSupport {

	/**
	 * Just {@link Object#toString()}, or <tt>null</tt> if <tt>value</tt> is
	 * null.
	 */
	public String convertToString(Object value) {
		return value == null ? null : value.toString();
	}
}
