/*
 * Parses configuration strings into Float values; null stays null, and text that Float.valueOf
 * rejects throws NumberFormatException.
 */
package ch.javasoft.metabolic.mapping.config;

public class FloatSupport extends AbsConfigSupport {

	public Float convertFromString(String strValue) {
		return strValue == null ? null : Float.valueOf(strValue);
	}

}
