package es.ralranor.auth.impl.spring;

import es.ralranor.service.IEntityService;

import java.util.List;

/**
 * Servicio de Autorizaciones
 * 
 */
public interface AuthorityService extends IEntityService<AuthorityDTO> {

	/**
	 * Obtiene todas las autorizaciones de un usuario dado su username
	 * 
	 * @param user String con el username
	 * @return Lista de AuthorityDTO con las autorizaciones
	 */
	public List<AuthorityDTO> getEntitiesByUsername(String user);

	/**
	 * Obtiene todas las autorizaciones de una organización dado su id
	 * 
	 * @param idOrganization String con el id de la organización
	 * @return Lista de AuthorityDTO con las autorizaciones
	 */
	public List<AuthorityDTO> getEntitiesByOrganizationId(String idOrganization);

	
	/**
	 * Cuenta las autorizaciones de un usuario dado su username y el id de organization.
	 * 
	 * @param user String con el username
	 * @param idOrganization String con el id de la organización
	 * @return número de autorizaciones
	 */
	public int countEntitiesByUsernameAndOrganizationId(String user, String idOrganization);

}
