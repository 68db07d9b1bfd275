/*
 * Unchecked error carrying a message key, which also serves as the exception message, and its
 * arguments; a test reads args[0] as the clashing username.
 */
package es.ralranor.service;

/**
 * Error of a service, told by a message key and the arguments of its message.
 */
public class ServiceException extends RuntimeException {
	private static final long serialVersionUID = -6140353217454096528L;

	private final String key;
	private final Object[] args;

	public ServiceException(String key, Object[] args) {
		super(key);
		this.key = key;
		this.args = args;
	}

	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}

}
