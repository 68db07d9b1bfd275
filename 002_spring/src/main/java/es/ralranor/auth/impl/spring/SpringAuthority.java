/*
 * Hibernate entity with one row per user, role and organization; it refers to its user only by the
 * username string, with no mapped relation.
 */
package es.ralranor.auth.impl.spring;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Autorización (rol) de un usuario de Spring Security en una organización, guardada con Hibernate
 * 
 */
@Entity
public class SpringAuthority {

	/**
	 * Null until Hibernate assigns a generated key on save.
	 */
	@Id
	@GeneratedValue
	private Integer idAuthority;
	private String username;
	private String authority;
	/**
	 * Lets one user hold different roles in different organizations.
	 */
	private String organization;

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

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	@Override
	public String toString() {
		// Leaves out the id.
		return "SpringAuthority[username=" + username + ", authority=" + authority + ", organization=" + organization + ']';
	}

}
