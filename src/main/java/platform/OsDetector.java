/*
 * Works out the operating system from the os.name system property and caches it in a static field,
 * so later calls return the cached value at once.
 */
package platform;

import java.security.AccessController;
import java.security.PrivilegedAction;

public abstract class OsDetector {
  public static OperatingSystem cachedOs;

  public static OperatingSystem detect() {
    OperatingSystem os = cachedOs;
    if (os != null) {
      return os;
    }
    cachedOs = OperatingSystem.DEFAULT;
    String osName = (String) AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public String run() {
        return System.getProperty("os.name");
      }
    });
    if (osName != null) {
      String osNameLower = osName.toLowerCase();
      // Matching is a case-insensitive prefix test. The first enum constant in declaration order
      // with a matching prefix wins, and no match falls back to DEFAULT.
      for (OperatingSystem candidate : OperatingSystem.values()) {
        for (String prefix : candidate.getNamePrefixes()) {
          if (osNameLower.startsWith(prefix)) {
            cachedOs = os = candidate;
            return os;
          }
        }
      }
    }
    cachedOs = OperatingSystem.DEFAULT;
    return cachedOs;
  }
}
