/*
 * Lets callers build users of a chosen User subtype T, together with roles. The DEFAULT instance
 * builds plain User and Role objects by passing each call's arguments straight to the matching
 * constructors.
 */
package es.ralranor.auth;

import java.util.Set;

public interface AuthEntitiesFactory<T extends User> {

	/**
	 * Default factory creating plain User and Role instances.
	 */
	AuthEntitiesFactory<User> DEFAULT = new AuthEntitiesFactory<User>() {
		@Override
		public User newUser(User user) {
			return new User(user);
		}

		@Override
		public User newUser(String login, String name, Set<Role> roles) {
			return new User(login, name, roles);
		}

		@Override
		public Role newRole(String role, String description, String organization) {
			return new Role(role, description, organization);
		}

	};

	T newUser(User user);

	T newUser(String login, String name, Set<Role> roles);

	Role newRole(String role, String description, String organization);
}
