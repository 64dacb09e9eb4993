/*
 * Runs as a single-file program whose static fields base and target are set first in main and read
 * by every helper, so no helper works before main has started. The AAR paths in target/aars.txt
 * flow through unzip and rewriteForAapt into a list of resource folders, and then through two aapt
 * runs. The first run only writes R.txt, from which typesOf collects each type and fills
 * firstNames; writePublicXml then uses those names and the checked-in ids to pin types before the
 * second run builds the apk. The final R.txt feeds writeR once per R package, and the paths feed
 * Robolectric's properties file.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build, run with `java tools/AndroidResources.java <basedir>`:
 * unpacks the AARs that Maven resolved (their classes into target/classes), compiles the app's and
 * the AARs' resources with Debian's aapt into one resource apk, writes the R classes, and writes
 * Robolectric's test_config.properties.
 */
public class AndroidResources {
    /**
     * Passed to aapt with -I so that android: attributes and framework resources resolve against
     * this apk.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Library R classes that the first commit holds with fixed ids: no R is written for them. */
    static final String[] CHECKED_IN_R = {"androidx/cardview/R.java", "androidx/savedstate/ktx/R.java"};
    /**
     * Matches a trimmed line such as "int string app_name 0x7f0b0001": group 1 is int or int[],
     * group 2 the type, group 3 the name, and group 4 the rest, which is one id or a brace list
     * for styleables.
     */
    static final Pattern R_TXT = Pattern.compile("(int(?:\\[\\])?) (\\w+) (\\w+) (.*)");

