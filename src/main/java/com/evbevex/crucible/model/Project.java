package com.evbevex.crucible.model;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RepositoryManager;

import java.util.Locale;

/**
 * A project: reviews are numbered within it (KEY-1, KEY-2, ...) and its permission scheme says who
 * may do what to them.
 */
public class Project implements Comparable<Project> {
    private Integer id;
    private String projKey;
    private String name;
    private String defaultRepositoryName;
    private PermissionScheme permissionScheme;
    private boolean moderatorEnabled = true;
    private boolean allowReviewersToJoin;
    /**
     * Starts at 1, so a project's first review is KEY-1.
     */
    private int nextReviewNumber = 1;

    protected Project() {
    }

    public Project(String projKey, String name, PermissionScheme permissionScheme) {
        ModelUtils.ensureNotNullOrEmpty("project key", projKey);
        // Upper-cased in Locale.US, so the result doesn't depend on the default locale's case
        // rules, such as the Turkish dotted i. upperCaseProjectKey does the same for keys being
        // looked up.
        this.projKey = projKey.toUpperCase(java.util.Locale.US);
        this.name = name;
        this.permissionScheme = permissionScheme;
    }

    public Integer getId() {
        return id;
    }

    public String getProjKey() {
        return projKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the repository new reviews of this project take files from, or null
     */
    public String getDefaultRepositoryName() {
        return defaultRepositoryName;
    }

    public void setDefaultRepositoryName(String defaultRepositoryName) {
        this.defaultRepositoryName = defaultRepositoryName;
    }

    public PermissionScheme getPermissionScheme() {
        return permissionScheme;
    }

    public void setPermissionScheme(PermissionScheme permissionScheme) {
        this.permissionScheme = permissionScheme;
    }

    public boolean isModeratorEnabled() {
        return moderatorEnabled;
    }

    public void setModeratorEnabled(boolean moderatorEnabled) {
        this.moderatorEnabled = moderatorEnabled;
    }

    public boolean isAllowReviewersToJoin() {
        return allowReviewersToJoin;
    }

    public void setAllowReviewersToJoin(boolean allowReviewersToJoin) {
        this.allowReviewersToJoin = allowReviewersToJoin;
    }

    /**
     * Takes the next review number of the project.
     */
    public int takeNextReviewNumber() {
        // Hands out the current number, then advances it: a new project gives 1, then 2.
        return nextReviewNumber++;
    }

    public int compareTo(Project o) {
        // Orders by key only, while equals goes by id. Two projects with the same key compare as 0
        // yet can be unequal.
        return projKey.compareTo(o.projKey);
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // A project with no id yet equals only itself.
        if (id == null || !(o instanceof Project)) return false;
        return id.equals(((Project) o).getId());
    }

    public int hashCode() {
        // Throws until an id is assigned, so a project needs an id before it goes into a hash set
        // or serves as a map key.
        if (id == null) {
            throw new IllegalStateException("Called hashCode with null id");
        }
        return id;
    }

    public String toString() {
        return projKey;
    }

    /**
     * @return the key as projects keep it, in upper case; null for null
     */
    public static String upperCaseProjectKey(String key) {
        return key == null ? null : key.toUpperCase(Locale.US);
    }

    /**
     * @return the default repository's name when a repository of that name is configured, else null
     */
    public String getDefaultRepositoryNameIfFisheyeRepository() {
        // Null when no default is set, when there is no application config, or when no configured
        // repository has the name.
        if (defaultRepositoryName == null || AppConfig.getsConfig() == null) {
            return null;
        }
        final RepositoryManager repositoryManager = AppConfig.getsConfig().getRepositoryManager();
        return repositoryManager != null && repositoryManager.getRepository(defaultRepositoryName) != null
                ? defaultRepositoryName : null;
    }

    /**
     * @return the paths of repositories that make up the project's content: its default
     * repository, whole, when the program knows that repository; none otherwise
     */
    public java.util.Set<com.evbevex.fisheye.model.ContentRoot> getContentRoots() {
        final java.util.Set<com.evbevex.fisheye.model.ContentRoot> roots = new java.util.HashSet<com.evbevex.fisheye.model.ContentRoot>();
        final String rep = getDefaultRepositoryNameIfFisheyeRepository();
        if (rep != null) {
            // The whole repository, from its root, is the single content root.
            roots.add(new com.evbevex.fisheye.model.ContentRoot(rep, com.evbevex.fisheye.Path.ROOT));
        }
        return roots;
    }
}
