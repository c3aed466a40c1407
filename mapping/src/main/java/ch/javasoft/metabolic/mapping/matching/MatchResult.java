package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.Entity;

/**
 * Structure to keep all the informations about a mapping of two entities.
 */
public interface MatchResult {
	/**
	 * @return user entity.
	 */
	public Entity getUserEntity();
	
	/**
	 * @return reference entity.
	 */
	public Entity getRefEntity();
	
	/**
	 * @return the score of the mapping.
	 */
	public float getScore();
	
	/**
	 * @return the number of the run in the series of runs.
	 */
	public int getRun();
	
	/**
	 * @return the name of the strategy used to get this score. 
	 */
	public String getStrategy();
}
