/*
 * Checks the default factory and Role's equality rules: a copied user keeps its own role set, and
 * roles match by name and organization only.
 */
package es.ralranor.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class AuthModelTest {

	@Test
	public void defaultFactoryBuildsUsersAndRoles() {
		Role role = AuthEntitiesFactory.DEFAULT.newRole("ROLE_EDITOR", "Edits", "org1");
		User user = AuthEntitiesFactory.DEFAULT.newUser("ana", "Ana Garcia", new HashSet<>(Set.of(role)));
		User copy = AuthEntitiesFactory.DEFAULT.newUser(user);
		// Replacing the original's roles afterwards shows that the copy kept its own set.
		user.setRoles(new HashSet<>());

		assertEquals("ana", copy.getLogin());
		assertEquals("Ana Garcia", copy.getName());
		// The expected role has a null description yet still matches, since equality ignores the
		// description.
		assertEquals(Set.of(new Role("ROLE_EDITOR", null, "org1")), copy.getRoles());
	}

	@Test
	public void roleNeedsANameAndIsEqualByNameAndOrganization() {
		assertThrows(IllegalArgumentException.class, () -> new Role(null));
		assertThrows(IllegalArgumentException.class, () -> new Role(""));

		assertEquals(new Role("R", "one", "org"), new Role("R", "two", "org"));
		assertEquals(new Role("R", "one", "org").hashCode(), new Role("R", "two", "org").hashCode());
		assertNotEquals(new Role("R", null, "org"), new Role("R", null, "other"));
		// A role built from a name alone does not equal one whose organization is org.
		assertNotEquals(new Role("R", null, "org"), new Role("R"));
	}
}
