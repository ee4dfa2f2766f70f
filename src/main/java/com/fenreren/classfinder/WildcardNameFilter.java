package com.fenreren.classfinder;

import java.util.regex.Pattern;

/**
 * Accepts the classes whose name matches a pattern in which "*" stands for any characters.
 */
public class WildcardNameFilter extends AbstractNameFilter {
    public WildcardNameFilter(String[] patterns) {
        super(patterns);
    }

    @Override
    protected boolean matches(String pattern, String className) {
        String[] parts = pattern.split("\\*", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            regex.append(i == 0 ? "" : ".*").append(Pattern.quote(parts[i]));
        }
        return className.matches(regex.toString());
    }
}
