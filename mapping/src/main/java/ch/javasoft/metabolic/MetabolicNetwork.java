package ch.javasoft.metabolic;

import java.util.Collection;

/**
 * A metabolic network, as a caller hands it to
 * {@link ch.javasoft.metabolic.mapping.database.metabolic.MetabolicNetworkDatabase}.
 */
public interface MetabolicNetwork {

	/**
	 * Returns the metabolites of the network
	 */
	public Collection<? extends Metabolite> getMetabolites();

	/**
	 * Returns the reactions of the network
	 */
	public Collection<? extends Reaction> getReactions();
}
