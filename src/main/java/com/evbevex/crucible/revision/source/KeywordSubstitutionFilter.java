/*
 * Collapses expanded version-control keyword markers back to their bare form, so that repository
 * text and patch text compare equal even when one side has its keywords expanded.
 */
package com.evbevex.crucible.revision.source;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class KeywordSubstitutionFilter
{
    private static final List<String> keywords = Arrays.asList(
            "LastChangedDate",
            "Date",
            "LastChangedRevision",
            "Revision",
            "Rev",
            "LastChangedBy",
            "Author",
            "HeadURL",
            "URL",
            "Header",
            "Id",
            "Name",
            "Locker",
            "Log",
            "RCSfile",
            "Source",
            "State");
    /**
     * Each key is a regex for an expanded marker whose value holds no dollar sign and ends with a
     * space. It maps to a replacement whose escaped dollars come out literally, so "$Id: a.c 5 $"
     * becomes "$Id$".
     */
    private static final Map<String, String> substitutedKeywords = keywords.stream().collect(
            Collectors.toMap(k -> "\\$" + k + ":[^$]* \\$", v -> "\\$" + v + "\\$"));

    public static String filter(@Nullable String input)
    {
        if (input == null)
        {
            return null;
        }

        String filtered = input;
        for (String keywordRegEx : substitutedKeywords.keySet())
        {
            filtered = filtered.replaceAll(keywordRegEx, substitutedKeywords.get(keywordRegEx));
        }

        return filtered;
    }
}
