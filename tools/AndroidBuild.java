// Build step run by Maven (exec-maven-plugin) with the JDK's single-file source launcher.
//   resources mode: java AndroidBuild.java <basedir> <builddir> <framework-res.apk> <extensions-plugin.jar>
//     unpacks the AARs that Maven resolved, puts their classes into <builddir>/aar-classes (and
//     aar-test-classes), makes R for the app and every library package with Debian's aapt, packs the
//     resources for Robolectric, and rewrites the kotlin-android-extensions compiler plugin for the
//     plain kotlin-compiler (its classes name the embeddable compiler's relocated IntelliJ packages).
//   javac mode: java AndroidBuild.java <basedir> <builddir> javac <classpath>
//     compiles the Java sources (app, stubs, R) after kotlinc.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Project directory (args[0]) and output directory (args[1]). Every helper resolves its paths
     * against these, so main must set them before it calls anything else.
     */
    static Path base, build;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        build = Paths.get(args[1]);
        // In javac mode args[3] is the whole classpath. The method returns before any AAR, plugin
        // or aapt work, so this mode needs nothing from resources mode except generated-sources/r.
        if (args[2].equals("javac")) {
            javac(args[3]);
            return;
        }
        String frameworkRes = args[2];
        List<Path> mainAars = readList(build.resolve("aar-main.txt"));
        List<Path> testAars = readList(build.resolve("aar-test.txt"));
        // Test AARs that are also main AARs are dropped here. Each one is then unpacked once, and
        // its classes land only in aar-classes, never also in aar-test-classes.
        testAars.removeAll(mainAars);
        Path aarClasses = build.resolve("aar-classes"), aarTestClasses = build.resolve("aar-test-classes");
        Set<String> packages = new LinkedHashSet<>();
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : mainAars) unpack(aar, aarClasses, packages, resDirs);
        // Test AARs pass null for both collections, so unpack stops after copying classes. Only
        // main AARs add manifest packages and res directories to the aapt run.
        for (Path aar : testAars) unpack(aar, aarTestClasses, null, null);
        // Created even when there is no test-only AAR, so this directory always exists for later
        // steps.
        Files.createDirectories(aarTestClasses);
        // args[3] is the file name of the extensions plugin jar inside build/plugins. The
        // rewritten copy is always written to plugins/android-extensions.jar.
        rewritePlugin(build.resolve("plugins").resolve(args[3]), build.resolve("plugins/android-extensions.jar"));
        // Runs only after every main AAR is unpacked, because aapt needs the full set of library
        // packages and res directories at once.
        aapt(frameworkRes, packages, resDirs);
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric's config: the app's own manifest stands as the merged manifest,
        // resources.ap_ is the table packed by aapt, and the app package is fixed.
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + build.resolve("resources.ap_"),
                "android_custom_package=com.belmero.gwxzy_app"), StandardCharsets.UTF_8);
        Files.createDirectories(build.resolve("tmp"));
    }

    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        // A missing list file gives an empty list, so that kind of AAR is simply skipped.
        if (!Files.exists(file)) return out;
        // The file holds paths joined by the platform path separator. trim drops the trailing
        // newline, and empty pieces are skipped, so "a.aar::b.aar" on Linux gives two paths.
        for (String s : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim().split(File.pathSeparator))
            if (!s.isEmpty()) out.add(Paths.get(s));
        return out;
    }

    static void unpack(Path aar, Path classesDir, Set<String> packages, List<Path> resDirs) throws IOException {
        // Each AAR gets a directory named after its file without ".aar", e.g. foo-1.0.aar gives
        // build/aars/foo-1.0. If that directory already exists it is reused as it is and not
        // unzipped again.
        Path dir = build.resolve("aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        if (!Files.exists(dir)) unzip(Files.newInputStream(aar), dir, null);
        try (Stream<Path> s = Files.walk(dir)) {
            // Every jar found in the unpacked AAR is sorted by path, and only its .class entries
            // outside META-INF are copied. All AARs share one classes directory, so a class name
            // seen again overwrites the earlier copy.
            for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList()))
                unzip(Files.newInputStream(jar), classesDir, n -> n.endsWith(".class") && !n.startsWith("META-INF/"));
        }
        if (packages == null) return;
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // Takes the first package="..." match found by a regex on the raw text, not by XML
            // parsing. A manifest with no match adds no package.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
            if (m.find()) packages.add(m.group(1));
        }
        if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
    }

    interface NameFilter { boolean keep(String name); }

    /**
     * A null filter keeps every file entry.
     */
    static void unzip(InputStream in, Path to, NameFilter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.keep(e.getName()))) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target directory, such as "../x", are
                // skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets later jars overwrite classes of the same name.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void aapt(String frameworkRes, Set<String> packages, List<Path> resDirs) throws Exception {
        Path r = build.resolve("generated-sources/r");
        Files.createDirectories(r);
        // -m with -J writes R.java under generated-sources/r. -F packs the resource table and
        // files into resources.ap_. -I gives the framework resources that android: references
        // resolve against. --auto-add-overlay lets the later -S library directories add resources
        // the app lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", r.toString(), "-F", build.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app package is removed because the -M manifest already makes its R. This changes the
        // caller's set.
        packages.remove("com.belmero.gwxzy_app");
        cmd.add("--extra-packages");
        // Joins the packages with ':', e.g. {androidx.core, androidx.appcompat} gives
        // "androidx.core:androidx.appcompat". aapt then writes one R class per package, all
        // holding the same ids.
        cmd.add(String.join(":", packages));
        run(cmd);
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends the tool's output to the Maven log. A non-zero exit throws with the tool
        // name and exit code, which stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd.get(0) + " (exit " + p.exitValue() + ")");
    }

    static void javac(String classpath) throws Exception {
        List<String> files = new ArrayList<>();
        for (String dir : new String[]{"src/main/java", "stubs/src/main/java"}) collectJava(base.resolve(dir), files);
        collectJava(build.resolve("generated-sources/r"), files);
        Path list = build.resolve("javac-sources.txt");
        // The sorted list (app, stubs, then R) goes in an argument file passed as "@file", so a
        // long source list stays off the command line.
        Files.write(list, files, StandardCharsets.UTF_8);
        int rc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-nowarn", "-Xlint:none", "-encoding", "UTF-8", "-source", "8", "-target", "8",
                "-d", build.resolve("classes").toString(), "-cp", classpath, "@" + list);
        // With null streams the compiler prints its diagnostics to the process's standard error;
        // only the return code is checked here.
        if (rc != 0) throw new IllegalStateException("javac failed");
    }

    static void collectJava(Path dir, List<String> files) throws IOException {
        // A missing directory, such as stubs or R when absent, adds nothing.
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).sorted().forEach(files::add);
        }
    }

    // --- kotlin-android-extensions: rename the relocated IntelliJ packages in every class file ---
    static final String[][] RENAMES = {
            {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
            {"org.jetbrains.kotlin.com.intellij.", "com.intellij."}};

    /**
     * Every entry is copied, and only .class files are rewritten. Each new ZipEntry carries just
     * the name, so time and size fields from the input entries are not carried over.
     */
    static void rewritePlugin(Path in, Path out) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
    }

    /**
     * Walks only the constant pool: magic (4 bytes), minor and major version, then the entry
     * count. Only CONSTANT_Utf8 text changes. Other entries are copied byte for byte by their
     * fixed size, and everything after the pool is copied unchanged. Entries are referenced by
     * index, and indices stay the same even when text lengths change.
     */
    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count-1; index 0 is unused.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    // ISO-8859-1 maps each byte to one char and back, so the modified-UTF-8 bytes
                    // round-trip unchanged apart from the ASCII prefixes replaced here.
                    String text = new String(s, StandardCharsets.ISO_8859_1);
                    for (String[] r : RENAMES) text = text.replace(r[0], r[1]);
                    byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
                    // The length is rewritten because a rename shortens the text:
                    // "org/jetbrains/kotlin/com/intellij/" (34 bytes) becomes "com/intellij/" (13
                    // bytes), 21 bytes less per occurrence.
                    out.writeShort(t.length);
                    out.write(t);
                    continue;
                // Long and Double take 8 bytes and two pool slots, so i++ skips the unused second
                // index.
                case 5: case 6: size = 8; i++; break;
                // Integer, Float, the three member refs, NameAndType, Dynamic and InvokeDynamic
                // each carry 4 bytes.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                // MethodHandle carries a 1-byte kind and a 2-byte index.
                case 15: size = 3; break;
                // Class, String, MethodType, Module and Package each carry one 2-byte index.
                case 7: case 8: case 16: case 19: case 20: size = 2; break;
                // An unknown tag has no known size, so the rest of the pool could not be located;
                // the whole rewrite fails.
                default: throw new IOException("constant pool tag " + tag);
            }
            byte[] rest = new byte[size];
            in.readFully(rest);
            out.write(rest);
        }
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }
}
