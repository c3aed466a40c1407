package ch.javasoft.metabolic.mapping.database.metabolic;

import ch.javasoft.metabolic.mapping.Entity;

/**
 * An entity for reactions.
 */
public interface Reaction extends Entity {

}
