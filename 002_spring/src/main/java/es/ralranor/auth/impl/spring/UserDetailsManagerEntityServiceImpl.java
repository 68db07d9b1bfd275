/*
 * Presents users as UserDetailsDTOs that carry their authority rows, serving the application
 * through IEntityService and Spring Security through loadUserByUsername. Users are stored through
 * userService and authorities through userAuthorityService, linked only by login name, so every
 * read converts a UserDTO and then loads that login's authorities. Writes keep the two in step:
 * old rows are removed under the stored login, the user is saved, and the rows are written again
 * under the current login. Every public method first calls
 * TransactionManagement.assertTransactionIsActive.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.service.IEntityService;
import es.ralranor.service.utils.TransactionManagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.dao.DataAccessException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementación del servicio de gestión de usuarios creada a partir de la
 * implementación de Spring para poderse usar tanto con el sistema por defecto
 * de gestión de autenticación de Spring, como con el basado en los servicios
 * de user
 * 
 * Implementa IEntityService además de UserDetailsService porque necesitamos el
 * servicio para la aplicación, pero Spring Security necesita el UserDetailsService
 * para acceder a los datos
 * 
 */
@Transactional(propagation=Propagation.REQUIRED, readOnly=true)
public class UserDetailsManagerEntityServiceImpl implements IEntityService<UserDetailsDTO>, UserDetailsService {

	/**
	 * Both services must be injected before any call; userAuthorityService finds and writes
	 * authority rows keyed by login name.
	 */
	private IUserService userService;
	private AuthorityService userAuthorityService;

	@Override
	public UserDetailsDTO initNewEntity() {
		TransactionManagement.assertTransactionIsActive();
		UserDetailsDTO userDetailsDTO = new UserDetailsDTO();
		//para que nadie pueda entrar con el user
		userDetailsDTO.setPassword("NO-ACCESS");
		return userDetailsDTO;
	}

	@Override
	public UserDetailsDTO initNewEntityFrom(Integer idEntityCopyOf) {
		TransactionManagement.assertTransactionIsActive();
		// orElse evaluates its argument eagerly, so a blank DTO is built on every call; it is used
		// only when no user has the given id.
		UserDetailsDTO dto = Optional.ofNullable(getEntity(idEntityCopyOf)).orElse(initNewEntity());
		return initNewEntityFrom(dto);
	}

	@Override
	public UserDetailsDTO initNewEntityFrom(UserDetailsDTO dto) {
		TransactionManagement.assertTransactionIsActive();
		dto.setIdEntity(null);
		return dto;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public UserDetailsDTO saveEntity(UserDetailsDTO userDetailsDTO) {
		TransactionManagement.assertTransactionIsActive();
		//antes de guardar el user, que puede cambiar de username
		deleteAuthorityDTOs(userDetailsDTO);
		//guardamos el user
		UserDTO userDTO = toUserDTO(userDetailsDTO);
		// Order matters here. Example: user 7, stored as ana and renamed ana.m, loses the ana rows
		// first, is then saved, then gets rows under ana.m. Deleting after the save would look up
		// ana.m and leave the ana rows behind.
		userDTO = userService.saveEntity(userDTO);

		insertAuthorityDTOs(userDetailsDTO);

		// insertAuthorityDTOs has already replaced the DTO's authorities with the saved rows, or
		// with an empty list when none were given, so no second authority query runs.
		return toUserDetailsDTO(userDTO, userDetailsDTO.getAuthorities());
	}

	/** {@inheritDoc} */
	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
		TransactionManagement.assertTransactionIsActive();
		// When this service backs Spring's authentication, the returned UserDetailsDTO can become
		// the principal from which AuthServiceImpl.authenticate reads the full name.
		UserDTO userDTO = userService.getEntityByUsername(username);
		if (userDTO == null) {
			throw new UsernameNotFoundException(username);
		} else {
			return toUserDetailsDTO(userDTO);
		}
	}

	@Override
	public UserDetailsDTO getEntity(Integer idEntity) {
		TransactionManagement.assertTransactionIsActive();
		UserDTO userDTO = userService.getEntity(idEntity);
		if (userDTO == null) return null;
		return toUserDetailsDTO(userDTO);
	}

	@Override
	public List<UserDetailsDTO> getEntities(String orderBy, boolean isAscending, int first, int count) {
		TransactionManagement.assertTransactionIsActive();
		List<UserDTO> userDTOs = userService.getEntities(orderBy, isAscending, first, count);
		List<UserDetailsDTO> userDetailDTOs = new ArrayList<>();
		for (UserDTO userDTO : userDTOs) {
			userDetailDTOs.add(toUserDetailsDTO(userDTO));
		}
		return userDetailDTOs;
	}

	@Override
	public int getEntitiesCount() {
		TransactionManagement.assertTransactionIsActive();
		return userService.getEntitiesCount();
	}
	
