/*
 * Holds, for each of the five operations, the roles that grant it. CRUD.buildCRUDAllowed reads
 * these arrays to compute a permission mask, and RoleUtils reads them to join and list role names.
 */
package es.ralranor.auth.utils;

import es.ralranor.auth.Role;

import java.util.Arrays;

public class CRUDRoles {
	private Role[] neededForCreate;
	private Role[] neededForRead;
	private Role[] neededForUpdate;
	private Role[] neededForDelete;
	private Role[] neededForExport;

	/**
	 * Each array must be non-null, though it may be empty, and an empty one grants that operation
	 * to nobody. The arrays are stored as passed, so later writes by the caller show through the
	 * getters.
	 */
	public CRUDRoles(Role[] neededForCreate, Role[] neededForRead, Role[] neededForUpdate, Role[] neededForDelete, Role[] neededForExport) {
		if (neededForCreate == null) throw new IllegalArgumentException("neededForCreate can't be null");
		if (neededForRead == null) throw new IllegalArgumentException("neededForRead can't be null");
		if (neededForUpdate == null) throw new IllegalArgumentException("neededForUpdate can't be null");
		if (neededForDelete == null) throw new IllegalArgumentException("neededForDelete can't be null");
		if (neededForExport == null) throw new IllegalArgumentException("neededForExport can't be null");

		this.neededForCreate = neededForCreate;
		this.neededForRead = neededForRead;
		this.neededForUpdate = neededForUpdate;
		this.neededForDelete = neededForDelete;
		this.neededForExport = neededForExport;
	}

	/**
	 * This returns the stored array itself, so writing into it changes this instance.
	 */
	public Role[] getNeededForCreate() {
		return neededForCreate;
	}

	public Role[] getNeededForRead() {
		return neededForRead;
	}

	public Role[] getNeededForUpdate() {
		return neededForUpdate;
	}

	public Role[] getNeededForDelete() {
		return neededForDelete;
	}

	public Role[] getNeededForExport() {
		return neededForExport;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each element through Role.toString, for example
		// [Role[role=ROLE_USER, organization=null]].
		return "CRUDRoles{" +
				"neededForCreate=" + Arrays.toString(neededForCreate) +
				", neededForRead=" + Arrays.toString(neededForRead) +
				", neededForUpdate=" + Arrays.toString(neededForUpdate) +
				", neededForDelete=" + Arrays.toString(neededForDelete) +
				", neededForExport=" + Arrays.toString(neededForExport) +
				'}';
	}
}
