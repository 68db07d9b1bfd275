/*
 * Stores users as SpringUser entities and exposes them as UserDTOs on top of the generic
 * EntityServiceImpl, with IUserRepository injected through setUserRepository. mergeDTO copies a
 * DTO onto a new or existing entity and requires a login that is present and belongs to no other
 * user; toDTO and toDTOList convert back. The lookups by login and by full name assert an active
 * transaction and pass null through when nothing matches.
 */
package es.ralranor.auth.impl.spring;

import es.ralranor.repository.IEntityRepository;
import es.ralranor.service.ServiceException;
import es.ralranor.service.impl.EntityServiceImpl;
import es.ralranor.service.utils.TransactionManagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Posible implementación para montar el servicio de usuarios basada en la
 * implementación creada por Spring para la seguridad
 * 
 * Puede usarse tanto con Spring Security como con otras implementaciones de
 * seguridad
 * 
 */
@Transactional(propagation=Propagation.REQUIRED, readOnly=true)
public class UserServiceImpl extends EntityServiceImpl<SpringUser, UserDTO> implements IUserService {

    @Override
    public SpringUser getNewEntity() {
        return new SpringUser();
    }

    
    /**
     * Package-private and set by setUserRepository; getRepository and every lookup read it, so it
     * must be injected first.
     */
    IUserRepository userRepository;

    @Override
    public IEntityRepository<SpringUser> getRepository() {
        return userRepository;
    }

    @Override
    public SpringUser mergeDTO(SpringUser entity, UserDTO userDTO) {
        SpringUser user;
        if (entity == null) {
            user = new SpringUser();
        } else {
            user = entity;
        }

        user.setIdUser(userDTO.getIdUser());

        // el username es obligatorio y no puede estar repetido
        if (userDTO.getUsername() == null || userDTO.getUsername().trim().isEmpty()) {
            // Null, empty and whitespace-only logins such as "  " are rejected; the untrimmed
            // value is what gets stored.
            throw new ServiceException("UserServiceImpl.noUsername", new Object[] {});
        }

        SpringUser existentUser = userRepository.findEntityByUsername(userDTO.getUsername());
        // A login may match only the user being saved. Example: saving user 3 as ana passes when
        // ana is user 3. A new DTO with a null id and login ana finds user 3, the ids differ, and
        // userAlreadyExists is thrown.
        if (existentUser != null && !existentUser.getIdUser().equals(userDTO.getIdUser())) {
            throw new ServiceException("UserServiceImpl.userAlreadyExists",
                    new Object[] { userDTO.getUsername() });
        }

        user.setFullname(userDTO.getFullname());
        user.setUsername(userDTO.getUsername());
        // The password is copied as given, here and in toDTO.
        user.setPassword(userDTO.getPassword());

        user.setEnabled(userDTO.isEnabled());

        return user;
    }

    @Override
    public UserDTO toDTO(SpringUser user) {
        UserDTO userDTO = new UserDTO();

        userDTO.setIdUser(user.getIdUser());
        userDTO.setFullname(user.getFullname());
        userDTO.setUsername(user.getUsername());
        userDTO.setPassword(user.getPassword());

        userDTO.setEnabled(user.isEnabled());
        return userDTO;
    }

    public List<UserDTO> toDTOList(Collection<SpringUser> entities) {
        List<UserDTO> list = new ArrayList<UserDTO>();
        for (SpringUser user : entities) {
            list.add(toDTO(user));
        }
        return list;
    }

    @Override
    public UserDTO getEntityByUsername(String username) {
        TransactionManagement.assertTransactionIsActive();
        SpringUser user = userRepository.findEntityByUsername(username);
        return user == null ? null : toDTO(user);
    }

    @Override
    public List<UserDTO> getEntityByFullName(String fullName) {
        TransactionManagement.assertTransactionIsActive();
        List<SpringUser> users = userRepository.findEntityByFullName(fullName);
        // A null from the repository means no match and is passed through, as the IUserService
        // contract describes.
        return users == null ? null : toDTOList(users);
    }

    public void setUserRepository(IUserRepository userRepository) {
        this.userRepository = userRepository;
    }

}
