// Stand-in for ksoap2's org.kobjects.base64.Base64, which no registry serves: encode only, handed
// on to the JDK's Base64.
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
