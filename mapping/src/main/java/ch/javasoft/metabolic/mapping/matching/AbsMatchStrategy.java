package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;

/**
 * Base class for MatchingStrategy classes.
 */
public abstract class AbsMatchStrategy implements MatchStrategy {
	protected final AttrDesc m_refAttr;
	protected final AttrDesc m_matchAttr;
	
	/**
	 * Creates a new AbsMatchStrategy object with the attribute which is to be matched on the
	 * reference dataset.   
	 * @param refAttr Attribute on reference dataset.
	 * @param matchAttr Attribute on the match dataset.
	 */
	public AbsMatchStrategy(final AttrDesc matchAttr, final AttrDesc refAttr) {
		m_matchAttr = matchAttr;
		m_refAttr = refAttr;
	}
}
