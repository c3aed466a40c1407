package ch.javasoft.metabolic.mapping.entity;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;

/**
 * Visits the values of one attribute in entities: the value itself, or each
 * element of an array value. Unset values and <tt>null</tt> elements are not
 * visited.
 */
public abstract class EntityValueVisitor {

	private final AttrDesc attrDesc;

	/**
	 * Creates a visitor of the values of the given attribute
	 */
	public EntityValueVisitor(AttrDesc attrDesc) {
		this.attrDesc = attrDesc;
	}

	/**
	 * Visits the given entities in their order, until
	 * {@link #visitEntity(Entity)} answers <tt>false</tt>
	 */
	public void visitEntities(Iterable<? extends Entity> entities) {
		for (Entity entity : entities) {
			if (!visitEntity(entity)) {
				return;
			}
		}
	}

	/**
	 * Visits the value of the given entity, or each element of an array value,
	 * until {@link #visitValue(Entity, Object)} answers <tt>false</tt>
	 * 
	 * @return <tt>false</tt> if visiting is to stop, <tt>true</tt> otherwise
	 */
	public boolean visitEntity(Entity entity) {
		final Object value = entity.getAttrValue(attrDesc);
		// Only object arrays are expanded. A primitive array such as int[] is not an Object[] and
		// is visited as one value.
		if (value instanceof Object[]) {
			for (Object element : (Object[]) value) {
				// null elements are skipped and do not stop the visit.
				if (element != null && !visitValue(entity, element)) {
					return false;
				}
			}
			return true;
		}
		// An unset value lets visiting go on with the next entity.
		return value == null || visitValue(entity, value);
	}

	/**
	 * Visits one value of the given entity
	 * 
	 * @return <tt>false</tt> if visiting is to stop, <tt>true</tt> otherwise
	 */
	public abstract boolean visitValue(Entity entity, Object value);
}
