/*
 * Identifies a changeset by repository and id as an immutable value; the factory rejects null
 * parts, so equals and hashCode use both fields without null checks, and pairs work as map keys
 * and in contains checks.
 */
package com.atlassian.crucible.explorers;

/**
 * A changeset, named by its repository (source) and its id there.
 */
public final class ChangeSetPair {

    private final String repository;
    private final String csid;

    /**
     * The constructor is private, so every instance has passed the null check in newInstance.
     */
    private ChangeSetPair(String repository, String csid) {
        this.repository = repository;
        this.csid = csid;
    }

    public static ChangeSetPair newInstance(String repository, String csid) {
        if (repository == null || csid == null) {
            throw new IllegalArgumentException("A changeset needs a repository and an id");
        }
        return new ChangeSetPair(repository, csid);
    }

    public String getRepository() {
        return repository;
    }

    public String getCsid() {
        return csid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChangeSetPair && repository.equals(((ChangeSetPair) o).repository)
                && csid.equals(((ChangeSetPair) o).csid);
    }

    @Override
    public int hashCode() {
        return 31 * repository.hashCode() + csid.hashCode();
    }

    @Override
    public String toString() {
        // Gives, for example, "repo:123" for repository "repo" and id "123".
        return repository + ":" + csid;
    }
}
