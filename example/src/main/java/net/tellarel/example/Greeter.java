/*
 * Wraps the argument in a fixed greeting: "world" gives "Hello, world!" and null gives "Hello,
 * null!".
 */
package net.tellarel.example;

/**
 * The service bean that the example exports over JSON-RPC as "greeter".
 */
public class Greeter {
	public String greet(String name) {
		return "Hello, " + name + "!";
	}
}
