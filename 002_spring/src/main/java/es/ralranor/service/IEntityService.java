/*
 * Contract a caller uses for each entity type: build new or copied DTOs, save, fetch, page, count,
 * check and delete them, always in DTO form.
 */
package es.ralranor.service;

import java.util.List;

/**
 * Service managing the entities of an application through their DTOs.
 */
public interface IEntityService<DTO> {

	/**
	 * What a validation is made for.
	 */
	public enum ValidationMode {
		/**
		 * Passed only to validateEntity.
		 */
		INSERT, UPDATE
	}

	/**
	 * @return a new, unsaved entity
	 */
	public DTO initNewEntity();

	/**
	 * @return an unsaved copy of the entity with that id, or a new entity if there is none
	 */
	public DTO initNewEntityFrom(Integer idEntityCopyOf);

	/**
	 * @return the same DTO without its id, so that saving it makes a new entity
	 */
	public DTO initNewEntityFrom(DTO dto);

	/**
	 * Saves a new entity (no id) or updates the one with its id.
	 * 
	 * @return the saved entity, with its id
	 */
	public DTO saveEntity(DTO dto);

	/**
	 * @return the entity with that id, or null if there is none
	 */
	public DTO getEntity(Integer idEntity);

	/**
	 * @param orderBy property to sort by; null for the default order
	 * @return the page of count entities starting at first
	 */
	public List<DTO> getEntities(String orderBy, boolean isAscending, int first, int count);

	/**
	 * Counts all entities, for sizing pages.
	 */
	public int getEntitiesCount();

	/**
	 * EntityServiceImpl calls this before deleting, so throwing here stops the delete.
	 */
	public void checkDeletableEntity(DTO dto);

	public void validateEntity(DTO dto, ValidationMode validationMode);

	/**
	 * Removes the stored entity that matches the DTO's id.
	 */
	public void deleteEntity(DTO dto);

}
