/*
 * Exposes stored authority rows as AuthorityDTOs on top of the generic EntityServiceImpl. It
 * converts between SpringAuthority entities and DTOs field by field and sends every query to the
 * injected AuthorityRepository. The repository must be set through setAuthorityRepository before
 * use, since getRepository and all the lookups read that one field.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.repository.IEntityRepository;
import es.ralranor.service.impl.EntityServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AuthorityServiceImpl extends EntityServiceImpl<SpringAuthority, AuthorityDTO> implements AuthorityService {

	private AuthorityRepository authorityRepository;

	@Override
	public SpringAuthority getNewEntity() {
		return new SpringAuthority();
	}

	@Override
	public IEntityRepository<SpringAuthority> getRepository() {
		return authorityRepository;
	}

	@Override
	public SpringAuthority mergeDTO(SpringAuthority entity, AuthorityDTO authorityDTO) {
		SpringAuthority authority;
		// A null entity means a new row; otherwise the given entity is updated in place and
		// returned.
		if (entity == null) {
			authority = new SpringAuthority();
		} else {
			authority = entity;
		}

		authority.setIdAuthority(authorityDTO.getIdAuthority());
		authority.setUsername(authorityDTO.getUsername());
		// The DTO's name field maps to the entity's authority field, and toDTO maps it back the
		// same way.
		authority.setAuthority(authorityDTO.getName());
		authority.setOrganization(authorityDTO.getOrganization());

		return authority;
	}

	@Override
	public AuthorityDTO toDTO(SpringAuthority authority) {
		AuthorityDTO authorityDTO = new AuthorityDTO();

		authorityDTO.setIdAuthority(authority.getIdAuthority());
		authorityDTO.setUsername(authority.getUsername());
		authorityDTO.setName(authority.getAuthority());
		authorityDTO.setOrganization(authority.getOrganization());
		return authorityDTO;
	}

	@Override
	public List<AuthorityDTO> getEntitiesByUsername(String username) {
		return toDTOList(authorityRepository.findEntitiesByUsername(username));
	}

	@Override
	public List<AuthorityDTO> getEntitiesByOrganizationId(String idOrganization) {
		return toDTOList(authorityRepository.findEntitiesByIdOrganization(idOrganization));
	}

	/**
	 * Keeps the input order and builds a new list. An empty collection gives an empty list, and a
	 * null one throws NullPointerException from the loop.
	 */
	public List<AuthorityDTO> toDTOList(Collection<SpringAuthority> entities) {
		ArrayList<AuthorityDTO> list = new ArrayList<AuthorityDTO>();
		for (SpringAuthority authority : entities) {
			list.add(toDTO(authority));
		}
		return list;
	}

	public AuthorityRepository getAuthorityRepository() {
		return authorityRepository;
	}

	public void setAuthorityRepository(AuthorityRepository authorityRepository) {
		this.authorityRepository = authorityRepository;
	}

	@Override
	public int countEntitiesByUsernameAndOrganizationId(String username, String idOrganization) {
		return authorityRepository.countEntitiesByUsernameAndIdOrganization(username, idOrganization);
	}

}
