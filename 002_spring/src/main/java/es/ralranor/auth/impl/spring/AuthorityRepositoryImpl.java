/*
 * Implements the authority lookups with Hibernate DetachedCriteria on the SpringAuthority entity.
 * Each query starts from the base repository's prepareCriteria and runs through findByCriteria or
 * countByCriteria.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.repository.impl.BaseRepositorySpringImpl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * Implementación del respositorio de roles (autorizaciones)
 * 
 */
public class AuthorityRepositoryImpl extends BaseRepositorySpringImpl<SpringAuthority> implements AuthorityRepository {

	@Override
	public String getDefaultOrderBy() {
		return "username";
	}

	@Override
	public Class<SpringAuthority> getPersistedClass() {
		return SpringAuthority.class;
	}

	@Override
	public List<SpringAuthority> findEntitiesByUsername(String username) {
		DetachedCriteria criteria = prepareCriteria();

		// The strings passed to Restrictions.eq are mapped property names of SpringAuthority, not
		// column names.
		criteria.add(Restrictions.eq("username", username));

		return findByCriteria(criteria);
	}

	@Override
	public List<SpringAuthority> findEntitiesByIdOrganization(String idOrganization) {
		DetachedCriteria criteria = prepareCriteria();

		criteria.add(Restrictions.eq("organization", idOrganization));

		return findByCriteria(criteria);
	}

	@Override
	public int countEntitiesByUsernameAndIdOrganization(String username, String idOrganization) {
		DetachedCriteria criteria = prepareCriteria();

		// Criteria added one after another are combined with AND, so a login with three rows, two
		// of them in orgA, counts 2 for orgA.
		criteria.add(Restrictions.eq("username", username));
		criteria.add(Restrictions.eq("organization", idOrganization));

		return countByCriteria(criteria);
	}

}
