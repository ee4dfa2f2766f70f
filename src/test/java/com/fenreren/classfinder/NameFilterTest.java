/*
 * Checks that a star in a wildcard pattern matches any run of characters, dots and dollars
 * included, while every other character matches only itself. It also checks that an exact filter
 * treats a star as plain text.
 */
package com.fenreren.classfinder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NameFilterTest {
    @Test
    void wildcardStandsForAnyCharacters() {
        assertTrue(new WildcardNameFilter(new String[] {"*"}).accept("a.B$C"));
        ClassNameFilter filter = new WildcardNameFilter(new String[] {"com.foo.*"});
        assertTrue(filter.accept("com.foo.A"));
        assertTrue(filter.accept("com.foo.bar.B"));
        assertFalse(filter.accept("com.foobar.C"));
        // The dot is quoted, so X can't take its place.
        assertFalse(filter.accept("comXfoo.D"));
    }

    @Test
    void exactNameAcceptsOnlyThatName() {
        ClassNameFilter filter = new ExactNameFilter(new String[] {"com.foo.A"});
        assertTrue(filter.accept("com.foo.A"));
        assertFalse(filter.accept("com.foo.AB"));
        assertFalse(filter.accept("com.foo.*"));
    }
}
