/*
 * Authenticates a login and password through Spring Security's AuthenticationManager and, on
 * success, builds an application User whose roles come from the stored authority rows for that
 * login. authenticate and switchUserToOrganization both use obtainUserRoles, which reads the rows
 * through authorityRepository and turns each one into a Role through factory(). A null
 * organization keeps every row, and a non-null one keeps only the matching rows.
 * authenticationManager and authorityRepository must be injected before either call, while the
 * entities factory is optional.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.auth.AuthEntitiesFactory;
import es.ralranor.auth.AuthService;
import es.ralranor.auth.Role;
import es.ralranor.auth.User;
import es.ralranor.auth.utils.RoleUtils;

import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * Implementación del servicio de autenticación basada en la implementación por defecto
 * de Spring Security
 * 
 */
public class AuthServiceImpl implements AuthService {

	private static final Logger log = LoggerFactory.getLogger(AuthServiceImpl.class);

	private AuthenticationManager authenticationManager;		

	/**
	 * repositorio para obtener los roles (implementación Spring) Necesitado para el caso en que
	 * se quiera relacionar el user con elementos de la aplicación (por ejemplo una organización)
	 */
	private AuthorityRepository authorityRepository;

	private AuthEntitiesFactory<?> authEntitiesFactory;

	
	/**
	 * Returns null for any AuthenticationException, so callers must treat null as a failed login;
	 * other runtime exceptions from the manager or the repository propagate.
	 */
	public User authenticate(String user, String password) {
		try {
	        //usamos authenticationManager de Spring para validar al user
	        Authentication auth = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(user, password));
	        
	        //si no se produce excepción significa que las credenciales son correctas
	        //obtenemos los roles del repositorio y los transformamos en roles de la aplicación
	        HashSet<Role> roles = obtainUserRoles(user, null);
	        
	        // The login doubles as the display name unless the principal carries a full name.
	        String name = user;
	        // si el principal es un UserDetailsDTO usamos su nombre completo
	        Object principal = auth.getPrincipal();
	        // The principal is whatever object the configured authentication provider returns;
	        // only a UserDetailsDTO supplies a full name.
	        if(principal instanceof UserDetailsDTO) {
	        	name= ((UserDetailsDTO)principal).getFullname();
	        } else {
	        	log.warn("auth.getPrincipal() not instanceof UserDetailsDTO: {}", principal);
	        }
	        
	        // creamos el user con su login, su nombre y sus roles
	        User returnUser = factory().newUser(user, name, roles);
	        log.info("authenticate() OK - user=" + user + ", roles=" + RoleUtils.toString(roles));
			return returnUser;
			
		} catch(BadCredentialsException e) {
			// credenciales incorrectas: solo se registra
			log.info("authenticate() BadCredentialsException - user=" + user);
			log.debug("authenticate() BadCredentialsException - user=" + user, e);
		} catch (AuthenticationException e) {
			// Any other AuthenticationException, such as a disabled account, ends here.
			// BadCredentialsException is its subclass, so that catch must stay above this one or
			// the compiler rejects it as unreachable.
			log.warn("authenticate() - exception ignored - AuthenticationManager authenticationManager=" + authenticationManager + ", String user=" + user + ", String password=******, AuthenticationException e=" + e, e);
		}
		//si salta cualquier excepción es que el user está mal
		return null;
	}

	
	/**
	 * Replaces the user's roles with only those stored for the given organization. Example: rows
	 * (admin, orgA) and (reader, orgB) with organization orgA give a set holding just the admin
	 * role. An organization with no rows gives an empty set, and null restores every role.
	 */
	public void switchUserToOrganization(User user, String organization) {
		user.setRoles(obtainUserRoles(user.getLogin(), organization));
	}

	
	/**
	 * Each row becomes a Role named after its authority and tagged with its organization; the
	 * second factory argument is always null here.
	 */
	private HashSet<Role> obtainUserRoles(String user, String organization) {
		log.debug("obtainUserRoles(String user=" + user+ ") - start");
		
        //obtener los roles de Spring y transformarlos en roles de la aplicación
		List<SpringAuthority> authorizations = authorityRepository.findEntitiesByUsername(user);
		log.debug("repository retrieve " + authorizations.size() + " roles.");
		
		HashSet<Role> roles = new HashSet<Role>();
		for (SpringAuthority authority : authorizations) {
			//si se ha pedido una organización solo agregamos los roles que coincidan
			if(null != organization && !organization.equals(authority.getOrganization())) continue;
			
			log.debug("authority=" + authority);
			//creamos el rol con el nombre de la autorización y su organización
			Role role = factory().newRole(authority.getAuthority(), null, authority.getOrganization());
			log.debug("role=" + role);
			roles.add(role);
		}
		log.debug("obtainUserRoles(String user=" + user + ") - end - return value has "+ roles.size() + " roles");
		return roles;
	}


	/**
	 * @param authenticationManager valor por defecto del AuthenticationManager de
	 * Spring Security
	 */
	public void setAuthenticationManager(AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}


	public AuthorityRepository getAuthorityRepository() {
		return authorityRepository;
	}


	public void setAuthorityRepository(AuthorityRepository authorityRepository) {
		this.authorityRepository = authorityRepository;
	}

	public void setAuthEntitiesFactory(AuthEntitiesFactory<?> authEntitiesFactory) {
		this.authEntitiesFactory = authEntitiesFactory;
	}


	@Override
	public AuthEntitiesFactory<?> factory() {
		// With no factory injected, AuthEntitiesFactory.DEFAULT builds the users and roles, so
		// setAuthEntitiesFactory is optional.
		if(null == authEntitiesFactory) return AuthEntitiesFactory.DEFAULT;
		return authEntitiesFactory;
	}
	
	
}
