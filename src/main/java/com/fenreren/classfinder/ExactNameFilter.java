package com.fenreren.classfinder;

/**
 * Accepts the classes whose name is one of the patterns.
 */
public class ExactNameFilter extends AbstractNameFilter {
    public ExactNameFilter(String[] names) {
        super(names);
    }

    @Override
    protected boolean matches(String pattern, String className) {
        return pattern.equals(className);
    }
}
