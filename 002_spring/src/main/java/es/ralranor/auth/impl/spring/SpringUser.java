/*
 * Hibernate entity for a login account: username, full name, password and an enabled flag, keyed
 * by a generated id.
 */
package es.ralranor.auth.impl.spring;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Usuario de Spring Security guardado con Hibernate
 * 
 */
@Entity
public class SpringUser {

	/**
	 * Null until the first save.
	 */
	@Id
	@GeneratedValue
	private Integer idUser;
	private String username;
	private String fullname;
	/**
	 * Stored as given; nothing here encodes it, so the callers encode it first.
	 */
	private String password;
	/**
	 * A new instance starts disabled.
	 */
	private boolean enabled;

	public Integer getIdUser() {
		return idUser;
	}

	public void setIdUser(Integer idUser) {
		this.idUser = idUser;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
