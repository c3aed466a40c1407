package ch.javasoft.metabolic.mapping.database.oma;

import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.config.UrlSupport;
import ch.javasoft.metabolic.mapping.config.gui.TextFieldConfigSupport;
import ch.javasoft.metabolic.mapping.database.AbsDatabaseSupport;

import java.net.URL;
import java.util.Map;

/**
 * The database support class for the OMA database
 */
public class OmaDatabaseSupport extends AbsDatabaseSupport {

	/*
	 * CONSTANTS
	 */
	/**
	 * The database name
	 */
	public static final String NAME = "Oma Browser";

	/**
	 * The 'urn' name space of the web service
	 */
	public static final String XML_NAMESPACE = "urn:OMA";

	/**
	 * The configuration key for the OMA web service url
	 */
	public static final String CONFIG_OMA_WS_URL = "OMA Web Service URL";

	/*
	 * CONSTRUCTORS
	 */
	/**
	 * Creates a new database support instance for the OMA Web Service
	 */
	public OmaDatabaseSupport() {
		// The URL key is registered at construction, so createDatabase can expect the user to
		// supply a value under CONFIG_OMA_WS_URL.
		initConfigTypes();
	}

	/*
	 * METHODS
	 */
	private void initConfigTypes() {
		addConfigSupport(CONFIG_OMA_WS_URL,
				new TextFieldConfigSupport(new UrlSupport(), 20));
	}

	@Override
	public OmaDatabase createDatabase(Map<String, Object> configValues)
			throws ConfigException {
		/*
		 * Check the parameters whether they contain all necessary entries.
		 * Also check that the types are ok.
		 */
		Object url = configValues.get(CONFIG_OMA_WS_URL);
		// A missing value and a value of the wrong type both fail with ConfigException before any
		// connection is tried.
		if (url == null) {
			throw new ConfigException("missing configuration value: " + CONFIG_OMA_WS_URL);
		} else if (!(url instanceof URL)) {
			throw new ConfigException("invalid type for configuration value '" 
					+ CONFIG_OMA_WS_URL + "', "
					+ "expected type URL, "
					+ "but found " + url.getClass().getName());
		}
		/*
		 * Create an OMA DB instance
		 */
		try {
			// Any failure while building the database is reported as a ConfigException, including
			// the unchecked errors from the service calls made by the supports.
			return new OmaDatabase((URL) url);
		} catch (Exception ex) {
			throw new ConfigException("cannot open oma database, e=" + ex, ex);
		}
	}

	@Override
	public String getName() {
		return NAME;
	}
}
