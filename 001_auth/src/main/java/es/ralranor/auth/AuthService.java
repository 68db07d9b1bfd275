/*
 * Turns a login and password into a User, and moves a user to another organization.
 */
package es.ralranor.auth;

public interface AuthService {

	AuthEntitiesFactory<?> factory();

	User authenticate(String login, String password);

	void switchUserToOrganization(User user, String organization);

}
