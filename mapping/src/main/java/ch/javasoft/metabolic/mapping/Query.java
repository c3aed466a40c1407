package ch.javasoft.metabolic.mapping;

/**
 * A query scores how well an entity matches it.
 * 
 * @param <T> the entity type
 */
public interface Query<T extends Entity> {

	/**
	 * Returns the score of the given entity, from 0 (no match) to 1 (perfect
	 * match)
	 */
	public float matches(T entity);
}
