package ch.javasoft.metabolic.mapping.config;

import java.io.File;

/**
 * File support implementation between string representation and {@link File}
 * objects
 */
public class FileSupport extends AbsConfigSupport {

	/**
	 * The path is not checked, so a relative or nonexistent file is returned as is.
	 */
	public File convertFromString(String strValue) {
		return strValue == null ? null : new File(strValue);
	}

}
