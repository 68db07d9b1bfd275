/*
 * Plain holder for everything Spring Security asks of a user, plus its id and full name. Every
 * value comes from a setter, so Spring sees whatever the code that fills it put in. The four
 * status flags start false on a new instance; the example sets only enabled.
 */
package es.ralranor.auth.impl.spring;

import java.util.Collection;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Usuario con sus autorizaciones, tal como lo usa Spring Security
 * 
 */
public class UserDetailsDTO implements UserDetails {
	private static final long serialVersionUID = -3125087614208637310L;

	/**
	 * Not part of IEntityDTO, which this class doesn't implement; it is the key the tests use to
	 * fetch, copy and delete the user.
	 */
	private Integer idEntity;
	private String username;
	private String fullname;
	private String password;
	private boolean enabled;
	private boolean accountNonExpired;
	private boolean accountNonLocked;
	private boolean credentialsNonExpired;
	/**
	 * Typed as AuthorityDTO, narrower than the interface's element type, so callers get role names
	 * and organizations without casting.
	 */
	private Collection<AuthorityDTO> authorities;

	public Integer getIdEntity() {
		return idEntity;
	}

	public void setIdEntity(Integer idEntity) {
		this.idEntity = idEntity;
	}

	@Override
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

	@Override
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isAccountNonExpired() {
		return accountNonExpired;
	}

	public void setAccountNonExpired(boolean accountNonExpired) {
		this.accountNonExpired = accountNonExpired;
	}

	@Override
	public boolean isAccountNonLocked() {
		return accountNonLocked;
	}

	public void setAccountNonLocked(boolean accountNonLocked) {
		this.accountNonLocked = accountNonLocked;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return credentialsNonExpired;
	}

	public void setCredentialsNonExpired(boolean credentialsNonExpired) {
		this.credentialsNonExpired = credentialsNonExpired;
	}

	@Override
	public Collection<AuthorityDTO> getAuthorities() {
		// Returns the stored collection itself, not a copy.
		return authorities;
	}

	public void setAuthorities(Collection<AuthorityDTO> authorities) {
		this.authorities = authorities;
	}

}
