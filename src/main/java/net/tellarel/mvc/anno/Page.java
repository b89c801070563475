/*
 * Lists an action class's page mappings, each written as pageName:pagePath; runtime retention lets
 * listeners read them.
 */
package net.tellarel.mvc.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Page {
	
	String[] pages();
	
}
