package ch.javasoft.util;

/**
 * A {@link java.util.HashMap}.
 * 
 * @param <K> the key type
 * @param <V> the value type
 */
public class HashMap<K, V> extends java.util.HashMap<K, V> {

	/**
	 * The class inherits Serializable from java.util.HashMap, hence the version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty map
	 */
	public HashMap() {
		super();
	}
}
