package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.io.FileEndingFileFilter;
import ch.javasoft.metabolic.mapping.ConfigException;
import ch.javasoft.metabolic.mapping.config.gui.FileGuiSupport;

import java.io.File;
import java.util.Map;

/**
 * Base class of the data sources that read one file, chosen in the file
 * field, their first property.
 */
public abstract class SingleFileDatabaseSupport extends FileDatabaseSupport {

	private static final String CONFIG_FILE = "File";

	private final String name;

	/**
	 * Creates a data source of the given name, whose file chooser shows the
	 * files with the given endings
	 * 
	 * @param name the name of the data source type
	 * @param fileDescription the description of the files in the chooser
	 * @param endings the file endings with their dot, e.g. ".txt"
	 */
	protected SingleFileDatabaseSupport(String name, String fileDescription, String... endings) {
		this.name = name;
		// This is added in the constructor, before any subclass adds its own, so the file property
		// is always the first.
		addConfigSupport(CONFIG_FILE, new FileGuiSupport(new FileEndingFileFilter(fileDescription, endings)));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public FileDatabase createDatabase(Map<String, Object> configValues) throws ConfigException {
		// getFile has already checked that the file exists and can be read, which readDatabase
		// relies on.
		return readDatabase(getFile(configValues, CONFIG_FILE), configValues);
	}

	/**
	 * Reads the database from the given existing, readable file
	 * 
	 * @param file the file
	 * @param configValues all configuration values, keyed by property name
	 * @throws ConfigException if the file cannot be read as this data source
	 *         expects, or if another value is missing
	 */
	protected abstract FileDatabase readDatabase(File file, Map<String, Object> configValues) throws ConfigException;

	/**
	 * Returns the name of the given file without its ending, the name of the
	 * entities read from a file that holds only one kind
	 */
	protected static String entityName(File file) {
		final String fileName = file.getName();
		// The ending is cut at the last dot only if the dot is not the first character. "a.b.fa"
		// gives "a.b", ".fasta" stays ".fasta", and a name without a dot stays unchanged.
		final int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}
}
