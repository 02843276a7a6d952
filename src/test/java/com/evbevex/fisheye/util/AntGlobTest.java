/*
 * Checks how AntGlob matches Ant-style path patterns, and checks its static helpers that spot
 * patterns reducing to a literal prefix.
 */
package com.evbevex.fisheye.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AntGlobTest {
    @Test
    public void starsStayInAComponentAndDoubleStarsSpanThem() {
        // A leading slash on the pattern or path makes no difference here, and ** may match zero
        // folders ("trunk/Foo.java"). The match is anchored at the start, so
        // "branches/trunk/Foo.java" fails.
        AntGlob java = new AntGlob("/trunk/**/*.java");
        assertTrue(java.matches("trunk/Foo.java"));
        assertTrue(java.matches("/trunk/src/main/Foo.java"));
        assertFalse(java.matches("trunk/src/Foo.javax"));
        assertFalse(java.matches("branches/trunk/Foo.java"));
        AntGlob under = new AntGlob("trunk/src/**");
        assertTrue(under.matches("trunk/src"));
        assertTrue(under.matches("trunk/src/a/b"));
        assertFalse(under.matches("trunk/srcx"));
        assertTrue(new AntGlob("Foo?.java").matches("Foo1.java"));
        assertFalse(new AntGlob("*.java").matches("a/Foo.java"));
    }

    @Test
    public void plainPrefixesFollowedByStarsAreExactPrefixMatchers() {
        assertTrue(AntGlob.isExactPrefixMatcher("/trunk/src/**"));
        assertEquals("/trunk/src/", AntGlob.trimTrailingAsterisks("/trunk/src/**"));
        // A wildcard before the trailing stars, a star inside a name such as "Foo*", or no stars
        // at all each rule out an exact prefix matcher.
        assertFalse(AntGlob.isExactPrefixMatcher("/trunk/*/src/**"));
        assertFalse(AntGlob.isExactPrefixMatcher("/trunk/Foo*"));
        assertFalse(AntGlob.isExactPrefixMatcher("/trunk/src"));
    }
}
