package com.fenreren.classfinder;

/**
 * Chooses classes by their dotted name, such as com.foo.Bar.
 */
public interface ClassNameFilter {
    boolean accept(String className);
}
