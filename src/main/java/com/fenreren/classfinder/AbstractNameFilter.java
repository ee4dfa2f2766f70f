/*
 * Accepts a dotted class name as soon as one pattern matches it; subclasses decide what a match
 * is.
 */
package com.fenreren.classfinder;

/**
 * Accepts a class name that matches any of its patterns.
 */
public abstract class AbstractNameFilter implements ClassNameFilter {
    private final String[] patterns;

    protected AbstractNameFilter(String[] patterns) {
        this.patterns = patterns;
    }

    protected abstract boolean matches(String pattern, String className);

    @Override
    public boolean accept(String className) {
        for (String pattern : this.patterns) {
            if(this.matches(pattern, className)) {
                return true;
            }
        }
        // An empty pattern array reaches here at once, so it accepts nothing.
        return false;
    }
}
