/*
 * Stand-in for Spring Modules' workflow support, which no registry serves: keeps the workflow
 * context (the instance id) of the current thread.
 */
package org.springmodules.workflow.osworkflow;

public abstract class OsWorkflowContextHolder {
	private static final ThreadLocal<OsWorkflowContext> holder = new ThreadLocal<OsWorkflowContext>() {
		@Override
		protected OsWorkflowContext initialValue() {
			return new OsWorkflowContext();
		}
	};

	public static OsWorkflowContext getWorkflowContext() {
		return holder.get();
	}

	public static class OsWorkflowContext {
		private long instanceId = -1;

		public long getInstanceId() {
			return instanceId;
		}

		public void setInstanceId(long instanceId) {
			this.instanceId = instanceId;
		}
	}
}
