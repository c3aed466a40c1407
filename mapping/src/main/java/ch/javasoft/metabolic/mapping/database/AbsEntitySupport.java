/*
 * Base for entity supports that keep attribute descriptors by name and find matches by scanning
 * every entity. findMatches scores each entity from getEntities with the query and keeps those at
 * or above minScore, in entity order. Descriptors can be looked up by name or listed in
 * registration order.
 */
package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.Query;
import ch.javasoft.metabolic.mapping.QueryMatch;
import ch.javasoft.metabolic.mapping.query.QueryMatchImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsEntitySupport<T extends Entity> implements EntitySupport<T> {

	private final Map<String, AttrDesc> attributeDescriptorMap = new LinkedHashMap<String, AttrDesc>();
	private final String entityName;
	private List<AttrDesc> attributeDescriptorList;

	protected AbsEntitySupport(String entityName) {
		this(entityName, null);
	}

	protected AbsEntitySupport(String entityName, AttrDesc[] attributeDescriptors) {
		this.entityName = entityName;
		if (attributeDescriptors != null) {
			for (AttrDesc attrDesc : attributeDescriptors) {
				addAttributeDescriptor(attrDesc);
			}
		}
	}
	
	/**
	 * A later descriptor with the same name replaces the earlier one. Add all descriptors before
	 * the first getAttributeDescriptorList call, because that list is cached and never rebuilt.
	 */
	protected void addAttributeDescriptor(AttrDesc attrDesc) {
		attributeDescriptorMap.put(attrDesc.name(), attrDesc);
	}
	
	@Override
	public List<QueryMatch<T>> findMatches(Query<T> query, float minScore) {
		List<QueryMatch<T>> matches = new ArrayList<QueryMatch<T>>();
		List<T> entities = getEntities();
		for (T entity : entities) {
			float matchScore = query.matches(entity);
			// The threshold is inclusive: with minScore 0.5, an entity scoring 0.5 is kept and one
			// scoring 0.49 is dropped.
			if (matchScore >= minScore) {
				matches.add(new QueryMatchImpl(entity, matchScore));
			}
		}
		return matches;
	}

	@Override
	public Map<String, AttrDesc> getAttributeDescriptorMap() {
		return attributeDescriptorMap;
	}

	@Override
	public AttrDesc getAttributeDesc(String name) {
		AttrDesc desc = attributeDescriptorMap.get(name);
		// An unknown attribute name throws instead of returning null.
		if (desc == null) {
			throw new IllegalArgumentException("no such attribute: " + name);
		}
		return desc;
	}

	@Override
	public List<AttrDesc> getAttributeDescriptorList() {
		if (attributeDescriptorList == null) {
			attributeDescriptorList = new ArrayList<AttrDesc>(attributeDescriptorMap.values());
		}
		return attributeDescriptorList;
	}
	
	
	public String toString() {
		return entityName;
	}

	@Override
	public String entityName() {
		return entityName;
	}

}
