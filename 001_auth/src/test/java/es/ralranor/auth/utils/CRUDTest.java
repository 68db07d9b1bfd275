/*
 * Pins down how CRUD turns role arrays into a bit mask and prints it, and which arrays CRUDRoles
 * refuses.
 */
package es.ralranor.auth.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ralranor.auth.Role;
import es.ralranor.auth.User;

import java.util.Set;

import org.junit.jupiter.api.Test;

public class CRUDTest {

	private static final Role READER = new Role("READER"), EDITOR = new Role("EDITOR"), ADMIN = new Role("ADMIN");
	private static final Role[] NOBODY = {};

	@Test
	public void buildsFlagsFromTheUsersRoles() {
		// Only EDITOR, in the third array, matches the user, and it yields READ as well as UPDATE.
		CRUDRoles crudRoles = new CRUDRoles(new Role[] {ADMIN}, new Role[] {READER}, new Role[] {EDITOR}, new Role[] {ADMIN}, NOBODY);
		// The user's role carries an organization that the arrays lack, yet it still matches, so
		// this check goes by role name.
		User editor = new User("ed", "Ed", Set.of(new Role("EDITOR", null, "anyOrg")));

		int crud = CRUD.buildCRUDAllowed(editor, crudRoles);

		assertEquals(CRUD.READ | CRUD.UPDATE, crud);
		// Flag names are joined by commas, then the mask's int value follows in parentheses.
		assertEquals("READ,UPDATE, (1536)", CRUD.toString(crud));
	}

	@Test
	public void deleteGrantsReadAndEmptyArraysGrantNothing() {
		assertEquals(CRUD.READ | CRUD.DELETE, CRUD.buildCRUDAllowed(Set.of(ADMIN), NOBODY, NOBODY, NOBODY, new Role[] {ADMIN}, NOBODY));
		assertEquals(CRUD.NONE, CRUD.buildCRUDAllowed(Set.of(ADMIN), NOBODY, NOBODY, NOBODY, NOBODY, NOBODY));
	}

	@Test
	public void isAllowedPassesWhenAnyFlagOfTheMaskIsAllowed() {
		assertTrue(CRUD.isAllowed(CRUD.READ, CRUD.READ | CRUD.UPDATE));
		// True when the two masks share a flag: READ meets READ | UPDATE but not CREATE | DELETE.
		assertFalse(CRUD.isAllowed(CRUD.READ, CRUD.CREATE | CRUD.DELETE));
	}

	@Test
	public void toStringNamesNoneAndAll() {
		assertEquals("NONE, (0)", CRUD.toString(CRUD.NONE));
		assertEquals("ALL, (7936)", CRUD.toString(CRUD.ALL));
	}

	@Test
	public void crudRolesRefusesNullArrays() {
		assertThrows(IllegalArgumentException.class, () -> new CRUDRoles(NOBODY, NOBODY, null, NOBODY, NOBODY));
		// A null in the third or fifth place is refused rather than treated as an empty array.
		assertThrows(IllegalArgumentException.class, () -> new CRUDRoles(NOBODY, NOBODY, NOBODY, NOBODY, null));
	}
}
