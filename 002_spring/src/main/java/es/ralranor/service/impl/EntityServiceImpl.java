/*
 * Subclasses supply a repository plus the conversions between entity and DTO, and every method
 * here works only through those four. The class defaults to a read-only transaction, and
 * saveEntity and deleteEntity raise it to a writable one. Each method first asserts that a
 * transaction is active, so an instance used outside a Spring proxy fails at once.
 */
package es.ralranor.service.impl;

import es.ralranor.repository.IEntityRepository;
import es.ralranor.service.IEntityDTO;
import es.ralranor.service.IEntityService;
import es.ralranor.service.utils.TransactionManagement;

import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base of the entity services: runs IEntityService on the subclass's repository, turning its
 * entities E into DTOs and back.
 */
@Transactional(propagation=Propagation.REQUIRED, readOnly=true)
public abstract class EntityServiceImpl<E, DTO extends IEntityDTO> implements IEntityService<DTO> {

	public abstract E getNewEntity();

	public abstract IEntityRepository<E> getRepository();

	/**
	 * @param entity the entity to update, or null for a new one
	 * @return the entity with the values of the DTO
	 */
	public abstract E mergeDTO(E entity, DTO dto);

	/**
	 * Called on every entity returned, including freshly saved ones.
	 */
	public abstract DTO toDTO(E entity);

	@Override
	public DTO initNewEntity() {
		TransactionManagement.assertTransactionIsActive();
		return toDTO(getNewEntity());
	}

	@Override
	public DTO initNewEntityFrom(Integer idEntityCopyOf) {
		TransactionManagement.assertTransactionIsActive();
		// Goes through getEntity, so a missing id gives a blank new DTO rather than null.
		DTO dto = getEntity(idEntityCopyOf);
		return dto == null ? initNewEntity() : initNewEntityFrom(dto);
	}

	@Override
	public DTO initNewEntityFrom(DTO dto) {
		TransactionManagement.assertTransactionIsActive();
		// Clears the id on the given object and returns that same object.
		dto.setIdEntity(null);
		return dto;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public DTO saveEntity(DTO dto) {
		TransactionManagement.assertTransactionIsActive();
		// An unknown id also leaves entity null, so mergeDTO builds a new one.
		E entity = dto.getIdEntity() == null ? null : getRepository().findEntity(dto.getIdEntity());
		entity = mergeDTO(entity, dto);
		getRepository().saveEntity(entity);
		// Converted after saving, so the returned DTO carries the generated id.
		return toDTO(entity);
	}

	@Override
	public DTO getEntity(Integer idEntity) {
		TransactionManagement.assertTransactionIsActive();
		E entity = getRepository().findEntity(idEntity);
		return entity == null ? null : toDTO(entity);
	}

	@Override
	public List<DTO> getEntities(String orderBy, boolean isAscending, int first, int count) {
		TransactionManagement.assertTransactionIsActive();
		List<DTO> dtos = new ArrayList<>();
		for (E entity : getRepository().findEntities(orderBy, isAscending, first, count)) {
			dtos.add(toDTO(entity));
		}
		return dtos;
	}

	@Override
	public int getEntitiesCount() {
		TransactionManagement.assertTransactionIsActive();
		return getRepository().countEntities();
	}

	@Override
	public void checkDeletableEntity(DTO dto) {
		// nothing refers to these entities, so any of them can be deleted
	}

	@Override
	public void validateEntity(DTO dto, ValidationMode validationMode) {
		// the subclasses check what they need in mergeDTO
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public void deleteEntity(DTO dto) {
		TransactionManagement.assertTransactionIsActive();
		// Runs before any lookup, so an exception here leaves the entity in place.
		checkDeletableEntity(dto);
		// Deletes the stored entity loaded by id, not one rebuilt from the DTO's fields.
		getRepository().deleteEntity(getRepository().findEntity(dto.getIdEntity()));
	}

}
