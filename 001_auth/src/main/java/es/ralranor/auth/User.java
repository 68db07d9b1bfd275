/*
 * Holds a fixed login and name with a swappable role set that is kept by reference.
 */
package es.ralranor.auth;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * An authenticated user: its login, its full name and the roles it holds.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 4195370934180235786L;

	private final String login;
	private final String name;
	private Set<Role> roles;

	/**
	 * Copies the role set, so changing either user's set leaves the other alone; the Role objects
	 * themselves stay shared.
	 */
	public User(User user) {
		this(user.login, user.name, new HashSet<>(user.roles));
	}

	public User(String login, String name, Set<Role> roles) {
		this.login = login;
		this.name = name;
		this.roles = roles;
	}

	public String getLogin() {
		return login;
	}

	public String getName() {
		return name;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	/**
	 * Stores the given set itself, without copying it.
	 */
	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}

}
