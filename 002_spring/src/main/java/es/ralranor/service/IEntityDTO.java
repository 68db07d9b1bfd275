/*
 * Lets the generic services read and clear an id without knowing the DTO's class.
 */
package es.ralranor.service;

/**
 * A DTO that carries the id of its entity; null for one not saved yet.
 */
public interface IEntityDTO {

	public Integer getIdEntity();

	public void setIdEntity(Integer idEntity);

}
