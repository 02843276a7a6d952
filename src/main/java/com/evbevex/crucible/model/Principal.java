package com.evbevex.crucible.model;

/**
 * Someone who acts on reviews: a signed-in user, or the anonymous visitor.
 */
public interface Principal {

    String getUserName();

    String getDisplayName();

    /**
     * The visitor who has not signed in.
     */
    final class Anonymous implements Principal {
        public static final Anonymous ANON = new Anonymous();

        private Anonymous() {
        }

        public static boolean isAnon(Principal principal) {
            // Null counts as anonymous. The constructor is private, so ANON is the only Anonymous
            // instance there is.
            return principal == null || principal == ANON;
        }

        public String getUserName() {
            return "anonymous";
        }

        public String getDisplayName() {
            return "Anonymous";
        }

        public String toString() {
            return getUserName();
        }
    }
}
