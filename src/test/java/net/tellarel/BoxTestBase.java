/*
 * Loads box_config.xml first and test_config.xml after it, so a test bean with the same name
 * replaces the application's bean.
 */
package net.tellarel;

import net.tellarel.test.BoxUnitTestBase;

/**
 * box_config.xml as an application loads it, plus the tests' own beans.
 */
public abstract class BoxTestBase extends BoxUnitTestBase {

	@Override
	protected String[] getConfigLocations() {
		return new String[] { "classpath:box_config.xml", "classpath:test_config.xml" };
	}
}