	@Override
	public void checkDeletableEntity(UserDetailsDTO entity) {
		//Spring security no gestiona usuaris, no comprovarem que no estigui relacionat.
	}

	@Override
	public void validateEntity(UserDetailsDTO entity, ValidationMode validationMode) {
		/* Spring security no gestiona els usuaris de l'aplicació,
		 * per tant, no podem validar gaire res d'una entitat que
		 * no coneix.
		 */
	}
	@Transactional(propagation = Propagation.REQUIRED)
	@Override
	public void deleteEntity(UserDetailsDTO userDetailsDTO) {
		TransactionManagement.assertTransactionIsActive();
		// Authority rows go before the user row while the stored login can still be read. Within
		// one REQUIRED transaction, both deletes roll back together if a later step throws.
		checkDeletableEntity(userDetailsDTO);
		deleteAuthorityDTOs(userDetailsDTO);
		UserDTO userDTO = userService.getEntity(userDetailsDTO.getIdEntity());
		userService.deleteEntity(userDTO);
	}

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

	public void setUserAuthorityService(AuthorityService authorityService) {
		this.userAuthorityService = authorityService;
	}

	/**
	 * Only id, full name, login, password and enabled flag cross over; authorities are saved
	 * separately, and the account-state flags are not stored.
	 */
	private UserDTO toUserDTO(UserDetailsDTO userDetailsDTO) {
		UserDTO userDTO = new UserDTO();
		userDTO.setIdEntity(userDetailsDTO.getIdEntity());
		userDTO.setFullname(userDetailsDTO.getFullname());
		userDTO.setUsername(userDetailsDTO.getUsername());
		userDTO.setPassword(userDetailsDTO.getPassword());
		userDTO.setEnabled(userDetailsDTO.isEnabled());
		return userDTO;
	}

	private void deleteAuthorityDTOs(UserDetailsDTO userDetailsDTO) {
		// borrar todos los roles antiguos, guardados con el username que el user tiene en la base de datos
		UserDTO savedUserDTO = userDetailsDTO.getIdEntity() == null ? null : userService.getEntity(userDetailsDTO.getIdEntity());
		String username = savedUserDTO == null ? userDetailsDTO.getUsername() : savedUserDTO.getUsername();
		List<AuthorityDTO> authorities = userAuthorityService.getEntitiesByUsername(username);
		for (AuthorityDTO authorityDTO : authorities) {
			userAuthorityService.deleteEntity(authorityDTO);
		}
	}

	private void insertAuthorityDTOs(UserDetailsDTO userDetailsDTO) {
		// guardar los nuevos roles
		Collection<AuthorityDTO> oldAuthorities = userDetailsDTO.getAuthorities();
		List<AuthorityDTO> newAuthorities;
		if (oldAuthorities == null) {
			newAuthorities = new ArrayList<>();
		} else {
			newAuthorities = new ArrayList<>();
			for (AuthorityDTO authorityDTO : oldAuthorities) {
				// Clearing the id makes each authority save as a new row under the current login;
				// the caller's AuthorityDTO objects are changed in place.
				authorityDTO.setIdEntity(null);
				authorityDTO.setUsername(userDetailsDTO.getUsername());

				newAuthorities.add(userAuthorityService.saveEntity(authorityDTO));
			}
		}
		userDetailsDTO.setAuthorities(newAuthorities);
	}

	private UserDetailsDTO toUserDetailsDTO(UserDTO userDTO) {
		return toUserDetailsDTO(userDTO, null);
	}

	private UserDetailsDTO toUserDetailsDTO(UserDTO userDTO, Collection<AuthorityDTO> grantedAuthorities) {
		UserDetailsDTO userDetailsDTO = new UserDetailsDTO();
		userDetailsDTO.setIdEntity(userDTO.getIdEntity());
		userDetailsDTO.setFullname(userDTO.getFullname());
		userDetailsDTO.setUsername(userDTO.getUsername());
		userDetailsDTO.setPassword(userDTO.getPassword());
		//habilitado

		userDetailsDTO.setEnabled(userDTO.isEnabled());
		// The expiry and lock flags are fixed to true, so only the enabled flag, taken from stored
		// data, can mark the account unusable.
		userDetailsDTO.setAccountNonExpired(true);
		userDetailsDTO.setAccountNonLocked(true);
		userDetailsDTO.setCredentialsNonExpired(true);
		// A null collection triggers a lookup by login; any non-null one, even an empty one, is
		// used as given.
		if (grantedAuthorities == null) {
			List<AuthorityDTO> authorities = userAuthorityService.getEntitiesByUsername(userDetailsDTO.getUsername());
			grantedAuthorities = new ArrayList<>(authorities);
		}
		userDetailsDTO.setAuthorities(grantedAuthorities);

		return userDetailsDTO;

	}

}
