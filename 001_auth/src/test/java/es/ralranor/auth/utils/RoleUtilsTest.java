/*
 * Exercises RoleUtils: matching roles with or without their organization, printing roles, and
 * building arrays and sets from names while dropping repeats.
 */
package es.ralranor.auth.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ralranor.auth.Role;
import es.ralranor.auth.User;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class RoleUtilsTest {

	private static final Role A = new Role("A"), B = new Role("B"), C = new Role("C");

	@Test
	public void checksAndListsRoles() {
		User user = new User("ana", "Ana", Set.of(new Role("A", null, "org1")));

		// false keeps the organization in the check; it passes because both roles are in org1.
		assertTrue(RoleUtils.hasAuthorization(user, new Role[] {new Role("A", null, "org1")}, false));
		// Each role prints as name:organization, or as the bare name when it has no organization;
		// the description is left out.
		assertEquals("A:org1, B", RoleUtils.toString(List.of(new Role("A", "x", "org1"), B)));
		// Takes the five arrays together and lists each name once.
		assertEquals("A,B,C", RoleUtils.concatenateRoles(new CRUDRoles(new Role[] {A}, new Role[] {A, B}, new Role[] {}, new Role[] {C, B}, new Role[] {A})));
		// Blanks are trimmed, empty entries are skipped and the second A is dropped.
		assertArrayEquals(new Role[] {A, B}, RoleUtils.extractRoleArray(" A, ,B,A"));
		// Names missing from the map, such as X, are skipped.
		assertEquals(Set.of(A, C), RoleUtils.extractRoleSet(Set.of("A", "C", "X"), Map.of("A", A, "B", B, "C", C)));
	}

	@Test
	public void organizationCountsOnlyWhenNotIgnored() {
		Set<Role> owned = Set.of(new Role("A", null, "org1"));
		Role sameNameOtherOrg = new Role("A", null, "org2");

		assertTrue(RoleUtils.hasAuthorization(owned, sameNameOtherOrg, true));
		assertFalse(RoleUtils.hasAuthorization(owned, sameNameOtherOrg, false));
		// With a list, one matching role is enough; here neither B nor A in org2 matches.
		assertFalse(RoleUtils.hasAuthorization(owned, List.of(sameNameOtherOrg, B), false));
		assertTrue(RoleUtils.hasAuthorization(owned, List.of(B, new Role("A", "d", "org1")), false));
	}

	@Test
	public void joinDropsRepeatedRolesInFirstSeenOrder() {
		// The result follows the order each role is first seen across both arrays: B and A from
		// the first, then C.
		assertArrayEquals(new Role[] {B, A, C}, RoleUtils.join(new Role[] {B, A}, new Role[] {A, C, B}));
	}

	@Test
	public void refusesNullArguments() {
		assertThrows(IllegalArgumentException.class, () -> RoleUtils.extractRoleArray(null));
		assertThrows(IllegalArgumentException.class, () -> RoleUtils.hasAuthorization(null, A, true));
		assertThrows(IllegalArgumentException.class, () -> RoleUtils.hasAuthorization(Set.of(A), (Role) null, true));
	}
}
