package es.ralranor.auth.utils;

import es.ralranor.auth.Role;
import es.ralranor.auth.User;
import es.ralranor.utils.Args;
import es.ralranor.utils.Lists;
import es.ralranor.utils.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Role validation helper.
 */
public class RoleUtils {

	private static final Logger log = LoggerFactory.getLogger(RoleUtils.class);

	/**
	 * Validates if a roleAllowed is present in a set of rolesOwned.
	 *
	 * @param rolesOwned          owner of the roles
	 * @param roleAllowed         role that is permitted or denied in the set of rolesOwned
	 * @param ignoreOrganization  if true, only the role names are compared and the organization is ignored.
	 * @return true if the list rolesOwned contains the roleAllowed, false otherwise.
	 */
	public static boolean hasAuthorization(Collection<Role> rolesOwned, Role roleAllowed, boolean ignoreOrganization) {
		// Guarded so the role list string is built only when debug logging is on.
		if (log.isDebugEnabled()) log.debug("Checking authorization(rolesOwned=" + toString(rolesOwned) + ", roleAllowed=" + roleAllowed + ", ignoreOrganization=" + ignoreOrganization + ")");
		if (rolesOwned == null) throw new IllegalArgumentException("rolesOwned can't be null");
		if (roleAllowed == null) throw new IllegalArgumentException("roleAllowed can't be null");
		// With ignoreOrganization only names are compared. Otherwise Role.equals also requires the
		// same organization, and two null organizations match.
		for (Role roleOwned : rolesOwned) {
			if (ignoreOrganization) {
				if (roleOwned.getRole().equals(roleAllowed.getRole())) {
					log.debug("Authorization allowed.");
					return true;
				}
			} else {
				if (roleOwned.equals(roleAllowed)) {
					log.debug("Authorization allowed.");
					return true;
				}
			}
		}
		log.debug("Authorization denied");
		return false;
	}

	/**
	 * Validates if at least one of a list of rolesAllowed is present in a set of rolesOwned.
	 *
	 * @param rolesOwned         owner of the roles
	 * @param rolesAllowed       roles that are supposed to be permitted in the set of rolesOwned
	 * @param ignoreOrganization if true, only the role names are compared and the organization is ignored.
	 * @return true if at least one of the roles present in list rolesAllowed are in the set rolesOwned,
	 *              false otherwise.
	 */
	public static boolean hasAuthorization(Collection<Role> rolesOwned, Collection<Role> rolesAllowed, boolean ignoreOrganization) {
		if (log.isDebugEnabled()) log.debug("Checking authorization(rolesOwned=" + toString(rolesOwned) + ", rolesAllowed=" + toString(rolesAllowed) + ", ignoreOrganization=" + ignoreOrganization + ")");
		if (rolesOwned == null) throw new IllegalArgumentException("rolesOwned can't be null");
		if (rolesAllowed == null) throw new IllegalArgumentException("rolesAllowed can't be null");
		// Returns on the first owned role found among rolesAllowed. An empty rolesOwned or
		// rolesAllowed gives false.
		for (Role roleOwned : rolesOwned) {
			if (hasAuthorization(rolesAllowed, roleOwned, ignoreOrganization)) {
				log.debug("Authorization allowed.");
				return true;
			}
		}
		log.debug("Authorization denied");
		return false;
	}

	public static boolean hasAuthorization(User user, Collection<Role> rolesAllowed, boolean ignoreOrganization) {
		return hasAuthorization(user.getRoles(), rolesAllowed, ignoreOrganization);
	}

	/**
	 * Validates if at least one of a array of rolesAllowed is present in a set of rolesOwned
	 *
	 * @param rolesOwned         owner of the roles
	 * @param rolesAllowed       array of roles that are supposed to be permitted in the set of rolesOwned
	 * @param ignoreOrganization if true, only the role names are compared and the organization is ignored.
	 * @return true if at least one of the roles present in array rolesAllowed are in the set rolesOwned,
	 *              false otherwise.
	 */
	public static boolean hasAuthorization(Collection<Role> rolesOwned, Role[] rolesAllowed, boolean ignoreOrganization) {
		// Copies the array into a list to reuse the collection overload. A null array throws
		// NullPointerException here, not IllegalArgumentException.
		List<Role> list = new ArrayList<>(rolesAllowed.length);
		Collections.addAll(list, rolesAllowed);
		return hasAuthorization(rolesOwned, list, ignoreOrganization);
	}

