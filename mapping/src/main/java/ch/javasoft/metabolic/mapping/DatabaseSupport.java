package ch.javasoft.metabolic.mapping;

import ch.javasoft.metabolic.mapping.config.ConfigSupport;

import java.util.Map;
import java.util.Set;

/**
 * A type of data source: it names the configuration properties it needs and
 * creates a {@link Database} from their values.
 */
public interface DatabaseSupport {

	/**
	 * Returns the name of the data source type
	 */
	public String getName();

	/**
	 * Creates a database from the given configuration values, keyed by
	 * property name
	 * 
	 * @throws ConfigException if a value is missing or invalid, or if the
	 *         database cannot be opened with it
	 */
	public Database createDatabase(Map<String, Object> configValues) throws ConfigException;

	/**
	 * Returns the configuration support of each property, by property name
	 */
	public Map<String, ConfigSupport> getConfigNameSupportMappings();

	/**
	 * Returns the configuration support of the given property, or
	 * <tt>null</tt> if there is no such property
	 */
	public ConfigSupport getConfigSupportFor(String propertyName);

	/**
	 * Returns the names of all configuration properties
	 */
	public Set<String> getConfigPropertyNames();
}
