/*
 * Spring component that makes a new CrucibleChangeSetsHelper on each call, sharing the injected
 * SourceFactory and giving each helper the principal that EffectiveUserProvider returns at that
 * moment.
 */
package com.atlassian.crucible.explorers;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.evbevex.crucible.revision.source.SourceFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Makes the helpers that gather changesets for a review, reading the sources as the acting user.
 */
@Component("crucibleChangeSetsHelperFactory")
public class CrucibleChangeSetsHelperFactory {
    private final SourceFactory sourceFactory;
    private final EffectiveUserProvider effectiveUserProvider;

    @Autowired
    public CrucibleChangeSetsHelperFactory(SourceFactory sourceFactory, EffectiveUserProvider effectiveUserProvider) {
        this.sourceFactory = sourceFactory;
        this.effectiveUserProvider = effectiveUserProvider;
    }

    public CrucibleChangeSetsHelper createCrucibleChangeSetsHelper() {
        // The principal is read once, here, and the helper keeps it in a final field, so that
        // helper reads sources as this user for its whole life.
        return new CrucibleChangeSetsHelper(sourceFactory, effectiveUserProvider.getEffectivePrincipal());
    }
}
