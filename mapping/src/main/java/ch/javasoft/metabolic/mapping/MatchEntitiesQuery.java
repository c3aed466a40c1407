package ch.javasoft.metabolic.mapping;

/**
 * A query given by example entities: the entities sought have the attribute
 * values set in the search criteria.
 */
public interface MatchEntitiesQuery extends Query<Entity> {

	/**
	 * Returns the example entities of this query
	 */
	public Entity[] getSearchCriteria();
}
