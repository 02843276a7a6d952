package com.atlassian.fecru.user;

/**
 * Tells who the current request acts as. (Guest of part 11 for the Jira issue service; part 05
 * owns this type and writes it in full.)
 */
public interface EffectiveUserProvider {

    /**
     * @return the user the current request acts as, or null when anonymous
     */
    FecruUser getEffectiveUser();
}
