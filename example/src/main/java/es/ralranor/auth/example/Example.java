/*
 * Shows a caller's setup and use of the library. It registers an in-memory H2 dataSource, loads
 * the library's bean file and saves two users with roles in two organizations. It then
 * authenticates, narrows one user to org1 and prints the CRUD flags its remaining roles allow.
 * Each step prints its result, so the output traces the whole flow.
 */
package es.ralranor.auth.example;

import es.ralranor.auth.AuthService;
import es.ralranor.auth.User;
import es.ralranor.auth.impl.spring.AuthorityDTO;
import es.ralranor.auth.impl.spring.UserDetailsDTO;
import es.ralranor.auth.utils.CRUD;
import es.ralranor.auth.utils.CRUDRoles;
import es.ralranor.auth.utils.RoleUtils;
import es.ralranor.service.IEntityService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * The caller's part: an in-memory H2 dataSource, the library's bean file, then its beans.
 */
public class Example {

	/**
	 * Static so that saveUser can reach the beans that main loaded.
	 */
	private static GenericXmlApplicationContext context;

	public static void main(String[] args) {
		context = new GenericXmlApplicationContext();
		// Registered before load, since the bean file expects a dataSource bean.
		context.getBeanFactory().registerSingleton("dataSource", new DriverManagerDataSource("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1"));
		context.load("classpath:es/ralranor/auth/impl/spring/auth-context.xml");
		context.refresh();
		AuthService authService = context.getBean("authService", AuthService.class);

		saveUser("ana", "Ana Garcia", "ana-secret", "ROLE_EDITOR:org1", "ROLE_USER:org1", "ROLE_ADMIN:org2");
		saveUser("bob", "Bob Smith", "bob-secret", "ROLE_USER:org1");

		User ana = authService.authenticate("ana", "ana-secret");
		System.out.println("authenticate(ana, right password): " + ana.getLogin() + ", " + ana.getName() + ", roles " + RoleUtils.toString(ana.getRoles()));
		// A failed authenticate returns null, which the concatenation prints as null.
		System.out.println("authenticate(ana, wrong password): " + authService.authenticate("ana", "wrong"));

		// Changes the user's roles in place, so the lines after this see only the org1 roles.
		authService.switchUserToOrganization(ana, "org1");
		System.out.println("ana's roles in org1: " + RoleUtils.toString(ana.getRoles()));

		// Each array comes from a comma list; after the switch the user holds only ROLE_EDITOR and
		// ROLE_USER, so arrays naming only ROLE_ADMIN grant nothing.
		CRUDRoles crudRoles = new CRUDRoles(RoleUtils.extractRoleArray("ROLE_ADMIN"), RoleUtils.extractRoleArray("ROLE_USER"),
				RoleUtils.extractRoleArray("ROLE_EDITOR, ROLE_ADMIN"), RoleUtils.extractRoleArray("ROLE_ADMIN"), RoleUtils.extractRoleArray("ROLE_ADMIN"));
		System.out.println("ana's operations in org1: " + CRUD.toString(CRUD.buildCRUDAllowed(ana, crudRoles)));
		context.close();
	}

	/**
	 * @param roles each one "name:organization"
	 */
	@SuppressWarnings("unchecked")
	private static void saveUser(String username, String fullname, String password, String... roles) {
		// Built with new rather than initNewEntity, so this DTO's account flags other than enabled
		// are left false.
		UserDetailsDTO user = new UserDetailsDTO();
		user.setUsername(username);
		user.setFullname(fullname);
		user.setPassword(context.getBean("passwordEncoder", PasswordEncoder.class).encode(password));
		user.setEnabled(true);
		List<AuthorityDTO> authorities = new ArrayList<>();
		for (String role : roles) {
			AuthorityDTO authority = new AuthorityDTO();
			authority.setName(role.split(":")[0]);
			// Each role must contain a colon; without one, index 1 throws
			// ArrayIndexOutOfBoundsException.
			authority.setOrganization(role.split(":")[1]);
			authorities.add(authority);
		}
		user.setAuthorities(authorities);
		context.getBean("userDetailsService", IEntityService.class).saveEntity(user);
	}
}
