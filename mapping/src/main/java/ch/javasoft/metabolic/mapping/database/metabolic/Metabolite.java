package ch.javasoft.metabolic.mapping.database.metabolic;

import ch.javasoft.metabolic.mapping.Entity;

/**
 * An entity for metabolites.
 */
public interface Metabolite extends Entity {

}
