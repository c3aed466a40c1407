package ch.javasoft.metabolic.mapping.config;

import org.junit.Test;

/**
 * The URL property of the OMA data source.
 */
public class UrlSupportTest {

	@Test(expected = RuntimeException.class)
	public void refusesMalformedUrl() {
		// Text without a URL scheme must be refused with a RuntimeException.
		new UrlSupport().convertFromString("no url");
	}
}
