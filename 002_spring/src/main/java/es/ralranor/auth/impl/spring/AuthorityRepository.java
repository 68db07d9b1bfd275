/*
 * Declares lookups over stored authority rows by login name and by organization id, plus a count
 * for one login within one organization.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.repository.IEntityRepository;

import java.util.List;

/**
 * Repositorio para Autorizaciones de usuarios
 * 
 */
public interface AuthorityRepository extends IEntityRepository<SpringAuthority> {

	public List<SpringAuthority> findEntitiesByUsername(String username);

	public List<SpringAuthority> findEntitiesByIdOrganization(String idOrganization);
	
	public int countEntitiesByUsernameAndIdOrganization(String username, String idOrganization);
}
