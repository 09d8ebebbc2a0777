/*
 * Builds a label by appending a class's toString, such as "class java.lang.String", to a prefix.
 */
package unnamed;

public final class ClassLabels {
	public static String concatWithClass(String prefix, Class clz) {
		return prefix + clz;
	}
}
