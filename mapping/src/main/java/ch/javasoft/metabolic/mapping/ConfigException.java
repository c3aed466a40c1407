package ch.javasoft.metabolic.mapping;

/**
 * Thrown if a database cannot be created from its configuration values. The
 * message tells the user what to fix.
 */
public class ConfigException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new exception with the given message
	 */
	public ConfigException(String message) {
		super(message);
	}

	/**
	 * Creates a new exception with the given message and cause
	 */
	public ConfigException(String message, Throwable cause) {
		// The cause's message is not added here; callers put it into the message themselves, as
		// cannotRead does.
		super(message, cause);
	}
}
