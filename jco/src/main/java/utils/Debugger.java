/*
 * Prints to standard output or standard error; error always returns false.
 */
package utils;

public class Debugger {
	
	public static void print(String str) {
		System.out.println(str);
	}
	
	public static boolean error(String str) {
		System.err.println(str);
		return false;
	}
	
	
}
