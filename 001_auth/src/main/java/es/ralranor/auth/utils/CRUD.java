/*
 * Stores the allowed create, read, update, delete and export operations as bits in an int mask.
 * buildCRUDAllowed builds the mask from a user's roles and a CRUDRoles set, isAllowed tests it,
 * and toString renders it.
 */
package es.ralranor.auth.utils;

import es.ralranor.auth.Role;
import es.ralranor.auth.User;

import java.util.Collection;

/**
 * Flags for the create-read-update-delete-export operations.
 */
public class CRUD {

	/**
	 * The flags use bits 8 to 12, so ALL is 256+512+1024+2048+4096 = 7936 and the lower bits are
	 * unused.
	 */
	public static final int
			NONE = 0,
			CREATE = 1 << 8,
			READ = 1 << 9,
			UPDATE = 1 << 10,
			DELETE = 1 << 11,
			EXPORT = 1 << 12,
			ALL = CREATE | READ | UPDATE | DELETE | EXPORT;

	public static boolean isAllowed(int crudAllowed, int flagRequired) {
		// This is true when any bit of flagRequired is set, so a check against READ|UPDATE passes
		// with only one of them.
		return (crudAllowed & flagRequired) != 0;
	}

	public static int buildCRUDAllowed(User user, CRUDRoles crudRoles) {
		return buildCRUDAllowed(user.getRoles(),
				crudRoles.getNeededForCreate(),
				crudRoles.getNeededForRead(),
				crudRoles.getNeededForUpdate(),
				crudRoles.getNeededForDelete(),
				crudRoles.getNeededForExport()
		);
	}

	public static int buildCRUDAllowed(Collection<Role> rolesOwned,
	                                   Role[] neededForCreate,
	                                   Role[] neededForRead,
	                                   Role[] neededForUpdate,
	                                   Role[] neededForDelete,
	                                   Role[] neededForExport) {
		int crudAllowed = 0;
		// Only role names are compared here, and organizations are ignored. An empty needed array
		// grants nothing, because no owned role can match it.
		if (RoleUtils.hasAuthorization(rolesOwned, neededForCreate, true)) crudAllowed |= CREATE;
		if (RoleUtils.hasAuthorization(rolesOwned, neededForRead, true)) crudAllowed |= READ;
		// update and delete also grant read
		if (RoleUtils.hasAuthorization(rolesOwned, neededForUpdate, true)) crudAllowed |= READ | UPDATE;
		if (RoleUtils.hasAuthorization(rolesOwned, neededForDelete, true)) crudAllowed |= READ | DELETE;
		if (RoleUtils.hasAuthorization(rolesOwned, neededForExport, true)) crudAllowed |= EXPORT;

		return crudAllowed;
	}

	public static String toString(int crud) {
		// For READ|UPDATE (1536) the result is "READ,UPDATE, (1536)". Bits left over after the
		// five checks are reported as UNKNOWN FLAG.
		StringBuffer sb = new StringBuffer();
		final int value = crud;

		if (crud == NONE) sb.append("NONE");
		else if (crud == ALL) sb.append("ALL");
		else {
			crud = checkFlag(crud, sb, CREATE, "CREATE");
			crud = checkFlag(crud, sb, READ, "READ");
			crud = checkFlag(crud, sb, UPDATE, "UPDATE");
			crud = checkFlag(crud, sb, DELETE, "DELETE");
			crud = checkFlag(crud, sb, EXPORT, "EXPORT");
			if (crud != 0) {
				sb.append("UNKNOWN FLAG=");
				sb.append(crud);
			}
		}
		sb.append(", (").append(value).append(')');
		return sb.toString();
	}

	private static int checkFlag(int crud, StringBuffer sb, int flag, String flagString) {
		if ((crud & flag) != 0) {
			if (sb.length() > 0) sb.append(',');
			sb.append(flagString);
			// Clearing each matched bit means that, after the five checks, crud holds only the
			// bits that no flag recognised.
			crud ^= flag;
		}
		return crud;
	}
}