    /**
     * Set once at the start of main; every helper resolves its paths from them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path aarRoot = target.resolve("aars");
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        // The file holds the AAR paths joined by the platform path separator; an empty file gives
        // no AARs, where split would give one empty path.
        String aarList = Files.readString(target.resolve("aars.txt")).trim();
        for (String aar : aarList.isEmpty() ? new String[0] : aarList.split(java.io.File.pathSeparator)) {
            Path aarPath = Paths.get(aar);
            Path dir = aarRoot.resolve(aarPath.getFileName().toString().replaceAll("\\.aar$", ""));
            deleteTree(dir);
            unzip(aarPath, dir);
            try (Stream<Path> jars = Files.walk(dir)) {
                // Every jar found anywhere in the AAR is extracted into target/classes; because
                // unzip replaces existing files, a later jar wins over an earlier class file of
                // the same name.
                for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                    unzip(jar, classes);
                }
            }
            Path res = dir.resolve("res");
            // Only a res folder holding at least one file is passed to aapt with -S.
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteForAapt(res);
                resDirs.add(res);
            }
            Path rTxt = dir.resolve("R.txt");
            // An empty R.txt is skipped; otherwise it is keyed by the AAR manifest's package, so
            // two AARs with the same package keep only the last one's R.txt.
            if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
                libraryRTxt.put(manifestPackage(dir.resolve("AndroidManifest.xml")), rTxt);
            }
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        // The app's res is copied rather than used in place because the navigation folder is moved
        // out of the copy below; if src/main/res is missing, copyTree leaves an empty folder.
        copyTree(base.resolve("src/main/res"), appRes);
        // Debian's aapt has no navigation type: the graph is compiled as xml and aliased below.
        Path navigation = appRes.resolve("navigation");
        List<String> navigationNames = new ArrayList<>();
        if (Files.isDirectory(navigation)) {
            Files.createDirectories(appRes.resolve("xml"));
            try (Stream<Path> graphs = Files.list(navigation)) {
                for (Path graph : graphs.collect(Collectors.toList())) {
                    // A graph file nav_graph.xml gives the name nav_graph, which writeR later
                    // turns into R.navigation.nav_graph, an alias of R.xml.nav_graph.
                    navigationNames.add(graph.getFileName().toString().replaceAll("\\.xml$", ""));
                    Files.move(graph, appRes.resolve("xml").resolve(graph.getFileName()));
                }
            }
            // Removing the emptied folder keeps aapt from seeing a resource type it does not know.
            Files.delete(navigation);
        }

        // Pass 1 learns the resource types; pass 2 pins the ids that the checked-in R classes hold.
        Path symbols = target.resolve("aapt-symbols");
        // With apk null there is no -F, so this run only writes symbols/R.txt for typesOf to read.
        aapt(manifest, appRes, resDirs, symbols, null);
        Map<String, Map<String, String>> pins = checkedInIds();
        // Java evaluates arguments left to right, so typesOf fills firstNames before
        // writePublicXml reads it.
        writePublicXml(appRes, typesOf(symbols.resolve("R.txt")), pins);
        Path apk = target.resolve("resources.ap_");
        // This run overwrites symbols/R.txt with the ids that public.xml pinned, and that table is
        // what writeR uses below.
        aapt(manifest, appRes, resDirs, symbols, apk);

        List<String[]> table = readRTxt(symbols.resolve("R.txt"));
        Path generated = target.resolve("generated-sources/r");
        deleteTree(generated);
        // These are the packages of CHECKED_IN_R, whose R classes already sit in the sources, so
        // no R is generated for them.
        Set<String> skip = new LinkedHashSet<>(List.of("androidx.cardview", "androidx.savedstate.ktx"));
        String appPackage = manifestPackage(manifest);
        // Every co.dx365 package that the sources name as <package>.R gets an R holding the full
        // table, plus the manifest package; the TreeSet keeps them sorted and free of duplicates.
        Set<String> appPackages = new TreeSet<>(rPackagesUsedBySources());
        appPackages.add(appPackage);
        for (String pkg : appPackages) {
            // Passing null for only gives app packages every symbol of the table, along with the
            // navigation aliases.
            if (!skip.contains(pkg)) writeR(generated, pkg, table, null, navigationNames);
        }
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            // A library package that already has an app R is not written again, since that R holds
            // the full table.
            if (skip.contains(lib.getKey()) || appPackages.contains(lib.getKey())) continue;
            // A library R lists only the symbols from its own R.txt, but with the ids from the
            // final table.
            writeR(generated, lib.getKey(), table, readRTxt(lib.getValue()), List.of());
        }

        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads these keys from the classpath to find the manifest, the resource apk
        // and the package of R.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static void aapt(Path manifest, Path appRes, List<Path> resDirs, Path symbols, Path apk) throws Exception {
        Files.createDirectories(symbols);
        Path gen = target.resolve("aapt-gen");
        Files.createDirectories(gen);
        // -f overwrites existing output, -m makes package folders under -J, --auto-add-overlay
        // lets later -S folders add new resources as well as override, and --output-text-symbols
        // writes R.txt into the symbols folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-m",
                "--output-text-symbols", symbols.toString()));
        // Only the second pass builds the apk and packs the assets.
        if (apk != null) {
            cmd.addAll(List.of("-F", apk.toString()));
            Path assets = base.resolve("src/main/assets");
            if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        }
        // The app's res comes first because aapt lets the leftmost -S folder win when a resource
        // is defined twice, so app resources override AAR ones.
        cmd.addAll(List.of("-S", appRes.toString()));
        for (Path res : resDirs) cmd.addAll(List.of("-S", res.toString()));
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps a full pipe from stalling aapt, and the merged
        // stderr puts every message into the failure text.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed:\n" + output);
        }
    }

    /** Three rewrites that old aapt needs in AAR resources (see the README). */
    static void rewriteForAapt(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(file);
                String folder = file.getParent().getFileName().toString();
                // In any XML file, <id name="x"/> becomes <item type="id" name="x"/>.
                String changed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // In layouts, "@id/foo" becomes "@+id/foo", so the id is declared where it is
                // used.
                if (folder.startsWith("layout")) changed = changed.replace("\"@id/", "\"@+id/");
                if (folder.startsWith("values")) {
                    // In values, attributes named android:... lose their format, whether format
                    // comes before or after name.
                    changed = changed.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                }
                // A file is written back only when a rewrite changed it.
                if (!changed.equals(text)) Files.writeString(file, changed);
            }
        }
    }

    /** The ids of the checked-in library R classes, by type and resource name. */
    static Map<String, Map<String, String>> checkedInIds() throws IOException {
        Map<String, Map<String, String>> pins = new LinkedHashMap<>();
        Pattern type = Pattern.compile("class (\\w+) \\{");
        Pattern field = Pattern.compile("static (?:final )?int (\\w+) = (\\d+);");
        for (String source : CHECKED_IN_R) {
            String current = null;
            for (String line : Files.readAllLines(base.resolve("src/main/java").resolve(source))) {
                Matcher t = type.matcher(line);
                // The line declaring R itself is skipped, so current names the nested class;
                // fields before the first nested class are ignored.
                if (t.find() && !line.contains("class R ")) current = t.group(1);
                Matcher f = field.matcher(line);
                // styleable fields are not pinned, and style names get their underscores turned
                // back into dots, so Theme_AppCompat becomes Theme.AppCompat.
                if (current != null && !current.equals("styleable") && f.find()) {
                    String name = current.equals("style") ? f.group(1).replace('_', '.') : f.group(1);
                    pins.computeIfAbsent(current, k -> new LinkedHashMap<>())
                            .put(name, String.format("0x%08x", Long.parseLong(f.group(2))));
                }
            }
        }
        return pins;
    }

    /** Pins every type: once attr is not at 0x01, aapt needs each type placed. */
    static void writePublicXml(Path appRes, Set<String> types, Map<String, Map<String, String>> pins) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Set<Integer> used = new TreeSet<>();
        for (Map<String, String> ids : pins.values()) {
            // Characters 4 and 5 of "0x7fTTEEEE" are the type number, so 0x7f050000 gives 5; the
            // types the pins hold take these numbers.
            for (String id : ids.values()) used.add(Integer.parseInt(id.substring(4, 6), 16));
        }
        pins.forEach((type, ids) -> ids.forEach((name, id) ->
                xml.append("    <public type=\"").append(type).append("\" name=\"").append(name)
                        .append("\" id=\"").append(id).append("\"/>\n")));
        // Unpinned types take the lowest free numbers from 2 upward, so with 5 in use they get 2,
        // 3, 4, 6 and so on.
        int next = 2;
        for (String type : types) {
            if (pins.containsKey(type)) continue;
            while (used.contains(next)) next++;
            used.add(next);
            // Each unpinned type is pinned by one name, its first in R.txt, at entry 0 of its
            // number, e.g. 0x7f020000.
            xml.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n",
                    type, firstNames.get(type), next));
        }
        Files.createDirectories(appRes.resolve("values"));
        Files.writeString(appRes.resolve("values/public.xml"), xml.append("</resources>\n"));
    }

    /**
     * Filled by typesOf and read by writePublicXml; putIfAbsent keeps the first name seen for each
     * type.
     */
    static final Map<String, String> firstNames = new LinkedHashMap<>();

    /** The types in the table, each with a name to pin it by (R.txt names equal resource names but for styles). */
    static Set<String> typesOf(Path rTxt) throws IOException {
        Set<String> types = new LinkedHashSet<>();
        for (String[] row : readRTxt(rTxt)) {
            // styleable rows are not resource types with ids of their own, so they are left out.
            if (row[1].equals("styleable")) continue;
            types.add(row[1]);
            firstNames.putIfAbsent(row[1], row[2]);
        }
        return types;
    }

    static List<String[]> readRTxt(Path rTxt) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Lines that do not fit the four-field form are dropped.
            Matcher m = R_TXT.matcher(line.trim());
            if (m.matches()) rows.add(new String[]{m.group(1), m.group(2), m.group(3), m.group(4)});
        }
        return rows;
    }

    /** Writes R for a package: every symbol of the table, or only those the library's R.txt lists. */
    static void writeR(Path generated, String pkg, List<String[]> table, List<String[]> only, List<String> navigation)
            throws IOException {
        Map<String, String[]> values = new LinkedHashMap<>();
        // Rows are keyed by type and name, e.g. "string/app_name"; a later duplicate replaces an
        // earlier one.
        for (String[] row : table) values.put(row[1] + "/" + row[2], row);
        Map<String, List<String[]>> byType = new LinkedHashMap<>();
        // For a library the rows come from its R.txt, but each value is looked up in the final
        // table.
        for (String[] row : only == null ? table : only) {
            String[] value = values.get(row[1] + "/" + row[2]);
            // Symbols an old R.txt lists that the final table lacks get a placeholder value.
            if (value == null) value = new String[]{row[0], row[1], row[2], row[0].equals("int") ? "0" : "{ }"};
            byType.computeIfAbsent(row[1], k -> new ArrayList<>()).add(value);
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String[]>> type : byType.entrySet()) {
            java.append("    public static final class ").append(type.getKey()).append(" {\n");
            for (String[] row : type.getValue()) {
                java.append("        public static final ").append(row[0]).append(' ').append(row[2])
                        .append(" = ").append(row[0].equals("int") ? row[3] : "new int[]" + row[3]).append(";\n");
            }
            java.append("    }\n");
        }
        if (!navigation.isEmpty()) {
            java.append("    public static final class navigation {\n");
            for (String name : navigation) {
                // Each name refers to xml.<name> in the same R, so R.navigation.nav_graph equals
                // R.xml.nav_graph.
                java.append("        public static final int ").append(name).append(" = xml.").append(name).append(";\n");
            }
            java.append("    }\n");
        }
        Path file = generated.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java.append("}\n"));
    }

    /** The R packages that the app's sources import. */
    static Set<String> rPackagesUsedBySources() throws IOException {
        Set<String> packages = new TreeSet<>();
        // Matches a qualified name such as co.dx365.app.R, in an import or inline; group 1 is the
        // package before .R.
        Pattern use = Pattern.compile("(co\\.dx365[\\w.]*)\\.R\\b");
        // Sources under stubs are searched too, so the R packages they name also get an R.
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
                        .collect(Collectors.toList())) {
                    Matcher m = use.matcher(Files.readString(file));
                    while (m.find()) packages.add(m.group(1));
                }
            }
        }
        return packages;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." in the text by regex, without parsing XML.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path out = into.resolve(entry.getName()).normalize();
                // Entries whose normalized path falls outside into are skipped.
                if (!out.startsWith(into)) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry's bytes and replaces any existing file.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            // True if a regular file exists at any depth.
            return files.anyMatch(Files::isRegularFile);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            Files.createDirectories(to);
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : files.collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(file).toString());
                // Files.walk lists a folder before its contents, so each folder exists before
                // files are copied into it.
                if (Files.isDirectory(file)) Files.createDirectories(out);
                else Files.copy(file, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Sorting paths in reverse puts every entry ahead of its parent folder, so each folder
            // is empty when it is deleted.
            for (Path file : files.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(file);
        }
    }
}
