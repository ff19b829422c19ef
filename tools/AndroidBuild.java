/*
 * For each AAR found in target/aars, main unzips it, copies its jars into target/classes and runs
 * fixValues on any non-empty res folder. fixValues rewrites that folder in place and adds every
 * referenced @id/ name to the shared idRefs set, and main writes those names out as an extra
 * resource folder. mergeManifests then builds one manifest from the app's manifest and the
 * libraries' manifests, using key to match elements by tag and android:name, and importClean to
 * copy them. The aapt command needs that merged manifest, the fixed res folders and the ids folder
 * to exist first. The properties file is written only after aapt exits with 0.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run as a single-file program: args are the project and target folders.
 * Unpacks the AARs that Maven copied to target/aars (classes onto target/classes, res/ for aapt), rewrites the
 * values syntax Debian's old aapt rejects, merges the libraries' manifests into the app's, runs aapt to make
 * R and the resource APK, and writes the test_config.properties that Robolectric reads.
 */
public class AndroidBuild {
    /**
     * Read through getAttributeNS in key, which only works because parse turns namespace awareness
     * on.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path unpacked = target.resolve("aar");
        List<Path> resDirs = new ArrayList<>();
        List<Path> manifests = new ArrayList<>();
        // Both are TreeSets, so duplicates from several libraries collapse and the output is in
        // sorted order.
        Set<String> packages = new TreeSet<>();
        Set<String> idRefs = new TreeSet<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the unpack order, and since unzip replaces existing files, a class
            // present in two AARs ends up as the copy from the later name.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // Only a trailing ".aar" is dropped, so "foo.aar" unpacks into target/aar/foo.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            unzip(aar, dir);
            for (Path jar : jarsOf(dir)) unzip(jar, classes);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) manifests.add(manifest);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                fixValues(res, idRefs);
                resDirs.add(res);
                // A library's package is read only when it has resources, and this needs its
                // AndroidManifest.xml to be present.
                packages.add(parse(manifest).getDocumentElement().getAttribute("package"));
            }
        }
        // ids that library layouts reference with @id/ before any @+id/ declares them
        Path ids = target.resolve("res-ids/values/ids.xml");
        Files.createDirectories(ids.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // With no collected ids, the file is a valid but empty resources element.
        for (String id : idRefs) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(ids, sb.append("</resources>\n").toString());

        Path appManifest = target.resolve("AndroidManifest.xml");
        String appPackage = mergeManifests(base.resolve("src/main/AndroidManifest.xml"), manifests, appManifest);

        Path gen = target.resolve("generated-sources/r");
        // Clearing the folder first means no R.java from an earlier run can remain beside the new
        // output.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package folders inside the -J folder, and --auto-add-overlay lets
        // the later -S folders add resources that the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", appManifest.toString(),
                "-I", target.resolve("framework/android-all.jar").toString()));
        Path appRes = base.resolve("src/main/res");
        // aapt gives priority to earlier -S folders, so the app's own res comes first and the
        // ids-only folder last.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        // Two levels up from target/res-ids/values/ids.xml is target/res-ids, the res root that
        // holds values/.
        cmd.addAll(List.of("-S", ids.getParent().getParent().toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // R classes are generated for the app package anyway, so only the other packages go into
        // the list, for example "a.b:c.d".
        packages.remove(appPackage);
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Path apk = target.resolve("resources.ap_");
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // On failure the exception stops the build before test_config.properties is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Under test-classes, the file sits on the test classpath as
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + appManifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + appPackage + "\n");
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar comes first, then any jars under libs/ in the order Files.list gives them.
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(j -> j.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because createDirectories below makes parents on
                // demand; META-INF entries are never copied.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                // After normalizing, a name such as "../x" resolves outside the target folder, so
                // its entry is skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites values syntax old aapt rejects, and collects the @id/ names the resources use. */
    static void fixValues(Path res, Set<String> idRefs) throws IOException {
        // Only quoted "@id/name" matches; "@+id/name" and "@android:id/name" do not, because of
        // the '+' and the prefix.
        Pattern idRef = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f), fixed = text;
            Matcher m = idRef.matcher(text);
            while (m.find()) idRefs.add(m.group(1));
            // The rewrites apply only inside values folders, including qualified ones such as
            // values-v21.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
                // format is removed from android: attrs in either attribute order. <dimen
                // name="a">50%</dimen> becomes <item type="dimen" name="a">50%</item>.
                fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            }
            // Files are rewritten only when a replacement changed them.
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }

    static Document parse(Path xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(xml.toFile());
    }

    /** Copies each library's permissions and application components into the app's manifest. */
    static String mergeManifests(Path app, List<Path> libraries, Path out) throws Exception {
        Document doc = parse(app);
        Element root = doc.getDocumentElement();
        String pkg = root.getAttribute("package");
        // The app manifest must contain an application element, because permissions are inserted
        // before it and components appended to it.
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> seen = new HashSet<>();
        // The keys look like "uses-permission android.permission.INTERNET", so a library
        // permission the app already declares is skipped.
        for (Element e : children(root)) seen.add(key(e));
        Map<String, Element> components = new HashMap<>();
        for (Element e : children(application)) components.put(key(e), e);
        for (Path lib : libraries) {
            Element libRoot = parse(lib).getDocumentElement();
            for (Element e : children(libRoot)) {
                // Only uses-permission and application are taken from a library; its other
                // top-level elements are dropped.
                if (e.getTagName().equals("uses-permission") && seen.add(key(e))) {
                    root.insertBefore(importClean(doc, e, pkg), application);
                } else if (e.getTagName().equals("application")) {
                    for (Element c : children(e)) {
                        Element known = components.get(key(c));
                        if (known == null) {
                            // The map stores the imported copy, so a later library with the same
                            // component merges into the app's element.
                            components.put(key(c), (Element) application.appendChild(importClean(doc, c, pkg)));
                        } else {
                            // the same component in several libraries (Firebase's discovery service): join their meta-data
                            Set<String> inner = new HashSet<>();
                            for (Element k : children(known)) inner.add(key(k));
                            // Children are also matched by key, so among meta-data with the same
                            // name the first one wins, and a later intent-filter (key
                            // "intent-filter ") is dropped once one exists.
                            for (Element k : children(c)) if (inner.add(key(k))) known.appendChild(importClean(doc, k, pkg));
                        }
                    }
                }
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
        return pkg;
    }

    /**
     * For <activity android:name=".Main"> this gives "activity .Main"; every element without
     * android:name of a given tag gets the same key.
     */
    static String key(Element e) {
        return e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name");
    }

    static Node importClean(Document doc, Element e, String pkg) {
        Element copy = (Element) doc.importNode(e, true);
        // The list holds the descendants in document order but not copy itself, which is why copy
        // is added first.
        NodeList all = copy.getElementsByTagName("*");
        List<Element> elements = new ArrayList<>(List.of(copy));
        for (int i = 0; i < all.getLength(); i++) elements.add((Element) all.item(i));
        for (Element el : elements) {
            NamedNodeMap attrs = el.getAttributes();
            // The loop runs backwards because removing an attribute shifts the indexes of the ones
            // after it.
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) attrs.item(i);
                if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) el.removeAttributeNode(a);
                else a.setValue(a.getValue().replace("${applicationId}", pkg));
            }
        }
        return copy;
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        // Text and comment nodes, such as indentation whitespace, are skipped.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order a path sorts after its children, so each folder is emptied before
            // it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
