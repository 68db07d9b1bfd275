/*
 * Integration tests that start the library's Spring context on a fresh H2 database for each test
 * and drive its services end to end. They cover authenticating and switching organization, user
 * and authority CRUD with paging and ordering, the username checks, and the user details service
 * that saves a user together with its authorities. Each test builds its own data through the
 * services.
 */
package es.ralranor.auth.impl.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import es.ralranor.auth.AuthService;
import es.ralranor.auth.Role;
import es.ralranor.auth.User;
import es.ralranor.service.IEntityService;
import es.ralranor.service.ServiceException;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Runs the library's bean file over an in-memory H2 database of its own for each test.
 */
public class SpringAuthTest {

	/**
	 * Rebuilt before each test and closed after it.
	 */
	private GenericXmlApplicationContext context;
	private AuthService authService;
	private IUserService userService;
	private AuthorityService authorityService;
	private IEntityService<UserDetailsDTO> userDetailsService;

	@BeforeEach
	@SuppressWarnings("unchecked")
	public void loadContext() {
		context = new GenericXmlApplicationContext();
		// A random name gives every test its own in-memory database, and DB_CLOSE_DELAY=-1 keeps
		// it alive between connections. It is registered before load so that the bean file can use
		// it.
		context.getBeanFactory().registerSingleton("dataSource", new DriverManagerDataSource("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1"));
		context.load("classpath:es/ralranor/auth/impl/spring/auth-context.xml");
		// Beans can be fetched only after refresh.
		context.refresh();
		authService = context.getBean("authService", AuthService.class);
		userService = context.getBean("userService", IUserService.class);
		authorityService = context.getBean("authorityService", AuthorityService.class);
		// getBean returns a raw type here, hence the unchecked suppression.
		userDetailsService = context.getBean("userDetailsService", IEntityService.class);
	}

	@AfterEach
	public void closeContext() {
		context.close();
	}

	/**
	 * Starts from initNewEntity so the service's defaults apply; the full name is the upper-cased
	 * username, which lets tests see where the name came from.
	 */
	private UserDetailsDTO saveUser(String username, String password, AuthorityDTO... authorities) {
		UserDetailsDTO user = userDetailsService.initNewEntity();
		user.setUsername(username);
		user.setFullname(username.toUpperCase());
		user.setEnabled(true);
		// Encoded with the context's encoder so that authenticate can match it; a null password
		// leaves the user with none.
		if (password != null) user.setPassword(context.getBean(PasswordEncoder.class).encode(password));
		user.setAuthorities(List.of(authorities));
		return userDetailsService.saveEntity(user);
	}

	/**
	 * No username is set; the user details service ties the authority to its user on save.
	 */
	private static AuthorityDTO authority(String name, String organization) {
		AuthorityDTO authority = new AuthorityDTO();
		authority.setName(name);
		authority.setOrganization(organization);
		return authority;
	}

	private static UserDTO userDTO(String username) {
		UserDTO user = new UserDTO();
		user.setUsername(username);
		user.setFullname("Full " + username);
		return user;
	}

	@Test
	public void authenticateGivesTheUserWithItsRoles() {
		saveUser("ana", "secret", authority("ROLE_EDITOR", "org1"), authority("ROLE_ADMIN", "org2"));

		User user = authService.authenticate("ana", "secret");

		assertEquals("ana", user.getLogin());
		assertEquals("ANA", user.getName());
		// Descriptions are null because equality ignores them; the organizations come from the
		// saved authorities.
		assertEquals(Set.of(new Role("ROLE_EDITOR", null, "org1"), new Role("ROLE_ADMIN", null, "org2")), user.getRoles());
	}

	@Test
	public void authenticateGivesNullForBadCredentials() {
		saveUser("ana", "secret");
		saveUser("locked", null);

		assertNull(authService.authenticate("ana", "wrong"));
		assertNull(authService.authenticate("nobody", "secret"));
		// A wrong password, an unknown user and a user with no password all give null rather than
		// an exception.
		assertNull(authService.authenticate("locked", "NO-ACCESS"));
	}

	@Test
	public void switchToOrganizationKeepsOnlyItsRoles() {
		saveUser("ana", "secret", authority("ROLE_EDITOR", "org1"), authority("ROLE_ADMIN", "org2"), authority("ROLE_USER", "org1"));
		User user = authService.authenticate("ana", "secret");

		// Any result is ignored; the test checks the same user object afterwards.
		authService.switchUserToOrganization(user, "org1");

		assertEquals(Set.of(new Role("ROLE_EDITOR", null, "org1"), new Role("ROLE_USER", null, "org1")), user.getRoles());
	}

	@Test
	public void userServiceManagesUsers() {
		UserDTO bob = userService.saveEntity(userDTO("bob"));
		userService.saveEntity(userDTO("ana"));
		userService.saveEntity(userDTO("carl"));
		assertNotNull(bob.getIdUser());

		bob.setFullname("Robert");
		// Same id, so this updates the row instead of adding a fourth.
		userService.saveEntity(bob);

		assertEquals("Robert", userService.getEntity(bob.getIdEntity()).getFullname());
		assertEquals(3, userService.getEntitiesCount());
		// Descending default order puts carl first; skipping one row and taking two leaves bob,
		// then ana.
		assertEquals(List.of("bob", "ana"), userService.getEntities(null, false, 1, 2).stream().map(UserDTO::getUsername).toList());
		// Full names now sort as Full ana, Full carl, Robert, so the first two are ana and carl.
		assertEquals(List.of("ana", "carl"), userService.getEntities("fullname", true, 0, 2).stream().map(UserDTO::getUsername).toList());
		assertEquals("carl", userService.getEntityByFullName("Full carl").get(0).getUsername());
		// No match gives null, not an empty list.
		assertNull(userService.getEntityByFullName("Nobody"));

		userService.deleteEntity(bob);

		assertNull(userService.getEntityByUsername("bob"));
		assertEquals(2, userService.getEntitiesCount());
	}

