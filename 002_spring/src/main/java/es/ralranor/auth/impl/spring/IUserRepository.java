/*
 * Declares user lookups by unique login name and by full name, which may match several users.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.repository.IEntityRepository;

import java.util.List;

public interface IUserRepository extends IEntityRepository<SpringUser> {

	public SpringUser findEntityByUsername(String username);

	public List<SpringUser> findEntityByFullName(String fullName);

}
