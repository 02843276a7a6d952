package com.evbevex.fisheye.cvsrep;

/**
 * An RCS keyword expansion mode, from the "expand" field of an RCS file (kv, kvl, k, o, b, v).
 */
public enum KeywordExpansion {
    /**
     * Each name is the exact text RCS writes after "expand".
     */
    KV("kv"), KVL("kvl"), K("k"), O("o"), B("b"), V("v");

    private final String mName;

    KeywordExpansion(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * @return true for "b", the mode CVS gives binary files
     */
    public boolean isBinary() {
        return this == B;
    }

    /**
     * @return the mode named, or null for null or an unknown name
     */
    public static KeywordExpansion forName(String name) {
        if (name == null) return null;
        // The name is trimmed, then must match exactly, so case matters: "B" gives null, not
        // binary.
        String n = name.trim();
        for (KeywordExpansion k : values()) {
            if (k.mName.equals(n)) return k;
        }
        return null;
    }
}
