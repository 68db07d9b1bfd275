/*
 * Carries a SpringUser's fields between the service and its callers; the generic service reads and
 * clears the id through IEntityDTO.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.service.IEntityDTO;

/**
 * DTO de SpringUser; idEntity es el mismo valor que idUser
 * 
 */
public class UserDTO implements IEntityDTO {

	/**
	 * Null marks an unsaved user, so EntityServiceImpl.saveEntity builds a new entity instead of
	 * loading one.
	 */
	private Integer idUser;
	private String username;
	private String fullname;
	private String password;
	/**
	 * Defaults to false.
	 */
	private boolean enabled;

	@Override
	public Integer getIdEntity() {
		return idUser;
	}

	@Override
	public void setIdEntity(Integer idEntity) {
		this.idUser = idEntity;
	}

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
