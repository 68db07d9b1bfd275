/*
 * Looks up SpringUser rows with Hibernate criteria on the username and fullname properties,
 * turning empty results into null.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.repository.impl.BaseRepositorySpringImpl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class UserRepositoryImpl extends BaseRepositorySpringImpl<SpringUser> implements IUserRepository {

	@Override
	public String getDefaultOrderBy() {
		return "username";
	}

	@Override
	public Class<SpringUser> getPersistedClass() {
		return SpringUser.class;
	}

	@Override
	public SpringUser findEntityByUsername(String username) {
		DetachedCriteria criteria = prepareCriteria();

		criteria.add(Restrictions.eq("username", username));

		List<SpringUser> list = findByCriteria(criteria);

		// Returns the first row found, or null; if several rows shared a login, which one comes
		// first depends on the ordering findByCriteria uses.
		if (list == null)
			return null;
		else if (list.isEmpty())
			return null;
		else
			return list.iterator().next();
	}

	@Override
	public List<SpringUser> findEntityByFullName(String fullName) {
		DetachedCriteria criteria = prepareCriteria();

		criteria.add(Restrictions.eq("fullname", fullName));

		List<SpringUser> list = findByCriteria(criteria);

		// No match gives null, not an empty list, so callers must check for null.
		if (list == null)
			return null;
		else if (list.isEmpty())
			return null;
		else
			return list;
	}

}
