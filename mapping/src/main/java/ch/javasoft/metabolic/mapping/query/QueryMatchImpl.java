package ch.javasoft.metabolic.mapping.query;

import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.QueryMatch;

/**
 * The default {@link QueryMatch} implementation.
 * 
 * @param <T> the entity type
 */
public class QueryMatchImpl<T extends Entity> implements QueryMatch<T> {

	private final T entity;
	private final float score;

	/**
	 * Creates a match of the given entity with the given score
	 */
	public QueryMatchImpl(T entity, float score) {
		// Neither argument is checked: a null entity and any score are kept as given.
		this.entity = entity;
		this.score = score;
	}

	@Override
	public T getEntity() {
		return entity;
	}

	@Override
	public float getScore() {
		return score;
	}
}
