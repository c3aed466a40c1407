package ch.javasoft.metabolic.mapping.config;

/**
 * ConfigSupport allows for conversion of an object to a string and back. This
 * interface does not indicate whether the conversion is invertible.
 * 
 * @see #convertToString(Object)
 * @see #convertFromString(String)
 */
public interface ConfigSupport {
	public String convertToString(Object value);

	/**
	 * The implementations in this package map null to null in both directions.
	 */
	public Object convertFromString(String strValue);
}
