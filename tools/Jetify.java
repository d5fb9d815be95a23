// Jetifier for the pinned AARs: some served libraries (SmartRefreshLayout 2.1.0, ...) are still
// compiled against android.support (NestedScrollingParent, ViewCompat, AppBarLayout, ...) while
// the app uses androidx. A device build rewrites them with AGP's Jetifier; this does the same with
// the served jetifier-processor and its default config, before android-prep.sh unpacks them.
// Only artifacts whose classes name android/support/ and not androidx/ are handed over: AGP never
// jetifies androidx artifacts (androidx.core, media, browser, car.app keep android.support.v4.os
// etc. AIDL classes on purpose), which it knows by their Maven group; we only have file names.
// usage: java -cp <jetifier jars> tools/Jetify.java <out dir> <aar|jar>...
//        -> <out dir>/<name> for each artifact that was rewritten
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class Jetify {
  public static void main(String[] a) throws IOException {
    Path out = Path.of(a[0]);
    Files.createDirectories(out);
    Set<FileMapping> todo = new LinkedHashSet<>();
    for (int i = 1; i < a.length; i++) {
      File f = new File(a[i]);
      try (InputStream in = new FileInputStream(f)) {
        boolean[] seen = new boolean[2];   // android/support/, androidx/
        scan(new ZipInputStream(in), seen);
        if (seen[0] && !seen[1]) todo.add(new FileMapping(f, out.resolve(f.getName()).toFile()));
      }
    }
    if (todo.isEmpty()) return;
    // createProcessor4(config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing,
    //   allowAmbiguousPackages, stripSignatures, dataBindingVersion, timestamps): AGP's settings
    Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
    // transform2(input, copyUnmodifiedLibsAlso, skipLibsWithAndroidXReferences)
    p.transform2(todo, false, false);
    for (FileMapping m : todo)
      System.out.println("[jetify] " + m.getFrom().getName() + (m.getTo().isFile() ? ": android.support -> androidx" : ": unchanged"));
  }

  // which of android/support/, androidx/ do the .class files in this zip (and in jars nested in it:
  // classes.jar, libs/*.jar) name?
  static void scan(ZipInputStream z, boolean[] seen) throws IOException {
    byte[][] needles = { "android/support/".getBytes(), "androidx/".getBytes() };
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      if (e.getName().endsWith(".jar")) { scan(new ZipInputStream(z), seen); continue; }
      if (!e.getName().endsWith(".class")) continue;
      byte[] b = z.readAllBytes();
      for (int n = 0; n < 2; n++)
        for (int i = 0; !seen[n] && i <= b.length - needles[n].length; i++)
          if (Arrays.equals(b, i, i + needles[n].length, needles[n], 0, needles[n].length)) seen[n] = true;
    }
  }
}
