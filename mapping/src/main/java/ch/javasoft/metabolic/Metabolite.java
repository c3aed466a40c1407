package ch.javasoft.metabolic;

/**
 * A metabolite of a {@link MetabolicNetwork}.
 */
public interface Metabolite {

	/**
	 * Returns the name of the metabolite
	 */
	public String getName();
}
