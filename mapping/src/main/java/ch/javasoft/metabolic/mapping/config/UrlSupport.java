package ch.javasoft.metabolic.mapping.config;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * <tt>UrlSupport</tt> converts string to {@link URL} and back.
 */
public class UrlSupport extends AbsConfigSupport {

	/**
	 * Returns a {@link URL} represented by the given string, or <tt>null</tt>
	 * if <tt>strValue</tt> was <tt>null</tt>.
	 * 
	 * @throws RuntimeException
	 *             if <tt>strValue</tt> does not represent a valid (formatted)
	 *             {@link URL}
	 * @see URL#URL(String)
	 */
	@Override
	public URL convertFromString(String strValue) {
		try {
			return strValue == null ? null : new URL(strValue);
		} catch (MalformedURLException ex) {
			// Wraps the checked exception so the unchecked ConfigSupport signature holds; the
			// message includes the offending string.
			throw new RuntimeException("cannot convert string to URL: "
					+ strValue, ex);
		}
	}

}
