/*
 * Runs the generator end to end. Small sources are compiled with the system Java compiler into a
 * temporary folder, and the tool runs with System.out and System.err captured. Most tests use the
 * p package from compileP, whose expected listing is API. The cases cover a jar read beside a
 * folder, an output file, the help flag, and errors that give exit status 1. Captured line
 * separators become \n, so the text checks hold on any platform.
 */
package com.fenreren.tools.kernel.api.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KernelApiGeneratorTest {
    @TempDir
    Path dir;
    String out;
    String err;

    /**
     * Expected listing for compileP: the classes, then the fields, then the methods, each group
     * sorted. The private members and the package-private Hidden are left out, and A and B get
     * their default constructors. <init> sorts before m and run because '<' is lower than any
     * letter. The trailing empty string gives the final newline.
     */
    static final String API = String.join("\n",
        "class p.A extends java.lang.Object",
        "class p.B extends p.A implements p.I",
        "class p.I extends java.lang.Object",
        "field p.A count I",
        "field p.A label Ljava/lang/String;",
        "method p.A <init> ()V",
        "method p.A m (I)V",
        "method p.A m (Ljava/lang/String;)V",
        "method p.B <init> ()V",
        "method p.B run ()V",
        "method p.I run ()V", "");

    /** Compiles the sources, each "package.Class;body", into a folder beside "classes". */
    Path compile(String folder, String... sources) throws IOException {
        Path src = Files.createDirectories(dir.resolve(folder + "-src"));
        // The four fixed arguments are -d for the output folder and -cp pointing at classes, so
        // later sources can use the p package.
        String[] args = new String[sources.length + 4];
        args[0] = "-d";
        args[1] = dir.resolve(folder).toString();
        args[2] = "-cp";
        args[3] = dir.resolve("classes").toString();
        for (int i = 0; i < sources.length; i++) {
            String[] parts = sources[i].split(";", 2);
            // "p.A;public class A {...}" splits at the first semicolon. The file is named after
            // the text past the first dot, A.java, and the package is the text before it, p.
            Path file = src.resolve(parts[0].substring(parts[0].indexOf('.') + 1) + ".java");
            Files.writeString(file, "package " + parts[0].substring(0, parts[0].indexOf('.')) + ";" + parts[1]);
            args[i + 4] = file.toString();
        }
        // The compiler returns 0 on success, so a compile error fails the test here.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
        return dir.resolve(folder);
    }

    Path compileP() throws IOException {
        return compile("classes",
            "p.I;public interface I { void run(); }",
            "p.A;public class A { public int count; protected String label; private int secret;"
                + " public void m(String s) {} public void m(int x) {} private void hidden() {} }",
            "p.B;public class B extends A implements I { public void run() {} }",
            "p.Hidden;class Hidden { public void x() {} }");
    }

    int generate(String... args) {
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Autoflushing streams catch the output, and finally restores the real streams even if
        // execute throws.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            return new KernelApiGenerator().execute(args);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
            out = outBytes.toString().replace(System.lineSeparator(), "\n");
            err = errBytes.toString();
        }
    }

    @Test
    void listsPublicApiOfFolderSortedWithEachClassOnce() throws IOException {
        assertEquals(0, generate("-cp", compileP().toString()));
        assertEquals(API, out);
        assertEquals("", err);
    }

    @Test
    void readsJarAndFolderTogether() throws IOException {
        Path classes = compileP();
        Path extra = compile("extra", "q.C;public class C extends p.B { public long id; }");
        File jar = dir.resolve("q.jar").toFile();
        // The jar holds only q/C.class, and its superclass p.B comes from the folder listed after
        // the jar.
        try (JarOutputStream zip = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
            zip.putNextEntry(new JarEntry("q/C.class"));
            Files.copy(extra.resolve("q/C.class"), zip);
        }
        assertEquals(0, generate("-classpath", jar + File.pathSeparator + classes));
        assertTrue(out.contains("class p.A extends java.lang.Object\n"), out);
        // q.C is the last class line and p.A count the first field line, so the jar's class sorts
        // among the folder's classes.
        assertTrue(out.contains("class q.C extends p.B\nfield p.A count I\n"), out);
        // J is the descriptor of long.
        assertTrue(out.contains("field q.C id J\n"), out);
    }

    @Test
    void writesIntoOutputFile() throws IOException {
        Path file = dir.resolve("out.txt");
        assertEquals(0, generate("-cp", compileP().toString(), "-outputFile", file.toString()));
        assertEquals("", out);
        assertEquals(API, Files.readString(file).replace(System.lineSeparator(), "\n"));
    }

    @Test
    void printsUsageForHelp() {
        assertEquals(0, generate("-help"));
        assertTrue(out.startsWith("Usage: [options]"), out);
    }

    @Test
    void reportsMistakesOnStandardError() throws IOException {
        assertEquals(1, generate());
        assertTrue(err.contains("no class path given"), err);

        String missing = dir.resolve("missing").toString();
        // A missing entry fails the run even when a valid folder follows it, and nothing reaches
        // standard output.
        assertEquals(1, generate("-cp", missing + File.pathSeparator + compileP()));
        assertTrue(err.contains("'" + missing + "' does not exist"), err);
        assertEquals("", out);

        assertEquals(1, generate("-cp", Files.createDirectory(dir.resolve("empty")).toString()));
        assertTrue(err.contains("no class found"), err);

        // A text file named .jar makes ZipFile fail, and findInJar's wrapped message reaches
        // standard error.
        Path text = Files.writeString(dir.resolve("text.jar"), "not a jar");
        assertEquals(1, generate("-cp", text.toString()));
        assertTrue(err.contains("Cannot read " + text + " as a jar file"), err);

        // -cp takes x as its value, so -verbose is the unknown argument. Its message comes first
        // on standard error, followed by the usage.
        assertEquals(1, generate("-cp", "x", "-verbose"));
        assertTrue(err.startsWith("Option '-verbose' is undefined.") && err.contains("Usage:"), err);
    }

    @Test
    void reportsUnreadableClassAndListsTheOthers() throws IOException {
        Path classes = compileP();
        // The garbage class is reported, the other classes are still listed, and the reported
        // error makes the exit status 1.
        Files.writeString(classes.resolve("p/Broken.class"), "garbage");
        assertEquals(1, generate("-cp", classes.toString()));
        assertEquals(API, out);
        assertTrue(err.contains("cannot read the class p.Broken"), err);
    }
}
