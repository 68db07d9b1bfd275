/*
 * Guard that the entity services call first: with no Spring transaction active, as on an instance
 * built with new, they fail at once.
 */
package es.ralranor.service.utils;

import org.springframework.transaction.support.TransactionSynchronizationManager;

public class TransactionManagement {

	/**
	 * @throws IllegalStateException if no Spring-managed transaction is active
	 */
	public static void assertTransactionIsActive() {
		if (!TransactionSynchronizationManager.isActualTransactionActive())
			throw new IllegalStateException("No active transaction");
	}
}
