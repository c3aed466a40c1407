package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.ConfigException;

import java.io.File;
import java.util.Map;

/**
 * Base class of the data sources that read local files or folders.
 */
public abstract class FileDatabaseSupport extends AbsDatabaseSupport {

	/**
	 * Returns the file or folder given by the named configuration value
	 * 
	 * @throws ConfigException if the value is missing or empty, or if the file
	 *         does not exist or cannot be read
	 */
	protected static File getFile(Map<String, Object> configValues, String propertyName) throws ConfigException {
		final File file = (File) configValues.get(propertyName);
		if (file == null || file.getPath().length() == 0) {
			throw new ConfigException("missing configuration value: " + propertyName);
		}
		if (!file.exists()) {
			throw new ConfigException("file not found: " + file.getAbsolutePath());
		}
		if (!file.canRead()) {
			throw new ConfigException("cannot read file: " + file.getAbsolutePath());
		}
		return file;
	}
}
