/*
 * Converts configuration strings to Boolean values; null stays null, and any text other than
 * "true" in any case gives false.
 */
package ch.javasoft.metabolic.mapping.config;

public class BooleanSupport extends AbsConfigSupport {

	public Boolean convertFromString(String strValue) {
		return strValue == null ? null : Boolean.valueOf(strValue);
	}

}
