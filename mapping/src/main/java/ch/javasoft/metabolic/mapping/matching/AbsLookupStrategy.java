package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.entity.EntityValueVisitor;
import ch.javasoft.util.HashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stategy for matching names with a lookup table. The implementation of
 * {@link #getName()} should return the name of the strategy itself, i.e., this
 * class is not intended to be used as a full blown strategy, but rather as a
 * building block for strategies that use a lookup.
 */
public abstract class AbsLookupStrategy extends AbsMatchStrategy {
	
	public AbsLookupStrategy(AttrDesc matchAttr, AttrDesc refAttr) {
		super(matchAttr, refAttr);
	}
	
	/**
	 * Lookup initializer, calling the {@link AbsLookupStrategy#addToLookupTable(Map, String, Entity)}
	 * method with the reference entities.
	 */
	protected class LookupInitializer extends EntityValueVisitor {
		
		public LookupInitializer() {
			super(m_refAttr);
		}
		
		@Override
		public boolean visitValue(Entity entity, Object value) {
			// The key is the value's string form; subclasses normalize it in their
			// addToLookupTable override.
			addToLookupTable(lookup, value.toString(), entity);
			return true;
		}
	}
	
	/**
	 * Collects the first match (if any) in a lookup table
	 */
	protected class MatchCollector extends EntityValueVisitor {
		private final Match match = new Match();
		private final int run;
		public MatchCollector(int run) {
			super(m_matchAttr);
			this.run = run;
		}
		
		@Override
		public boolean visitEntity(Entity entity) {
			// user entity to be matched with unknown size, visit children
			super.visitEntity(entity);
			return true;
		}
		
		@Override
		public boolean visitValue(Entity entity, Object value) {
			// Every hit scores 1, whatever the threshold. The result is not forced as selected,
			// but Match still selects it because it becomes the first entry.
			final Entity matchEntity = lookupFirst(value.toString());
			if(matchEntity != null) {
				match.addMatch(
						new DefaultMatchResult(matchEntity, entity, 1f, getName(), run)
						, false
				);
				return false;
			}
			return true;
		}
		
		public Match getMatch() {
			return match;
		}
	}

	@Override
	public void setup(Collection<? extends Entity> refEntities) {
		// Clearing first keeps entries from an earlier setup from mixing in; without it, repeated
		// values would keep appending duplicate entities to the same list.
		lookup.clear();
		new LookupInitializer().visitEntities(refEntities);
	}
	
	/**
	 * Adds the mapping between the specified value and the entity in the lookup
	 * table. The default implementation adds the pair in a
	 * list, the value represents the key, the list represents possibly multiple
	 * entries matching with the key.
	 * <br>
	 * Subclasses may override this method to perform the mapping.
	 * 
	 * @param table the lookup table
	 * @param value the value to be associated with the specified entity
	 * @param entity the entity mapped from the specified value
	 */
	protected void addToLookupTable(Map<String, List<Entity>> table, String value, Entity entity) {
		List<Entity> list = table.get(value);
		if(list == null) {
			// Most keys map to a single entity, so the list starts with room for one.
			list = new ArrayList<Entity>(1);
			table.put(value, list);
		}
		list.add(entity);
	}
	
	/**
	 * Looks up the first match for the specified value
	 * 
	 * @param value the value to be looked up
	 *
	 * @return the first matching entity, or {@code null} for no match
	 * 
	 * @see #lookupAll(String)
	 */
	protected Entity lookupFirst(String value) {
		final List<? extends Entity> list = lookupAll(value);
		// Both an unknown key and an empty list give null. With the default table, the first
		// entity is the earliest reference entity visited for that key.
		return list == null || list.isEmpty() ? null : list.get(0);
	}
	
	/**
	 * Looks up all matches for the specified value. The default implementation
	 * returns the list that has been initialized in
	 * {@link #addToLookupTable(Map, String, Entity)}.
	 * <br>
	 * Subclasses may override this method to perform the lookup.
	 * 
	 * @param value the value to be looked up
	 *
	 * @return the (possibly {@code null}) list of (possibly multiple) entities
	 *         matching with the specified value
	 * 
	 * @see #lookupFirst(String)
	 * @see #addToLookupTable(Map, String, Entity)
	 */
	protected List<Entity> lookupAll(String value) {
		return lookup.get(value);
	}

	/**
	 * Removes all values from the lookup table
	 */
	public void cleanup() {
		lookup.clear();
	}

	/**
	 * All entities are visited by one collector, so their hits go into a single Match.
	 */
	public Match match(Iterable<? extends Entity> entities, int run, float threshold) {
		MatchCollector matchCollector = new MatchCollector(run);
		matchCollector.visitEntities(entities);
		return matchCollector.getMatch();
	}

	@Override
	public Match match(Entity entity, int run, float threshold) {
		final MatchCollector matchCollector = new MatchCollector(run);
		matchCollector.visitEntity(entity);
		return matchCollector.getMatch();
	}

	/**
	 * Creates the initial lookup table, called only once
	 * 
	 * @return the lookup table (in most cases, simply a {@code new HashMap()})
	 */
	protected Map<String, List<Entity>> createLookupMap() {
		return new HashMap<String, List<Entity>>(); 
	}
	
	/**
	 * Initialized while the object is being constructed, before any subclass constructor body or
	 * subclass field initializer has run, so an override of createLookupMap must not read subclass
	 * fields. This is the only call, which makes the table one object for the lifetime of the
	 * strategy.
	 */
	protected final Map<String, List<Entity>> lookup = createLookupMap(); 
}
