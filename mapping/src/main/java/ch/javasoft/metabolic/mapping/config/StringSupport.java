/*
 * Identity conversion: configuration strings, null included, are returned exactly as given.
 */
package ch.javasoft.metabolic.mapping.config;

public class StringSupport extends AbsConfigSupport {

	public String convertFromString(String strValue) {
		return strValue;
	}

}