	@Test
	public void userServiceRefusesNoUsernameAndTakenUsernames() {
		userService.saveEntity(userDTO("bob"));

		// A blank username counts as missing, even though it is not zero-length.
		assertEquals("UserServiceImpl.noUsername", assertThrows(ServiceException.class, () -> userService.saveEntity(userDTO(" "))).getKey());
		ServiceException taken = assertThrows(ServiceException.class, () -> userService.saveEntity(userDTO("bob")));
		assertEquals("UserServiceImpl.userAlreadyExists", taken.getKey());
		// The first argument is the username that is already taken.
		assertEquals("bob", taken.getArgs()[0]);
		UserDTO ana = userService.saveEntity(userDTO("ana"));
		ana.setUsername("bob");
		assertEquals("UserServiceImpl.userAlreadyExists", assertThrows(ServiceException.class, () -> userService.saveEntity(ana)).getKey());
		// The refused rename left the stored row unchanged.
		assertEquals("ana", userService.getEntity(ana.getIdEntity()).getUsername());
	}

	@Test
	public void authorityServiceManagesAuthorities() {
		AuthorityDTO editor = authority("ROLE_EDITOR", "org1");
		editor.setUsername("ana");
		editor = authorityService.saveEntity(editor);
		AuthorityDTO admin = authority("ROLE_ADMIN", "org1");
		admin.setUsername("bob");
		authorityService.saveEntity(admin);

		assertEquals("ROLE_EDITOR", authorityService.getEntitiesByUsername("ana").get(0).getAuthority());
		assertEquals(2, authorityService.getEntitiesByOrganizationId("org1").size());
		assertEquals(1, authorityService.countEntitiesByUsernameAndOrganizationId("bob", "org1"));
		// Counts are per user and organization, so the org1 row is not counted for org2.
		assertEquals(0, authorityService.countEntitiesByUsernameAndOrganizationId("bob", "org2"));

		authorityService.deleteEntity(editor);

		// Gives an empty list here, unlike getEntityByFullName, which gives null.
		assertEquals(List.of(), authorityService.getEntitiesByUsername("ana"));
	}

	@Test
	public void userDetailsServiceKeepsUsersWithTheirAuthorities() {
		UserDetailsDTO ana = saveUser("ana", "secret", authority("ROLE_EDITOR", "org1"));
		saveUser("bob", "secret", authority("ROLE_USER", "org1"));
		ana.setUsername("anna");
		ana.setAuthorities(List.of(authority("ROLE_ADMIN", "org2")));
		userDetailsService.saveEntity(ana);

		// Saving under the new name dropped the authority rows filed under the old one.
		assertEquals(List.of(), authorityService.getEntitiesByUsername("ana"));
		// The same bean also serves Spring Security as a UserDetailsService.
		UserDetailsDTO loaded = (UserDetailsDTO) ((UserDetailsService) userDetailsService).loadUserByUsername("anna");
		assertEquals(ana.getIdEntity(), loaded.getIdEntity());
		// Only the replacement authority survives the save.
		assertEquals(List.of("ROLE_ADMIN"), loaded.getAuthorities().stream().map(AuthorityDTO::getAuthority).toList());
		// The full name stays as first saved, since only the username and authorities changed.
		assertEquals("ANA", userDetailsService.getEntity(ana.getIdEntity()).getFullname());
		assertEquals(2, userDetailsService.getEntitiesCount());
		// Descending default order puts bob ahead of anna.
		assertEquals("bob", userDetailsService.getEntities(null, false, 0, 1).get(0).getUsername());
		UserDetailsDTO copy = userDetailsService.initNewEntityFrom(ana.getIdEntity());
		assertNull(copy.getIdEntity());
		// The copy keeps the source's fields but has no id, so saving it would insert a new row.
		assertEquals("anna", copy.getUsername());

		userDetailsService.deleteEntity(ana);

		// A deleted user surfaces as UsernameNotFoundException, as the UserDetailsService contract
		// expects.
		assertThrows(UsernameNotFoundException.class, () -> ((UserDetailsService) userDetailsService).loadUserByUsername("anna"));
		// Deleting the user removed its authorities too.
		assertEquals(List.of(), authorityService.getEntitiesByUsername("anna"));
		assertEquals(1, userDetailsService.getEntitiesCount());
	}

	@Test
	public void servicesRefuseToRunOutsideATransaction() {
		// Built with new, outside any Spring proxy, so no transaction is active and the guard
		// throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new UserServiceImpl().getEntityByUsername("ana"));
		assertThrows(IllegalStateException.class, () -> new AuthorityServiceImpl().getEntitiesCount());
		assertThrows(IllegalStateException.class, () -> new UserDetailsManagerEntityServiceImpl().initNewEntity());
	}
}
