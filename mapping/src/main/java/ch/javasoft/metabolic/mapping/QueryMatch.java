package ch.javasoft.metabolic.mapping;

/**
 * An entity found by a {@link Query}, with its score.
 * 
 * @param <T> the entity type
 */
public interface QueryMatch<T extends Entity> {

	/**
	 * Returns the matching entity
	 */
	public T getEntity();

	/**
	 * Returns the score of the entity
	 */
	public float getScore();
}
