/*
 * Stand-in for Spring Modules' workflow support, which no registry serves: the unchecked
 * exception that the Spring side of OSWorkflow throws.
 */
package org.springmodules.workflow;

public class WorkflowException extends RuntimeException {
	public WorkflowException(String message, Throwable cause) {
		super(message, cause);
	}
}
