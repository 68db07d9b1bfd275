/*
 * Role value with a required name and an optional description and organization, all held in final
 * fields. Equality and hashing use only the name and the organization, so two roles that differ
 * only in description are equal.
 */
package es.ralranor.auth;

import es.ralranor.utils.Assert;

import java.io.Serializable;
import java.util.Objects;

public class Role implements Serializable {
	private static final long serialVersionUID = -2930903479840161375L;
	/**
	 * These roles have a null organization, so under equals they match only roles that also have
	 * no organization.
	 */
	public static final Role ADMIN = new Role("ROLE_ADMIN", "Superuser with all privileges");
	public static final Role USER = new Role("ROLE_USER", "Standard user");

	private final String role;
	private final String description;
	private final String organization;

	public Role(String role) {
		this(role, null, null);
	}

	public Role(String role, String description) {
		this(role, description, null);
	}

	public Role(String role, String description, String organization) {
		// The name is checked before any field is set; the description and organization may stay
		// null.
		Assert.argumentNotEmpty(role, "role");
		this.role = role;
		this.description = description;
		this.organization = organization;
	}

	public String getRole() {
		return role;
	}

	public String getDescription() {
		return description;
	}

	public String getOrganization() {
		return organization;
	}

	@Override
	public String toString() {
		return "Role[role=" + role + ", organization=" + organization + ']';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Role role1 = (Role) o;
		// The organization goes through the null-safe Objects.equals, so ROLE_USER with a null
		// organization equals another ROLE_USER with a null organization.
		return role.equals(role1.role) && Objects.equals(organization, role1.organization);
	}

	@Override
	public int hashCode() {
		return Objects.hash(role, organization);
	}

}
