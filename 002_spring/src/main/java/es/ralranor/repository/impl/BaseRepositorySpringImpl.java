/*
 * Each query starts from prepareCriteria, has ordering or a row-count projection added, and runs
 * through the HibernateTemplate that HibernateDaoSupport supplies.
 */
package es.ralranor.repository.impl;

import es.ralranor.repository.IEntityRepository;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * Base of the Hibernate repositories, run through Spring's HibernateTemplate. Subclasses name
 * the persisted class and its default order, and build their own queries on prepareCriteria().
 */
public abstract class BaseRepositorySpringImpl<E> extends HibernateDaoSupport implements IEntityRepository<E> {

	/**
	 * @return the property a page is sorted by when none is asked
	 */
	public abstract String getDefaultOrderBy();

	public abstract Class<E> getPersistedClass();

	/**
	 * Returns a fresh criteria on each call, because addOrder and setProjection change it in place
	 * and would otherwise carry into later queries.
	 */
	protected DetachedCriteria prepareCriteria() {
		return DetachedCriteria.forClass(getPersistedClass());
	}

	@SuppressWarnings("unchecked")
	protected List<E> findByCriteria(DetachedCriteria criteria) {
		return (List<E>) getHibernateTemplate().findByCriteria(criteria);
	}

	protected int countByCriteria(DetachedCriteria criteria) {
		criteria.setProjection(Projections.rowCount());
		// A row-count projection returns a single Long row, so get(0) always has a value to read.
		return ((Long) getHibernateTemplate().findByCriteria(criteria).get(0)).intValue();
	}

	@Override
	public E findEntity(Integer idEntity) {
		// Null when no row has that id.
		return getHibernateTemplate().get(getPersistedClass(), idEntity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<E> findEntities(String orderBy, boolean isAscending, int first, int count) {
		// A null orderBy falls back to the subclass's default property; the direction applies
		// either way.
		String property = orderBy == null ? getDefaultOrderBy() : orderBy;
		DetachedCriteria criteria = prepareCriteria();
		criteria.addOrder(isAscending ? Order.asc(property) : Order.desc(property));
		// Skips the first rows and returns at most count: first 1 with count 2 over three rows
		// gives the second and third.
		return (List<E>) getHibernateTemplate().findByCriteria(criteria, first, count);
	}

	@Override
	public int countEntities() {
		return countByCriteria(prepareCriteria());
	}

	@Override
	public void saveEntity(E entity) {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	@Override
	public void deleteEntity(E entity) {
		getHibernateTemplate().delete(entity);
	}

}
