/*
 * Turns the AARs fetched for the main and test builds into loose class files and resource folders,
 * then runs aapt once. main runs unpack twice, but only the main pass also copies each AAR's res
 * tree into target/aar-res and collects manifest package names. That pass must run before the aapt
 * command is built, because those lists become aapt's extra -S directories and --extra-packages.
 * Every class file taken from an AAR jar goes through rename, which edits only the string entries
 * of its constant pool through renameAll.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (java tools/PrepareAndroid.java BASEDIR FRAMEWORK_APK):
 * puts the classes of every AAR that copy-dependencies left in target/aars/main (target/aars/test)
 * into target/classes (target/test-classes), renaming the old support-library types to their
 * androidx names as they go, then runs aapt over the app's and the AARs' resources, giving R for
 * the app and every AAR package and target/resources.ap_ for Robolectric.
 */
public class PrepareAndroid {
    /**
     * Order matters because renameAll applies the first rule whose prefix matches, so the exact
     * class names must come before the broad "android/support/v4/" prefix;
     * "android/support/v4/view/ViewPager$1" becomes "androidx/viewpager/widget/ViewPager$1", not
     * "androidx/core/view/ViewPager$1".
     */
    private static final String[][] RENAMES = {
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/", "androidx/core/"},
            {"android/support/annotation/", "androidx/annotation/"},
    };
    /**
     * Captures the package attribute of an AAR manifest; unpack uses only the first match in the
     * manifest text.
     */
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File target = new File(base, "target");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Only the main pass gets a resource root, list and set; the test pass passes nulls, and
        // unpack checks each of them before use, so test AARs add classes only.
        unpack(new File(target, "aars/main"), new File(target, "classes"), new File(target, "aar-res"), resDirs, packages);
        unpack(new File(target, "aars/test"), new File(target, "test-classes"), null, null, null);

        // The app's own package is dropped here, since its R already comes from the manifest given
        // with -M.
        packages.remove("com.valbelor.anastasia");
        File gen = new File(target, "generated-sources/r");
        gen.mkdirs();
        List<String> cmd = new ArrayList<>();
        // With -m, aapt writes R.java into package folders under the -J directory;
        // --auto-add-overlay lets the later -S folders add resources the app's folder lacks, and
        // the app's folder, listed first, wins on conflicts.
        String[] fixed = {"aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", new File(base, "src/main/AndroidManifest.xml").getPath(), "-I", args[1],
                "-S", new File(base, "src/main/res").getPath()};
        for (String s : fixed) cmd.add(s);
        // The AAR resource folders follow in the sorted file-name order that unpack used.
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        File assets = new File(base, "src/main/assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        cmd.add("-J");
        cmd.add(gen.getPath());
        cmd.add("-F");
        cmd.add(new File(target, "resources.ap_").getPath());
        cmd.add("--extra-packages");
        // The LinkedHashSet keeps first-seen order and lists a package only once, even when
        // several AARs declare it.
        cmd.add(String.join(":", packages));
        // inheritIO shows aapt's output on this console; a nonzero exit code is passed on as this
        // process's exit code, so the calling build sees the failure.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        int rc = aapt.waitFor();
        if (rc != 0) {
            System.err.println("aapt failed (" + rc + ")");
            System.exit(rc);
        }
    }

    private static void unpack(File aars, File classes, File resRoot, List<String> resDirs, Set<String> packages) throws IOException {
        // A missing folder makes listFiles return null, and the method then returns without doing
        // anything. Sorting fixes the order, so when two AARs hold the same class path, the file
        // from the later AAR name overwrites the earlier one.
        File[] files = aars.listFiles((d, n) -> n.endsWith(".aar"));
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File aar : files) {
            // Drops the ".aar" suffix, e.g. "core-1.0.aar" gives "core", which names this AAR's
            // own folder under resRoot so that resource trees from different AARs stay apart.
            String name = aar.getName().substring(0, aar.getName().length() - 4);
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                boolean hasRes = false;
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    String n = e.getName();
                    // classes.jar and every jar under libs/ are flattened into the same classes
                    // folder.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unpackJar(in, classes);
                        }
                    } else if (resRoot != null && n.startsWith("res/") && !e.isDirectory()) {
                        Path out = new File(resRoot, name + "/" + n).toPath();
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.write(out, in.readAllBytes());
                        }
                        hasRes = true;
                    } else if (packages != null && n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            Matcher m = PACKAGE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find()) packages.add(m.group(1));
                        }
                    }
                }
                // Points at the res folder inside this AAR's copy, e.g. target/aar-res/core/res.
                if (hasRes) resDirs.add(new File(resRoot, name + "/res").getPath());
            }
        }
    }

    private static void unpackJar(InputStream jar, File classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            // Only .class entries are kept; any other files inside the jar are dropped.
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            byte[] data = rename(zin.readAllBytes());
            Path out = new File(classes, e.getName()).toPath();
            Files.createDirectories(out.getParent());
            Files.write(out, data);
        }
    }

    /** Rewrites the support-library names in a class file's constant pool. */
    private static byte[] rename(byte[] data) throws IOException {
        // Copies the magic number and version (two ints), then the constant pool count; pool
        // indices run from 1 to count-1.
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 64);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        // Each tag needs its exact payload size, or the following entries would be read out of
        // step. Tag 1 is a length-prefixed string handled by readUTF and writeUTF. Tags 5 and 6
        // take eight bytes and two pool slots, hence the i++. An unknown tag throws because the
        // rest of the pool can no longer be located.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    String s = in.readUTF();
                    String r = renameAll(s);
                    changed |= !r.equals(s);
                    out.writeUTF(r);
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        // When no string changed, the original array is returned as it is. Otherwise the rest of
        // the class is copied byte for byte; it refers to pool entries by index, and the number
        // and order of entries are unchanged even where a string's length changed.
        if (!changed) return data;
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    private static String renameAll(String s) {
        // Example: "Landroid/support/annotation/NonNull;" keeps "L", takes the annotation rule and
        // gives "Landroidx/annotation/NonNull;".
        int at = s.indexOf("android/support/");
        if (at < 0) return s;
        StringBuilder sb = new StringBuilder();
        int from = 0;
        while (at >= 0) {
            sb.append(s, from, at);
            from = at;
            for (String[] rule : RENAMES) {
                if (s.startsWith(rule[0], at)) {
                    sb.append(rule[1]);
                    from = at + rule[0].length();
                    break;
                }
            }
            // No rule matched, e.g. a path under "android/support/design/". That occurrence is
            // kept by copying one character, and the search resumes after it, so the loop always
            // moves forward.
            if (from == at) {
                sb.append(s.charAt(at));
                from = at + 1;
            }
            at = s.indexOf("android/support/", from);
        }
        return sb.append(s.substring(from)).toString();
    }
}
