/*
 * Walks each class path entry in order, recursing through directories and reading jars, and turns
 * each file ending in .class into a dotted class name. The name filter sees each name first, and
 * only accepted names have their bytes handed to the load filter. A non-null declaration is
 * appended to the caller's list, so the list follows class path order. An IOException from listing
 * a directory or opening a file or jar stops the whole search.
 */
package com.fenreren.classfinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kernelAPIGenerator.ClassDeclaration;
import kernelAPIGenerator.ClassLoadFilter;

/**
 * Finds the classes of a class path of directories and jar files.
 */
public final class ClassFinder {
    private ClassFinder() {
    }

    /**
     * Adds to result the declaration of each class whose name the name filter accepts and that the
     * load filter reads and keeps.
     */
    public static void find(List result, File[] classPath, ClassNameFilter nameFilter,
                            ClassLoadFilter loadFilter) throws IOException {
        for (File entry : classPath) {
            if(entry.isDirectory()) {
                // A directory entry is a class path root, so its classes start with no package
                // prefix.
                findInDirectory(result, entry, "", nameFilter, loadFilter);
            } else {
                // Any entry that is not a directory is opened as a jar, so a plain file fails
                // inside findInJar.
                findInJar(result, entry, nameFilter, loadFilter);
            }
        }
    }

    //-------------------------------
    private static void findInDirectory(List result, File directory, String packagePrefix,
                                        ClassNameFilter nameFilter, ClassLoadFilter loadFilter) throws IOException {
        File[] files = directory.listFiles();
        // listFiles returns null when the directory can't be listed, so this becomes an
        // IOException rather than a NullPointerException in the loop.
        if(files == null) {
            throw new IOException("Cannot list the directory " + directory);
        }
        for (File file : files) {
            String name = file.getName();
            if(file.isDirectory()) {
                // Each level adds its name and a dot, so root/p/q/R.class reaches load with the
                // prefix p.q. and the file name R.class.
                findInDirectory(result, file, packagePrefix + name + ".", nameFilter, loadFilter);
            } else if(name.endsWith(".class")) {
                try (InputStream in = new FileInputStream(file)) {
                    load(result, packagePrefix + name, in, nameFilter, loadFilter);
                }
            }
        }
    }

    //-------------------------------
    private static void findInJar(List result, File jar, ClassNameFilter nameFilter,
                                  ClassLoadFilter loadFilter) throws IOException {
        ZipFile zip;
        try {
            zip = new ZipFile(jar);
        } catch (IOException e) {
            // Adds the jar path to the message, which is the text reported for a file that is not
            // a jar.
            throw new IOException("Cannot read " + jar + " as a jar file: " + e.getMessage(), e);
        }
        // The jar is closed after its last entry, and also when a load throws.
        try (zip) {
            for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if(!entry.isDirectory() && entry.getName().endsWith(".class")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        // Entry names use slashes, so q/C.class becomes q.C.class before the
                        // suffix is cut.
                        load(result, entry.getName().replace('/', '.'), in, nameFilter, loadFilter);
                    }
                }
            }
        }
    }

    //-------------------------------
    private static void load(List result, String fileName, InputStream in, ClassNameFilter nameFilter,
                             ClassLoadFilter loadFilter) throws IOException {
        // Drops the six characters of .class, so p.q.R.class becomes p.q.R.
        String className = fileName.substring(0, fileName.length() - ".class".length());
        if(nameFilter.accept(className)) {
            // Only accepted names are parsed, and the load filter returns null for a class it
            // leaves out or can't read.
            ClassDeclaration declaration = loadFilter.load(className, in);
            if(declaration != null) {
                result.add(declaration);
            }
        }
    }
}
