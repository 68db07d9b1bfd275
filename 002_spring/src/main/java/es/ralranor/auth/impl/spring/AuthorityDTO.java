/*
 * Carries one stored authority row and doubles as a Spring Security GrantedAuthority, so a loaded
 * user's authorities can be handed to Spring unchanged.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.service.IEntityDTO;

import org.springframework.security.core.GrantedAuthority;

/**
 * DTO de SpringAuthority y autorización de Spring Security (su nombre); idEntity es el mismo
 * valor que idAuthority
 * 
 */
public class AuthorityDTO implements IEntityDTO, GrantedAuthority {
	private static final long serialVersionUID = 2803442925427713917L;

	private Integer idAuthority;
	/**
	 * Links the row to its user by login name, matching SpringAuthority.username.
	 */
	private String username;
	private String name;
	private String organization;

	@Override
	public String getAuthority() {
		// Only the role name is exposed, so the same role in two organizations gives the same
		// authority string.
		return name;
	}

	@Override
	public Integer getIdEntity() {
		return idAuthority;
	}

	@Override
	public void setIdEntity(Integer idEntity) {
		this.idAuthority = idEntity;
	}

	public Integer getIdAuthority() {
		return idAuthority;
	}

	public void setIdAuthority(Integer idAuthority) {
		this.idAuthority = idAuthority;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

}
