package ch.javasoft.metabolic.mapping.database.oma;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.MatchEntitiesQuery;
import ch.javasoft.metabolic.mapping.Query;
import ch.javasoft.metabolic.mapping.QueryMatch;
import ch.javasoft.metabolic.mapping.database.AbsEntitySupport;
import ch.javasoft.metabolic.mapping.entity.EntityImpl;
import ch.javasoft.metabolic.mapping.query.QueryMatchImpl;
import ch.javasoft.metabolic.mapping.spring.SpringEntitySupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An entity support class for OMA web service database entries
 */
public abstract class OmaEntitySupport extends AbsEntitySupport<Entity> implements SpringEntitySupport<Entity>
{
	private final OmaDatabase database;
	/**
	 * Fetched once in the constructor. getEntities hands out this same list on every call and
	 * never queries the service again.
	 */
	private final List<Entity> entities;
	
	public OmaEntitySupport(OmaDatabase database, String entityName, AttrDesc[] attrDescs) {
		super(entityName, attrDescs);
		this.database = database;
		// This calls overridable methods (getFetchFirstEntryCriteria, isReturningSingleEntity,
		// getOperationName) before subclass fields are initialized. Their implementations must not
		// depend on the subclass's own instance fields.
		entities = fetchFirstEntities();
	}

	@Override
	public Entity createEntity() {
		return new EntityImpl(getAttributeDescriptorList(), entityName());
	}

	@Override
	public List<Entity> getEntities() {
		return entities;
	}
	
	/**
	 * Only MatchEntitiesQuery is accepted. Service results are first filtered by their own score
	 * and then by the query's score for each entity; both must reach minScore.
	 */
	@Override
    public List<QueryMatch<Entity>> findMatches(Query<Entity> query, float minScore)  {
		if(query instanceof MatchEntitiesQuery) {
			Entity[] criteria = ((MatchEntitiesQuery) query).getSearchCriteria();
			List<QueryMatch<Entity>> matches = findMatches(criteria, minScore);
			Iterator<QueryMatch<Entity>> it = matches.iterator();
			// ensure the found entity arrays match the query strictly
			while(it.hasNext()) {
				QueryMatch<Entity> match = it.next();
				// Service results always score 1, so this second check is the one that actually
				// removes entities not matching the query.
				if(minScore > query.matches(match.getEntity())) {
					it.remove(); // doesn't match -> remove
				}
			}
			return matches;
		} else {
			throw new RuntimeException("only MatchEntitiesQuery instances are supported");
		}
    }
	
	private List<QueryMatch<Entity>> findMatches(Entity[] criteria, float minScore) {
		List<QueryMatch<Entity>> matches = new ArrayList<QueryMatch<Entity>>();
		// Results from all criteria are appended in criteria order. The same entity can appear
		// more than once if several criteria return it.
		for(Entity crit : criteria) {
			List<QueryMatch<Entity>> partMatches = findMatches(crit);
			if (partMatches != null) {
				for (QueryMatch<Entity> match : partMatches) {
					if (match.getScore() >= minScore) {
						matches.add(match);
					}
				}
			}
		}
		return matches;
	}
	
	protected List<Entity> fetchFirstEntities() {
		Entity[] criteria = getFetchFirstEntryCriteria();
		// A minimum score of 1 keeps every result, since findMatches(Entity) scores each one
		// exactly 1.
		List<QueryMatch<Entity>> matches = findMatches(criteria, 1);
		List<Entity> list = new ArrayList<Entity>(matches.size());
		for(QueryMatch<Entity> match : matches) {
			list.add(match.getEntity());
		}
		return list;
	}

	/**
	 * Helper for subclasses to build criteria arrays; each element is a new, empty entity of this
	 * support's type.
	 */
	protected Entity[] createEntities(int size) {
		Entity[] entities = new Entity[size];
		for(int i=0; i<entities.length; i++){
			entities[i] = createEntity();
		}
		return entities;
	}
	
	protected Entity sendAndReceiveEntity(String operationName, Entity input,
			OmaEntitySupport entitySupport) {
		return database.sendAndReceiveEntity(operationName, input, entitySupport);
	}
	
	protected List<Entity> sendAndReceiveEntities(String operationName, Entity input,
			OmaEntitySupport entitySupport) {
		return database.sendAndReceiveEntities(operationName, input, entitySupport);
	}
	
	protected void sendAndReceive(String operationName, String inputXml) {
		database.sendAndReceive(operationName, inputXml);
	}

	private List<QueryMatch<Entity>> findMatches(Entity crit) {
		List<QueryMatch<Entity>> matches = new ArrayList<QueryMatch<Entity>>();
		// The abstract flag chooses the single-entity or list web service call. Either way each
		// result gets score 1.
		if (!isReturningSingleEntity()) {
			List<Entity> entities = sendAndReceiveEntities(getOperationName(), crit, this);
			for (Entity entity : entities) {
				/*
				* The result entity may differ from the criteria. In such a
				* case, add those values from the criteria, which are empty
				* in the results.
				*/
				setCriteriaAttributeValues(entity, crit);
				matches.add(new QueryMatchImpl(entity, 1f));
			}
		} else {
			Entity entity = sendAndReceiveEntity(getOperationName(), crit, this);
            /*
             * The result entity may differ from the criteria. In such a
             * case, add those values from the criteria, which are empty
             * in the results.
             */
            setCriteriaAttributeValues(entity, crit);
            matches.add(new QueryMatchImpl(entity, 1f));
		}
		return matches;
	}

	/**
	 * Only attributes left unset in the result are copied from the criteria; values returned by
	 * the service are never overwritten. For example, a result without a name takes the name from
	 * the criteria.
	 */
	private void setCriteriaAttributeValues(Entity entity, Entity crit) {
		for(String attrName : entity.getAttrNames()){
			if(!(entity.isAttributeValueSet(attrName)) && crit.isAttributeValueSet(attrName)) {
				entity.setAttrValue(attrName, crit.getAttrValue(attrName));
			}
		}
	}
	
    @Override
	public String getOperationName() {
		return entityName();
	}
    
    @Override
	public String getXmlNamespace() {
		return OmaDatabaseSupport.XML_NAMESPACE;
	}
    
    /**
	 * Returns <code>true</code> if querying the OMA web service returns a
	 * single entity, or <code>false</code> if it returns a list of entities.
	 */
	protected abstract boolean isReturningSingleEntity();
	
	/**
     * @return An array with one or more entity instances so that the web service 
     * can return at least one element. Returned elements are stored in this 
     * entity support.
     */
    protected abstract Entity[] getFetchFirstEntryCriteria();
}
