/*
 * Declares the user service over UserDTO, adding lookups by login name and by full name to the
 * generic entity operations.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.service.IEntityService;

import java.util.List;

public interface IUserService extends IEntityService<UserDTO> {

	/**
	 * Obtiene un l'User amb un username concret
	 * 
	 * @param username 
	 * @return UserDTO o null si no existeix
	 */
	public UserDTO getEntityByUsername(String username);
	
	
	/**
	 * Obtiene els Users amb un nom complet concret
	 * 
	 * @param fullname 
	 * @return List<UserDTO> o null si no acaba de trobar-ne cap
	 */
	public List<UserDTO> getEntityByFullName(String fullname);

}
