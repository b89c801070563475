/*
 * Stand-in for OSWorkflow 2.8's DescriptorFactory, which 2.7.0 lacks: creates descriptors that
 * are added to a loaded workflow.
 */
package com.opensymphony.workflow.loader;

public class DescriptorFactory {
	private static final DescriptorFactory FACTORY = new DescriptorFactory();

	public static DescriptorFactory getFactory() {
		return FACTORY;
	}

	public FunctionDescriptor createFunctionDescriptor() {
		return new FunctionDescriptor();
	}
}
