/*
 * Holds one pairing of a reference entity and a user entity, together with its score, strategy
 * name and run number; every field is final and is set once in the constructor.
 */
package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.Entity;

/**
 * Default implementation of the match result object 
 */
public class DefaultMatchResult implements MatchResult {
	private final Entity refEntity;
	private final Entity userEntity;
	private final int run;
	private final float score;
	private final String strategy;

	/**
	 * The reference entity comes first and the user entity second; swapping them silently inverts
	 * the pair.
	 */
	public DefaultMatchResult(Entity refEntity, Entity userEntity, float score, String strategy, int run) {
		this.refEntity = refEntity;
		this.userEntity = userEntity;
		this.score = score;
		this.strategy = strategy;
		this.run = run;
	}
	
	@Override
	public Entity getRefEntity() {
		return refEntity;
	}
	
	@Override
	public int getRun() {
		return run;
	}
	
	@Override
	public float getScore() {
		return score;
	}
	
	@Override
	public String getStrategy() {
		return strategy;
	}
	
	@Override
	public Entity getUserEntity() {
		return userEntity;
	}
}
