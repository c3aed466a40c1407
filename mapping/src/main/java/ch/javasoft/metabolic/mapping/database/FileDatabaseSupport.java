package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.ConfigException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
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
		// This cast throws ClassCastException if the value is not a File.
		final File file = (File) configValues.get(propertyName);
		// An empty path is caught first; otherwise it would fail below as "file not found" with
		// the working directory as its path.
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

	/**
	 * Returns the lines of the given UTF-8 text file
	 * 
	 * @throws ConfigException if the file cannot be read
	 */
	protected static List<String> readLines(File file) throws ConfigException {
		try {
			// Bytes that are not valid UTF-8 raise an IOException here, so the user gets a
			// ConfigException as well.
			return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw cannotRead(file, ex);
		}
	}

	/**
	 * Returns the exception telling the user that the given file cannot be
	 * read, and why
	 */
	protected static ConfigException cannotRead(File file, Exception cause) {
		// This returns rather than throws, so callers write "throw cannotRead(...)" and the
		// compiler sees that the branch ends.
		return new ConfigException("cannot read file " + file.getAbsolutePath() + ": " + cause.getMessage(), cause);
	}
}
