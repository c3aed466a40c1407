package ch.javasoft.metabolic;

/**
 * A reaction of a {@link MetabolicNetwork}.
 */
public interface Reaction {

	/**
	 * Returns the (short) name of the reaction
	 */
	public String getName();

	/**
	 * Returns the full name of the reaction
	 */
	public String getFullName();

	/**
	 * Returns the reaction formula, e.g. "A + B --> C"
	 */
	public String toString();
}