	public static boolean hasAuthorization(User user, Role[] rolesAllowed, boolean ignoreOrganization) {
		return hasAuthorization(user.getRoles(), rolesAllowed, ignoreOrganization);
	}

	/**
	 * Formats each role as "name:organization", joined by ", ", and omits a null organization;
	 * e.g. ADMIN and ("X","d","org") give "ROLE_ADMIN, X:org".
	 */
	public static String toString(Collection<Role> roles) {
		StringBuilder sb = new StringBuilder();
		for (Role role : roles) {
			if (sb.length() > 0) sb.append(", ");
			sb.append(role.getRole());
			if (role.getOrganization() != null)
				sb.append(':').append(role.getOrganization());
		}
		return sb.toString();
	}

	/**
	 * @param crudRoles object containing an array of roles for each CRUD operation.
	 * @return concatenated body of role names, separated by comma.
	 */
	public static String concatenateRoles(CRUDRoles crudRoles) {
		// A role needed for several operations appears once, in first-seen order from create to
		// export.
		return concatenateRoles(join(crudRoles));
	}

	/**
	 * @param roles array of roles.
	 * @return concatenated body of role names, separated by comma.
	 */
	public static String concatenateRoles(Role... roles) {
		List<String> roleNames = new ArrayList<>();
		for (Role role : roles) {
			roleNames.add(role.getRole());
		}
		return Lists.concatenateList(roleNames, ",");
	}

	/**
	 * @param arrayOfRoles an array of role arrays.
	 * @return joins all the role arrays, eliminating duplicate roles.
	 */
	public static Role[] join(Role[]... arrayOfRoles) {
		// LinkedHashSet drops duplicates under Role.equals (name plus organization) and keeps
		// first-seen order.
		Set<Role> uniqueRoles = new LinkedHashSet<>();
		for (Role[] roles : arrayOfRoles) {
			uniqueRoles.addAll(Arrays.asList(roles));
		}
		Role[] joinedRoles = new Role[uniqueRoles.size()];
		int insertPosition = 0;
		for (Role role : uniqueRoles) {
			joinedRoles[insertPosition++] = role;
		}
		return joinedRoles;
	}

	/**
	 * @param crudRoles object containing an array of roles for each CRUD operation.
	 * @return unification of crud role sets, eliminating duplicated elements.
	 */
	public static Role[] join(CRUDRoles crudRoles) {
		return join(
				crudRoles.getNeededForCreate(),
				crudRoles.getNeededForRead(),
				crudRoles.getNeededForUpdate(),
				crudRoles.getNeededForDelete(),
				crudRoles.getNeededForExport());
	}

	/**
	 * @param keyRoles a string with comma separated roles
	 * @return an array of Role objects containing one element for each distinct role found in keyRoles.
	 */
	public static Role[] extractRoleArray(String keyRoles) {
		Args.requireNonNull(keyRoles, "keyRoles");
		List<Role> rolesList = new ArrayList<>();
		// Names are trimmed and entries that are empty after trimming are skipped; e.g. " A, ,B,A"
		// gives [A, B].
		for (String roleAsString : keyRoles.split(",")) {
			if (!Strings.isEmpty(roleAsString.trim())) {
				Role role = new Role(roleAsString.trim());
				// Parsed roles all have a null organization, so contains via Role.equals collapses
				// repeated names.
				if (!rolesList.contains(role)) {
					rolesList.add(role);
				}
			}
		}
		return rolesList.toArray(new Role[0]);
	}

	/**
	 * @param keyRoles set of strings, where each element is a role.
	 * @param roleMap  map of roles, indexed by their name.
	 * @return a set of the Role objects found in roleMap for the given keys; unknown keys are skipped.
	 */
	public static HashSet<Role> extractRoleSet(Set<String> keyRoles, Map<String, Role> roleMap) {
		HashSet<Role> rolesOwned = new HashSet<>();
		for (String keyRole : keyRoles) {
			// Names missing from roleMap are dropped without notice. The result is a HashSet, so
			// input order is not kept.
			Role role = roleMap.get(keyRole);
			if (null != role) {
				rolesOwned.add(role);
			}
		}
		return rolesOwned;
	}
}
