/*
 * Stand-in for OSWorkflow 2.8's SpringTypeResolver, which 2.7.0 lacks: finds the function of a
 * type="spring" descriptor as the Spring bean named by its "bean.name" argument.
 */
package com.opensymphony.workflow.util;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import com.opensymphony.workflow.FunctionProvider;

public class SpringTypeResolver implements ApplicationContextAware {
	public static final String BEAN_NAME = "bean.name";

	private ApplicationContext applicationContext;

	/**
	 * Resolves functions only and never checks the descriptor type, while OSWorkflow 2.8's
	 * resolver also resolves conditions, validators and registers.
	 */
	public FunctionProvider getFunction(Map args) {
		return (FunctionProvider) applicationContext.getBean((String) args.get(BEAN_NAME));
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
