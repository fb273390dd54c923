/*
 * Runs once per build from main, which first fills the shared options map and the base and target
 * paths that every later step reads. The steps then run in a fixed order because each feeds the
 * next: unpacking returns the main AAR directories that later supply res dirs, assets and R.txt
 * files; the collected res dirs feed the ids file and then aapt; and aapt writes the R.txt that
 * the library R classes are built from. Most steps are incremental, comparing modification times,
 * a stamp file or the old file content, so a repeated build leaves unchanged outputs alone.
 * External tools run through run, which fails the build on a non-zero exit.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
 * <ol>
 *   <li>stages the sources that build-tools/sources.list names into target/staged-sources;</li>
 *   <li>jetifies the AARs that still use the support library, unpacks every AAR and copies its
 *       classes into target/classes (test-only AARs into target/test-classes);</li>
 *   <li>writes the manifest that aapt and Robolectric read, with package and uses-sdk;</li>
 *   <li>builds a supplement of the framework resources newer than Debian's framework-res.apk;</li>
 *   <li>rewrites the aapt2-only constructs of the AARs' res for aapt v1, runs aapt and writes an
 *       R class for each AAR package from the app's symbol table.</li>
 * </ol>
 */
public class AndroidPrep {

    /**
     * Filled only by main from the command-line arguments and read by key everywhere else; a key
     * that was not passed reads as null.
     */
    private static final Map<String, String> opt = new HashMap<>();
    private static Path base;
    private static Path target;

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int eq = a.indexOf('=');
            // Each argument must contain '='; "--basedir=/src" stores the key "basedir" (the two
            // leading characters are cut) with the value "/src".
            opt.put(a.substring(2, eq), a.substring(eq + 1));
        }
        base = Path.of(opt.get("basedir"));
        target = Path.of(opt.get("target"));
        long start = System.currentTimeMillis();

        stageSources();
        // Only the main-scope AAR directories are kept for resources; test AARs only supply
        // classes, to test-classes.
        List<Path> mainAars = unpackAll("main", target.resolve("classes"));
        unpackAll("test", target.resolve("test-classes"));
        Path android = target.resolve("android");
        Files.createDirectories(android);
        Path manifest = writeManifest(android);
        Path supplement = frameworkSupplement(android);
        List<Path> resDirs = new ArrayList<>();
        // Res dirs reach aapt in this order: app res, stubs res, each main AAR's res in list
        // order, and last the generated ids dir.
        for (Path dir : List.of(base.resolve("src/main/res"), base.resolve("stubs/res"))) {
            if (Files.isDirectory(dir)) resDirs.add(dir);
        }
        for (Path aar : mainAars) {
            if (Files.isDirectory(aar.resolve("res"))) resDirs.add(aar.resolve("res"));
        }
        // Must run after every res dir is collected, since it scans them all for id names.
        resDirs.add(writeIdsRes(android, resDirs));
        runAapt(android, manifest, supplement, resDirs, mainAars);
        // Reads the R.txt that aapt wrote in the previous step, so it cannot run earlier.
        writeLibraryRClasses(android, mainAars);
        System.out.println("[android-prep] done in " + (System.currentTimeMillis() - start) + " ms");
    }

    // ---------------------------------------------------------------- sources

    /** Copies the files that sources.list includes (globs under src/main/java, "!" excludes). */
    private static void stageSources() throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("staged-sources");
        List<PathMatcher> include = new ArrayList<>();
        List<PathMatcher> exclude = new ArrayList<>();
        // Blank and "#" lines are skipped; a "!" line is an exclusion glob and any other line an
        // inclusion glob, both matched against the path relative to src/main/java.
        for (String line : Files.readAllLines(Path.of(opt.get("sourcesList")))) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("!")) exclude.add(FileSystems.getDefault().getPathMatcher("glob:" + line.substring(1)));
            else include.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
        }
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                // A file is staged when some include matches and no exclude does, so an exclude
                // always wins.
                if (include.stream().anyMatch(m -> m.matches(rel)) && exclude.stream().noneMatch(m -> m.matches(rel))) {
                    wanted.add(rel);
                    Path to = out.resolve(rel.toString());
                    // COPY_ATTRIBUTES keeps the source's modification time, so on the next run
                    // equal time and size mean the staged copy is current and the copy is skipped.
                    if (!Files.exists(to) || Files.getLastModifiedTime(to).compareTo(Files.getLastModifiedTime(f)) != 0
                            || Files.size(to) != Files.size(f)) {
                        Files.createDirectories(to.getParent());
                        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
        if (Files.isDirectory(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // Staged files that are no longer selected are deleted; emptied directories
                    // are left in place.
                    if (!wanted.contains(out.relativize(f))) Files.delete(f);
                }
            }
        }
        System.out.println("[android-prep] staged " + wanted.size() + " source files");
    }

    // ---------------------------------------------------------------- AARs

    private static List<Path> unpackAll(String scope, Path classesDir) throws Exception {
        Path list = target.resolve("aar/" + scope + ".list");
        List<Path> result = new ArrayList<>();
        // A missing or blank list means this scope has no AARs, and the result is empty.
        if (!Files.exists(list)) return result;
        String text = Files.readString(list).strip();
        if (text.isEmpty()) return result;
        Files.createDirectories(classesDir);
        Set<String> written = new HashSet<>();
        int n = 0;
        // The list holds AAR paths joined by the platform path separator, in Maven's order.
        for (String p : text.split(java.io.File.pathSeparator)) {
            Path aar = Path.of(p);
            n++;
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // The running number keeps same-named AARs apart and keeps list order in the directory
            // names; a third entry "core-1.0.aar" unpacks to "003-core-1.0".
            Path dir = target.resolve("aar/" + scope + "/" + String.format("%03d-%s", n, name));
            Path stamp = dir.resolve(".unpacked");
            // Unpacks again when the stamp is missing or older than the AAR. The stamp is written
            // last, so an unpack that stops partway leaves no stamp and is redone on the next run.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).toMillis() < Files.getLastModifiedTime(aar).toMillis()) {
                deleteTree(dir);
                Files.createDirectories(dir);
                unzip(jetifyIfNeeded(aar), dir);
                // The res rewrite runs only on a fresh unpack, because it edits the files in place
                // and the stamp then marks them as done.
                if (Files.isDirectory(dir.resolve("res"))) fixResForAapt1(dir.resolve("res"));
                Files.writeString(stamp, aar.toString());
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    // classes.jar comes first, then the libs jars sorted by path, which decides
                    // which copy of a duplicate entry wins.
                    libs.filter(l -> l.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            // Classes are copied on every run, even when the AAR was not unpacked again; written
            // is shared by all AARs of this scope.
            for (Path jar : jars) copyClasses(jar, classesDir, written);
            result.add(dir);
        }
        System.out.println("[android-prep] " + scope + ": " + result.size() + " AARs, " + written.size() + " class-path entries");
        return result;
    }

    private static Path jetifyIfNeeded(Path aar) throws Exception {
        // AARs whose path contains "/androidx/", or whose classes never name android/support/, are
        // used as they are.
        if (aar.toString().contains("/androidx/") || !mentionsSupportLibrary(aar)) return aar;
        Path out = target.resolve("aar/jetified/" + aar.getFileName());
        // A jetified copy at least as new as the AAR is reused without running the processor.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(aar)) >= 0) return out;
        Files.createDirectories(out.getParent());
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        processor.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        System.out.println("[android-prep] jetified " + aar.getFileName());
        return out;
    }

    private static boolean mentionsSupportLibrary(Path aar) throws IOException {
        // The raw bytes of each class are searched for the package prefix in the slash form that
        // class references store; the scan stops at the first hit.
        byte[] needle = "android/support/".getBytes(StandardCharsets.US_ASCII);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry classes = zip.getEntry("classes.jar");
            // An AAR without a classes.jar is never jetified.
            if (classes == null) return false;
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(classes))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.getName().endsWith(".class") && indexOf(in.readAllBytes(), needle) >= 0) return true;
                }
            }
        }
        return false;
    }

    /**
     * Plain byte scan returning the first match; for hay "xab" and needle "ab" it returns 1, and
     * when the needle is longer than the hay the loop never runs and -1 comes back.
     */
    private static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void unzip(Path zipFile, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside dir, such as "../x", are skipped.
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(to);
                } else {
                    Files.createDirectories(to.getParent());
                    // Copying from the ZipInputStream reads only the current entry's bytes.
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The first AAR in Maven's order wins on a duplicate entry, as on a class path. */
    private static void copyClasses(Path jar, Path classesDir, Set<String> written) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Directory entries, the jar manifest, module-info classes and META-INF signature
                // files are not copied.
                if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
                        || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                // written holds the entry names already copied in this scope; a repeated name is
                // skipped, so a later AAR never overwrites an earlier one.
                if (!written.add(name)) continue;
                Path to = classesDir.resolve(name);
                Files.createDirectories(to.getParent());
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------- aapt v1 fixes

    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Group 1 is the macro name and group 2 its body; DOTALL lets the body span lines.
     */
    private static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Matches only a value ending in "%" or "%p", such as 50% or -10%p.
     */
    private static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    private static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
    /**
     * Matches an android:-prefixed attr, either self-closing or with a body; group 1 is its name,
     * and other attributes may come before name.
     */
    private static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s+(?:[^>]*?\\s)?name=\"(android:[^\"]+)\"[^>]*?(/>|>(.*?)</attr>)", Pattern.DOTALL);

    /** Rewrites what aapt2 accepts and aapt v1 rejects, on the unpacked copy of an AAR's res. */
    private static void fixResForAapt1(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> xmlFiles;
        try (Stream<Path> files = Files.walk(res)) {
            xmlFiles = files.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : xmlFiles) {
            // Only files under a values* directory are rewritten in this pass, and only they
            // contribute macros.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String s = Files.readString(f);
            String t = s;
            Matcher m = MACRO.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).strip());
            // Definitions are collected before they are removed; macros from all values files
            // share one map.
            t = MACRO.matcher(t).replaceAll("");
            // <id name="x"/> becomes <item name="x" type="id"/>.
            t = ID_TAG.matcher(t).replaceAll("<item name=\"$1\" type=\"id\"/>");
            // <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
            // format="fraction">50%</item>.
            t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            t = replaceAll(STYLEABLE, t, sm -> {
                Set<String> seen = new HashSet<>();
                // Inside each declare-styleable, an android: attr is cut to a bare reference,
                // dropping its format and body, and a second attr with the same name in that
                // styleable is removed; seen starts fresh for each styleable.
                String body = replaceAll(ANDROID_ATTR, sm.group(0), am -> seen.add(am.group(1)) ? "<attr name=\"" + am.group(1) + "\"/>" : "");
                return body;
            });
            // A file is written back only when a rewrite changed it.
            if (!t.equals(s)) Files.writeString(f, t);
        }
        // Five expansion rounds resolve macro chains up to that depth; a deeper chain or a cycle
        // keeps its remaining @macro/ references.
        if (macros.isEmpty()) return;
        // macros may name other macros
        for (int round = 0; round < 5; round++) {
            for (Map.Entry<String, String> e : macros.entrySet()) e.setValue(expandMacros(e.getValue(), macros));
        }
        // This pass covers every XML file, including layouts, not just the values files.
        for (Path f : xmlFiles) {
            String s = Files.readString(f);
            if (!s.contains("@macro/")) continue;
            Files.writeString(f, expandMacros(s, macros));
        }
    }

    private static String expandMacros(String s, Map<String, String> macros) {
        return replaceAll(Pattern.compile("@macro/([A-Za-z0-9_.]+)"), s, m -> {
            String body = macros.get(m.group(1));
            // Unknown macro names are left as written; a body is escaped for &, " and < so it
            // stays valid inside an attribute or in text.
            return body == null ? m.group(0) : body.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        });
    }

    private static String replaceAll(Pattern p, String s, java.util.function.Function<Matcher, String> f) {
        // The function's result is quoted, so "$" and "\" in it are inserted literally and not
        // read as group references.
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /** Declares every id that any res dir names, so that forward @id/ references resolve in aapt v1. */
    private static Path writeIdsRes(Path android, List<Path> resDirs) throws IOException {
        // Matches both @id/ and @+id/ references; the TreeSet removes duplicates and sorts them,
        // so the output is stable between runs.
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        Set<String> ids = new TreeSet<>();
        for (Path res : resDirs) {
            try (Stream<Path> files = Files.walk(res)) {
                for (Path f : files.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = idRef.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Path dir = android.resolve("ids-res");
        Files.createDirectories(dir.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item name=\"").append(id).append("\" type=\"id\"/>\n");
        // Rewritten only when the set of ids changed.
        writeIfChanged(dir.resolve("values/ids.xml"), sb.append("</resources>\n").toString());
        return dir;
    }

    // ---------------------------------------------------------------- manifest

    private static Path writeManifest(Path android) throws IOException {
        String m = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        // Every ${applicationId} placeholder anywhere in the manifest becomes the namespace.
        m = m.replace("${applicationId}", opt.get("namespace"));
        Matcher open = Pattern.compile("<manifest\\b[^>]*>").matcher(m);
        if (!open.find()) throw new IllegalStateException("no <manifest> element");
        String tag = open.group();
        String newTag = tag;
        // Each missing attribute is inserted right after "<manifest", so with all three missing
        // the tag reads versionName, then versionCode, then package, then the original attributes.
        if (!tag.contains(" package=")) newTag = newTag.replaceFirst("<manifest", "<manifest package=\"" + opt.get("namespace") + "\"");
        if (!tag.contains("android:versionCode")) newTag = newTag.replaceFirst("<manifest", "<manifest android:versionCode=\"" + opt.get("versionCode") + "\"");
        if (!tag.contains("android:versionName")) newTag = newTag.replaceFirst("<manifest", "<manifest android:versionName=\"" + opt.get("versionName") + "\"");
        String rest = m.substring(open.end());
        // uses-sdk is added just after the opening tag only when the rest of the manifest has
        // none.
        if (!rest.contains("<uses-sdk")) {
            rest = "\n    <uses-sdk android:minSdkVersion=\"" + opt.get("minSdk") + "\" android:targetSdkVersion=\"" + opt.get("targetSdk") + "\"/>" + rest;
        }
        Path out = android.resolve("AndroidManifest.xml");
        writeIfChanged(out, m.substring(0, open.start()) + newTag + rest);
        return out;
    }

    // ---------------------------------------------------------------- framework supplement

    private static final String[] FRAMEWORK_TYPES = {"attr", "color", "dimen", "string", "style", "id", "integer", "bool", "drawable", "fraction", "array", "plurals"};

    /**
     * Debian's framework-res.apk is API 29; the AARs name newer framework resources (android:lStar,
     * @android:color/system_*). This writes them with their real ids from the android-all jar into a
     * small package 0x01 that aapt reads before framework-res.apk.
     */
    private static Path frameworkSupplement(Path android) throws Exception {
        Path apk = android.resolve("framework-supplement.apk");
        Path androidAll = Path.of(opt.get("androidAll"));
        // Rebuilt only when the supplement is missing or not newer than the android-all jar.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(androidAll)) > 0) return apk;
        Map<String, Set<String>> have = new HashMap<>();
        Map<String, Integer> typeIds = new HashMap<>();
        Process dump = new ProcessBuilder("aapt", "dump", "resources", opt.get("frameworkRes")).redirectErrorStream(true).start();
        // From a line "spec resource 0x01TTEEEE android:type/name:", the two hex digits TT are
        // recorded as that type's id, and name goes into that type's set of existing resources.
        Pattern spec = Pattern.compile("spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:([a-z]+)/(\\S+?):");
        try (InputStream in = dump.getInputStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                Matcher m = spec.matcher(line);
                if (!m.find()) continue;
                typeIds.put(m.group(2), Integer.parseInt(m.group(1), 16));
                have.computeIfAbsent(m.group(2), k -> new HashSet<>()).add(m.group(3));
            }
        }
        // The output is read in full before waiting, so the dump cannot stall on a full pipe.
        dump.waitFor();
        StringBuilder pub = new StringBuilder();
        StringBuilder values = new StringBuilder();
        int count = 0;
        // With the platform class loader as parent, android.R classes come from the android-all
        // jar and not from this build's class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
            for (String type : FRAMEWORK_TYPES) {
                Class<?> c;
                try {
                    c = Class.forName("android.R$" + type, false, loader);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                Integer typeId = typeIds.get(type);
                // A type that framework-res.apk has no ids for is skipped, since its type byte
                // could not be checked.
                if (typeId == null) continue;
                Set<String> known = have.getOrDefault(type, Set.of());
                for (Field f : c.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    String name = f.getName();
                    if (known.contains(name)) continue;
                    int id = f.getInt(null);
                    // Keeps only package-0x01 ids whose type byte matches framework-res.apk; for
                    // 0x01020123, id >>> 24 is 1 and (id >> 16) & 0xff is 0x02, which must equal
                    // the recorded type id.
                    if ((id >>> 24) != 1 || ((id >> 16) & 0xff) != typeId) continue;
                    // public.xml pins each resource to its id from android-all, and values.xml
                    // gives it a value so that it exists.
                    pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                    values.append(placeholder(type, name));
                    count++;
                }
            }
        }
        Path dir = android.resolve("framework-supplement");
        // The directory is rebuilt from scratch, so resources from an earlier run cannot linger.
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + pub + "</resources>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + values + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), false);
        System.out.println("[android-prep] framework supplement: " + count + " resources newer than framework-res.apk");
        return apk;
    }

    private static String placeholder(String type, String name) {
        // Values only need to exist and have the right type; attr gets a broad format so any use
        // of it passes. Every entry of FRAMEWORK_TYPES has a case, so frameworkSupplement never
        // reaches the default.
        switch (type) {
            case "attr": return "    <attr name=\"" + name + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n";
            case "color": return "    <color name=\"" + name + "\">#000000</color>\n";
            case "dimen": return "    <dimen name=\"" + name + "\">0dp</dimen>\n";
            case "string": return "    <string name=\"" + name + "\">" + name + "</string>\n";
            case "style": return "    <style name=\"" + name + "\"/>\n";
            case "id": return "    <item type=\"id\" name=\"" + name + "\"/>\n";
            case "integer": return "    <integer name=\"" + name + "\">0</integer>\n";
            case "bool": return "    <bool name=\"" + name + "\">false</bool>\n";
            case "drawable": return "    <drawable name=\"" + name + "\">#00000000</drawable>\n";
            case "fraction": return "    <item type=\"fraction\" name=\"" + name + "\">1%</item>\n";
            case "array": return "    <array name=\"" + name + "\"/>\n";
            case "plurals": return "    <plurals name=\"" + name + "\"><item quantity=\"other\">" + name + "</item></plurals>\n";
            default: throw new IllegalArgumentException(type);
        }
    }

    // ---------------------------------------------------------------- aapt and R

    private static void runAapt(Path android, Path manifest, Path supplement, List<Path> resDirs, List<Path> aars) throws Exception {
        Path gen = target.resolve("generated-sources/aapt");
        // Cleared so that R classes of packages no longer built do not remain;
        // writeLibraryRClasses writes into this same directory afterwards.
        deleteTree(gen);
        Files.createDirectories(gen);
        // The supplement is passed with -I before framework-res.apk; aapt writes R.java under -J
        // and R.txt into android through --output-text-symbols.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", supplement.toString(), "-I", opt.get("frameworkRes")));
        for (Path res : resDirs) cmd.addAll(List.of("-S", res.toString()));
        List<Path> assets = new ArrayList<>();
        Path appAssets = base.resolve("src/main/assets");
        List<Path> nonAscii = new ArrayList<>();
        if (Files.isDirectory(appAssets)) {
            // aapt v1 refuses asset names outside printable ASCII ("Invalid filename. Unable to
            // add."); such files are left out of its -A dir and put into the package after it.
            List<Path> files;
            try (Stream<Path> s = Files.walk(appAssets)) {
                files = s.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            // A file is set aside when its path relative to the assets dir has any character
            // outside the range from space to tilde.
            for (Path f : files) if (!appAssets.relativize(f).toString().matches("[\\x20-\\x7e]*")) nonAscii.add(f);
            Path dir = appAssets;
            // With no such files the app's asset dir is passed directly; otherwise a freshly built
            // copy without them is passed.
            if (!nonAscii.isEmpty()) {
                dir = android.resolve("assets-ascii");
                deleteTree(dir);
                Files.createDirectories(dir);
                for (Path f : files) {
                    if (nonAscii.contains(f)) continue;
                    Path t = dir.resolve(appAssets.relativize(f).toString());
                    Files.createDirectories(t.getParent());
                    Files.copy(f, t);
                }
            }
            assets.add(dir);
        }
        // AAR asset dirs follow the app's, in list order.
        for (Path aar : aars) if (Files.isDirectory(aar.resolve("assets"))) assets.add(aar.resolve("assets"));
        for (Path a : assets) cmd.addAll(List.of("-A", a.toString()));
        cmd.addAll(List.of("--extra-packages", opt.get("extraPackages"), "-J", gen.toString(),
                "--output-text-symbols", android.toString(), "-F", android.resolve("resources.ap_").toString()));
        // The full command line is saved before running.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd, true);
        if (!nonAscii.isEmpty()) {
            // The set-aside files are added under assets/ in the finished package, which is opened
            // as a zip file system.
            try (java.nio.file.FileSystem zip = FileSystems.newFileSystem(android.resolve("resources.ap_"))) {
                for (Path f : nonAscii) {
                    Path t = zip.getPath("assets", appAssets.relativize(f).toString());
                    if (t.getParent() != null) Files.createDirectories(t.getParent());
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void writeLibraryRClasses(Path android, List<Path> aars) throws IOException {
        Map<String, String> app = new HashMap<>();
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            // A line such as "int string title 0x7f0b0001" splits into kind, type, name and value;
            // the limit of 4 keeps an int[] value that contains spaces whole in p[3].
            String[] p = line.split(" ", 4);
            // Keyed by "type name", such as "string title", so an AAR symbol can be looked up in
            // the app's final table.
            if (p.length == 4) app.put(p[1] + " " + p[2], line);
        }
        // Packages aapt already wrote R for (the namespace and the colon-separated extra packages)
        // are not generated again.
        Set<String> own = new HashSet<>(Arrays.asList(opt.get("extraPackages").split(":")));
        own.add(opt.get("namespace"));
        Map<String, Map<String, Set<String>>> byPackage = new TreeMap<>();
        int skipped = 0;
        for (Path aar : aars) {
            Path rtxt = aar.resolve("R.txt");
            // An AAR needs both an R.txt and a manifest with a package attribute to get an R
            // class.
            if (!Files.exists(rtxt) || !Files.exists(aar.resolve("AndroidManifest.xml"))) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
            if (!pm.find() || own.contains(pm.group(1))) continue;
            Map<String, Set<String>> types = byPackage.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                // The AAR's own value is discarded; the app's line supplies the final id, and
                // symbols missing from it are counted as skipped.
                String line2 = app.get(p[1] + " " + p[2]);
                if (line2 == null) {
                    skipped++;
                    continue;
                }
                // AARs sharing a package merge into one class; the LinkedHashSet drops duplicate
                // lines and keeps first-seen order, while the TreeMaps sort packages and types.
                types.computeIfAbsent(p[1], k -> new LinkedHashSet<>()).add(line2);
            }
        }
        Path gen = target.resolve("generated-sources/aapt");
        for (Map.Entry<String, Map<String, Set<String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : e.getValue().entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (String line : t.getValue()) {
                    String[] p = line.split(" ", 4);
                    // int[] lines keep their array initializer from R.txt as the field's value.
                    if (p[0].equals("int[]")) {
                        sb.append("        public static final int[] ").append(p[2]).append(" = ").append(p[3]).append(";\n");
                    } else {
                        sb.append("        public static final int ").append(p[2]).append(" = ").append(p[3]).append(";\n");
                    }
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
        System.out.println("[android-prep] " + byPackage.size() + " library R classes (" + skipped + " symbols not in the final table skipped)");
    }

    // ---------------------------------------------------------------- helpers

    private static void run(List<String> cmd, boolean showWarnings) throws Exception {
        // stderr is merged into stdout and read in full before waitFor, so the process cannot
        // block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out;
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int rc = p.waitFor();
        int hidden = 0;
        StringBuilder shown = new StringBuilder();
        for (String line : out.split("\n")) {
            if (line.isBlank()) continue;
            // Known messages about the merged framework packages are counted and hidden; other
            // lines are shown only when the command failed or showWarnings is set.
            if (line.contains("entry count inconsistent") || line.contains("is beyond type entryCount")
                    || line.startsWith("Warning: AndroidManifest.xml already defines")) {
                hidden++;
            } else if (rc != 0 || showWarnings) {
                shown.append(line).append('\n');
            }
        }
        if (shown.length() > 0) System.out.print(shown);
        if (hidden > 0) System.out.println("[android-prep] " + hidden + " aapt lines about the merged framework packages hidden");
        // A non-zero exit fails the build, after the output has been printed.
        if (rc != 0) throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed with exit code " + rc);
    }

    private static void writeIfChanged(Path f, String content) throws IOException {
        // An unchanged file is not rewritten, so its modification time moves only when its content
        // does.
        if (Files.exists(f) && Files.readString(f).equals(content)) return;
        Files.createDirectories(f.getParent());
        Files.writeString(f, content);
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Paths with more name elements come first, so children are deleted before their
            // directory; a missing dir is a no-op.
            for (Path f : files.sorted((a, b) -> b.getNameCount() - a.getNameCount()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
