package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.Entity;

import java.util.Collection;

/**
 * Interface for matching strategies.
 */
public interface MatchStrategy {
	/**
	 * @return the name of the current strategy. 
	 */
	public String getName(); 
	
	/**
	 * Setup matching strategy. This method is called before the actual matching is called.
	 * @param refEntities Entities of the reference dataset.
	 */
	public void setup(Collection<? extends Entity> refEntities);
	
	/**
	 * Final cleanup after matching.
	 */
	public void cleanup();
	/**
	 * Matches the entities with the reference entities and returns the result for all the entities.
	 * @param entity Entity that should be matched.
	 * @param run Number of the run in the series of runs, just an integer, informational only.
	 * @param threshold Threshold of the minimum score
	 * @return a list of matches
	 */
	public Match match(Entity entity, int run, float threshold);
}
