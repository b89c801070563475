/*
 * Runtime-visible annotation for test classes that records a suite name and an author, both
 * required since neither has a default.
 */
package net.tellarel.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface TestSuite {

	String name();

	String author();
}
