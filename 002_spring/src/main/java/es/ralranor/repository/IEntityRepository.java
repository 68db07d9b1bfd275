/*
 * Storage contract that the entity services build on: lookup by id, paged listing, count, save and
 * delete.
 */
package es.ralranor.repository;

import java.util.List;

/**
 * Repository of the persisted entities of type E.
 */
public interface IEntityRepository<E> {

	/**
	 * @return the entity with that id, or null if there is none
	 */
	public E findEntity(Integer idEntity);

	/**
	 * @param orderBy property to sort by; null for the repository's default order
	 * @return the page of count entities starting at first (count 0 or less: all of them)
	 */
	public List<E> findEntities(String orderBy, boolean isAscending, int first, int count);

	/**
	 * Counts every entity and ignores paging.
	 */
	public int countEntities();

	/**
	 * One call serves both insert and update; the Hibernate base class uses saveOrUpdate.
	 */
	public void saveEntity(E entity);

	public void deleteEntity(E entity);

}
