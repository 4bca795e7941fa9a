// Build step run by exec-maven-plugin (generate-sources) as a single-file Java program:
//   java tools/Build.java <target dir> <main AAR list> <all AAR list>   (lists as written by dependency:build-classpath)
// It unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes),
// rewrites each library's res/ into syntax Debian's aapt v1 reads, merges the library manifests into the app's,
// merges assets, runs aapt (R sources, resource apk) and compiles the native-lib stand-in with gcc.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class Build {
    /**
     * android:name is read and matched under ANDROID_NS, and stripTools removes every attribute in
     * TOOLS_NS along with the xmlns declaration that binds it.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android", TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Passed to aapt with -I so that resources can refer to framework resources without packaging
     * them.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Argument order: target dir, then a file listing the main AARs, then a file listing all AARs.
     * libraryR must run after aapt because it reads the R.txt that aapt writes into merged.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]), aarDir = target.resolve("aar"), merged = target.resolve("merged");
        List<Path> main = list(args[1]), all = list(args[2]);
        List<String> resDirs = new ArrayList<>(List.of("src/main/res"));
        Map<String, Set<String>> symbols = new LinkedHashMap<>();
        Path assets = merged.resolve("assets");
        // Assets are rebuilt on every run so stale files never survive. App assets go in first,
        // and copyTree overwrites, so a library asset at the same path replaces the app's.
        deleteTree(assets);
        Files.createDirectories(assets);
        if (Files.isDirectory(Paths.get("src/main/assets"))) copyTree(Paths.get("src/main/assets"), assets);
        Document manifest = parse(Paths.get("src/main/AndroidManifest.xml"));
        String appPackage = manifest.getDocumentElement().getAttribute("package");
        for (Path aar : all) {
            // "foo-1.0.aar" becomes "foo-1.0", one extraction dir per AAR.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            // The .done marker, written last by unpack, skips extraction on later runs. Classes of
            // AARs not in the main list go to test-classes.
            if (!Files.exists(dir.resolve(".done"))) unpack(aar, dir, target.resolve(main.contains(aar) ? "classes" : "test-classes"));
            // AARs that are not in the main list contribute only their classes.
            if (!main.contains(aar)) continue;
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), assets);
            Document lib = parse(dir.resolve("AndroidManifest.xml"));
            String p = lib.getDocumentElement().getAttribute("package");
            Path rTxt = dir.resolve("R.txt");
            // Symbols are kept only for libraries whose package differs from the app's. The
            // TreeSet sorts the keys, which start with the type, so all "attr ..." keys sit
            // together before "id ...". libraryR relies on that grouping.
            if (Files.exists(rTxt) && !p.equals(appPackage))
                for (String l : Files.readAllLines(rTxt)) if (!l.isBlank()) symbols.computeIfAbsent(p, k -> new TreeSet<>()).add(key(l));
            mergeManifest(manifest, lib, appPackage);
        }
        // Runs after all merging, because imported library elements can carry tools attributes
        // too.
        stripTools(manifest.getDocumentElement());
        Path mergedManifest = merged.resolve("AndroidManifest.xml");
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(manifest), new StreamResult(mergedManifest.toFile()));
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package directories in gen. --output-text-symbols writes
        // merged/R.txt, which libraryR reads. --auto-add-overlay lets later -S dirs add resources
        // rather than only override them.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", mergedManifest.toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(), "-A", assets.toString(),
                "--output-text-symbols", merged.toString(), "--extra-packages", "app.view"));
        // The app's res is first, then each main AAR's res in list order. aapt v1 lets the
        // leftmost match win, so the app's resources take precedence.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        run(cmd);
        libraryR(merged.resolve("R.txt"), symbols, gen);
        Files.createDirectories(target.resolve("native"));
        // Builds a shared library from the C source in stubs/native.
        run(List.of("gcc", "-shared", "-fPIC", "-o", target.resolve("native/libnative-lib.so").toString(), "stubs/native/native-lib.c"));
    }

    /** "int[] styleable Name {...}" -> "styleable Name[]": the type and name of one R.txt line. */
    static String key(String line) {
        // Example: "int attr foo 0x7f010000" gives "attr foo", and "int[] styleable Bar { 0x1, 0x2
        // }" gives "styleable Bar[]".
        String[] w = line.split(" ");
        return w[1] + " " + w[2] + (w[0].equals("int[]") ? "[]" : "");
    }

    /** Each library's R class: the symbols its R.txt lists, with the app's values (as Android's own build makes them). */
    static void libraryR(Path appRTxt, Map<String, Set<String>> symbols, Path gen) throws IOException {
        Map<String, String> values = new HashMap<>();
        // The limit of 4 keeps the whole array initializer, spaces included, as one value. For
        // example, "int[] styleable Bar { 0x1, 0x2 }" maps "styleable Bar[]" to "{ 0x1, 0x2 }".
        for (String l : Files.readAllLines(appRTxt)) if (!l.isBlank()) values.put(key(l), l.split(" ", 4)[3]);
        for (Map.Entry<String, Set<String>> lib : symbols.entrySet()) {
            StringBuilder b = new StringBuilder("package " + lib.getKey() + ";\npublic final class R {\n");
            String type = null;
            // Keys arrive grouped by type, so a nested class is opened when the type changes and
            // the previous one is closed.
            for (String k : lib.getValue()) {
                String v = values.get(k), t = k.split(" ")[0], n = k.split(" ")[1];
                // A library symbol that the app's R.txt lacks is left out of that library's R.
                if (v == null) continue;
                if (!t.equals(type)) b.append(type == null ? "" : "}\n").append("public static final class ").append(type = t).append(" {\n");
                // For arrays, n is "Bar[]", so the brackets are removed to form the field name.
                b.append(k.endsWith("[]") ? "public static final int[] " + n.replace("[]", "") + " = " + v : "public static final int " + n + " = " + v).append(";\n");
            }
            Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            // The last nested class is closed only if at least one was opened.
            Files.writeString(out, b.append(type == null ? "" : "}\n").append("}\n"));
        }
    }

    static List<Path> list(String file) throws IOException {
        String s = Files.readString(Paths.get(file)).trim();
        // A file holding only whitespace yields an empty list. Otherwise entries are split on the
        // platform path separator, ':' or ';'.
        return s.isEmpty() ? List.of() : Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Tool output goes straight to this process's console, and a non-zero exit stops the whole
        // build.
        if (p.waitFor() != 0) throw new RuntimeException("failed: " + String.join(" ", cmd));
    }

    /** Unpacks one AAR: its jars' classes into classes, its res (rewritten for aapt v1), assets and manifest into dir. */
    static void unpack(Path aar, Path dir, Path classes) throws IOException {
        // Clears any partial extraction left without a .done marker, so the plain Files.copy below
        // never hits an existing file.
        deleteTree(dir);
        Map<String, String> macros = new HashMap<>();
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // && binds tighter than ||, so this matches classes.jar or any .jar directly or
                // deeper under libs/.
                if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) unjar(z.getInputStream(e), classes);
                else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, out); }
                }
            }
        }
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            List<Path> xml;
            try (Stream<Path> s = Files.walk(res)) { xml = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
            // All macro definitions in the AAR are gathered before any file is rewritten, because
            // a reference may sit in a different file from its definition.
            Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
            for (Path f : xml) {
                Matcher m = macro.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2));
            }
            // folder is the resource directory name, such as "layout-land" or "values-v21", and
            // rewrite keys its handling off its prefix.
            for (Path f : xml) Files.writeString(f, rewrite(Files.readString(f), f.getParent().getFileName().toString(), macros));
        }
        Files.createFile(dir.resolve(".done"));
    }

    /** Library resource syntax that aapt v1 does not read, written the way it does. */
    static String rewrite(String s, String folder, Map<String, String> macros) {
        // A reference is replaced as element text, followed by '<', or as a quoted attribute
        // value. With macro x defined as 4dp, ">@macro/x<" becomes ">4dp<".
        for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
        s = s.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
        // In layouts, @id becomes @+id, so aapt v1 creates an id that no values file declares.
        if (folder.startsWith("layout")) return s.replace("\"@id/", "\"@+id/");
        if (!folder.startsWith("values")) return s;
        // For example, <id name="a"/> becomes <item type="id" name="a"/>.
        s = s.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>");
        Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(m.group().replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1").replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1")));
        return m.appendTail(b).toString();
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Jar manifests are skipped. Any other entry overwrites an earlier one at the same
            // path, so later jars win.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Copies only the current entry's bytes, because the stream ends at the entry
            // boundary.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Required for getAttributeNS and getNamespaceURI to see the android and tools namespaces.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    /** Adds a library manifest's permissions, features and application components to the app's (same-named ones merged). */
    static void mergeManifest(Document app, Document lib, String appPackage) {
        Element root = app.getDocumentElement(), application = child(root, "application", null);
        for (Element e : children(lib.getDocumentElement())) {
            if (e.getTagName().equals("application")) {
                // An application element is created only when the app manifest lacks one and the
                // library has one.
                if (application == null) root.appendChild(application = app.createElement("application"));
                for (Element c : children(e)) mergeInto(application, (Element) app.importNode(c, true), appPackage);
            } else if (!e.getTagName().equals("uses-sdk")) mergeInto(root, (Element) app.importNode(e, true), appPackage);
        }
    }

    static void mergeInto(Element parent, Element e, String appPackage) {
        // Placeholders are replaced before matching, so a substituted name can match an existing
        // element.
        placeholders(e, appPackage);
        String name = e.getAttributeNS(ANDROID_NS, "name");
        // Elements without android:name are never matched and are always appended.
        Element same = name.isEmpty() ? null : child(parent, e.getTagName(), name);
        if (same == null) { parent.appendChild(e); return; }
        // Only the children missing from the existing element are added. Unnamed children are
        // always added, even when repeated.
        for (Element c : children(e)) if (c.getAttributeNS(ANDROID_NS, "name").isEmpty() || child(same, c.getTagName(), c.getAttributeNS(ANDROID_NS, "name")) == null) same.appendChild(c);
    }

    static void placeholders(Element e, String appPackage) {
        NamedNodeMap at = e.getAttributes();
        // Only attribute values are substituted; text content is left unchanged.
        for (int i = 0; i < at.getLength(); i++) at.item(i).setNodeValue(at.item(i).getNodeValue().replace("${applicationId}", appPackage));
        for (Element c : children(e)) placeholders(c, appPackage);
    }

    static void stripTools(Element e) {
        NamedNodeMap at = e.getAttributes();
        // Runs backwards because removing an attribute shrinks the live NamedNodeMap.
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            // Removes tools:* attributes, plus the xmlns declaration whose value is the tools
            // namespace.
            if (TOOLS_NS.equals(a.getNamespaceURI()) || TOOLS_NS.equals(a.getValue()) && "xmlns".equals(a.getPrefix())) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) stripTools(c);
    }

    static Element child(Element parent, String tag, String name) {
        // A null name matches the first element with that tag whatever its android:name; an empty
        // name matches only elements without android:name.
        for (Element c : children(parent)) if (c.getTagName().equals(tag) && (name == null || name.equals(c.getAttributeNS(ANDROID_NS, "name")))) return c;
        return null;
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Only element children are returned; text, comments and other nodes are skipped.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // Files.walk yields each directory before its contents, so parent directories
                // exist before files are copied.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
