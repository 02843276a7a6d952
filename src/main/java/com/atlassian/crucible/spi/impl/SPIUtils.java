package com.atlassian.crucible.spi.impl;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.ReviewItemData;
import com.atlassian.crucible.spi.data.ReviewItemRevisionData;
import com.atlassian.crucible.spi.data.ReviewerData;
import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.spi.data.RepositoryDataFE;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.State;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Turns the review model into the data the services hand out.
 */
@Component("spiUtils")
public class SPIUtils {

    /**
     * Only this collaborator comes through the constructor. The three fields below are injected
     * after construction, so the constructor must not use them.
     */
    private final SPIUserUtils spiUserUtils;
    @Resource
    private UserManager userManager;
    @Resource
    private RepositoryManager repositoryManager;
    @Resource
    private EffectiveUserProvider effectiveUserProvider;

    @Autowired
    public SPIUtils(SPIUserUtils spiUserUtils) {
        this.spiUserUtils = spiUserUtils;
    }

    public UserData createUserData(FecruUser user) {
        return spiUserUtils.createUserData(user);
    }

    /**
     * Needs a participant with a user. Unlike createUserData, there is no null case here.
     */
    public ReviewerData createReviewerData(ReviewParticipant participant) {
        final FecruUser user = participant.getUser();
        return new ReviewerData(user.getUsername(), user.getDisplayName(), participant.isAllComplete());
    }

    /**
     * @return the service state of a model state; Unknown for none
     */
    public ReviewData.State modelStateToDataState(State state) {
        return state == null ? ReviewData.State.Unknown : state.getStateType().getReviewDataState();
    }

    /**
     * What the revision's commit did to its file: copied, moved, deleted, added or modified, in
     * that order of precedence.
     */
    public ReviewItemData.CommitType asCommitType(CrucibleRevision revision) {
        // Boolean.TRUE.equals treats a null flag as false. The first true flag wins, so a revision
        // flagged both moved and modified reports Moved.
        if (Boolean.TRUE.equals(revision.isCopied())) {
            return ReviewItemData.CommitType.Copied;
        } else if (Boolean.TRUE.equals(revision.isMoved())) {
            return ReviewItemData.CommitType.Moved;
        } else if (Boolean.TRUE.equals(revision.isDeletion())) {
            return ReviewItemData.CommitType.Deleted;
        } else if (Boolean.TRUE.equals(revision.isAdded())) {
            return ReviewItemData.CommitType.Added;
        } else if (Boolean.TRUE.equals(revision.isModified())) {
            return ReviewItemData.CommitType.Modified;
        }
        // Reached when no flag is true, including when all of them are null.
        return ReviewItemData.CommitType.Unknown;
    }

    /**
     * @param isPatch whether the revision comes from an uploaded patch
     */
    public ReviewItemRevisionData createRevisionData(FRXRevision frxRevision, boolean isPatch) {
        final CrucibleRevision revision = frxRevision.getRevision();
        return new ReviewItemRevisionData(revision.getSourceName(), revision.getPath(), revision.getRevision(),
                asCommitType(revision), isPatch);
    }

    public ReviewData createReviewData(Review review) {
        return applyToReviewBuilder(new ReviewData.Builder(), review).build();
    }

    /**
     * Sets the review's own fields on the builder; a detailed builder's details are left to the caller.
     */
    public <B extends ReviewData.Builder> B applyToReviewBuilder(B builder, Review review) {
        // Returns the same builder typed as B, so a caller holding a detailed builder can keep
        // chaining its own setters. Null users and a missing parent review carry through as null.
        builder.setPermaId(new PermId<ReviewData>(review.getPermaId()))
                .setProjectKey(review.getProject().getProjKey())
                .setName(review.getName())
                .setDescription(review.getDescription())
                .setSummary(review.getSummary())
                .setAuthor(createUserData(review.getAuthor()))
                .setModerator(createUserData(review.getModerator()))
                .setCreator(createUserData(review.getCreator()))
                .setState(modelStateToDataState(review.getState()))
                .setAllowReviewersToJoin(review.isAllowReviewerToJoin())
                .setMetricsVersion(review.getMetricsVersion())
                .setCreateDate(review.getCreateDate())
                .setDueDate(review.getDueDate())
                .setReminderDate(review.getReminderDate())
                .setParentReview(review.getParentReview() == null ? null
                        : new PermId<ReviewData>(review.getParentReview().getPermaId()))
                .setLinkedIssues(review.getLinkedIssueKeys());
        return builder;
    }

    /** Whether the acting user may access the repository. */
    public boolean hasPermissionToAccess(RepositoryHandle repository) {
        // A null handle counts as no access, without asking the user manager.
        return repository != null && userManager.hasPermissionToAccess(effectiveUserProvider.getEffectivePrincipal(), repository);
    }

    /**
     * @throws NotPermittedException when the repository does not exist or the acting user may not
     *         access it
     */
    public void requireUserHasPermissionToAccess(String repositoryName) {
        // Whenever the lookup gives null, this throws the same exception as a denied access. The
        // message names the repository either way.
        if (!hasPermissionToAccess(repositoryManager.getRepository(repositoryName))) {
            throw new NotPermittedException("You do not have permission to access the repository " + repositoryName);
        }
    }

    public RepositoryDataFE createRepositoryDataFEFrom(RepositoryHandle repository) {
        // The repository type's name is lowercased, so a type constant FOO is handed out as "foo".
        return new RepositoryDataFE(repository.getName(), repository.getDisplayName(),
                repository.getCfg().getRepositoryType().name().toLowerCase(), repository.getCfg().isEnabled(),
                repository.isRunning(), repository.getStateDescription());
    }

    /**
     * @return the address, under the site, of the revision's content
     */
    public String createRevisionContentUrlFromFRX(FRXRevision frxRevision) {
        // Relative to the site root. For a revision with id 42 this gives "/cru/content/42".
        return "/cru/content/" + frxRevision.getRevision().getId();
    }

    /**
     * @return the address, under the site, of the uploaded patch
     */
    public String createPatchContentUrlFromPatch(Patch patch) {
        return "/cru/patch/" + patch.getId();
    }

    /**
     * @return the file type a revision stores ("file", "dir" or "directory", in any case) as the service data carry it
     */
    public ReviewItemData.FileType asFileType(String fileType) {
        // A null type fails every comparison and gives Unknown. "DIR" and "Directory" both map to
        // Directory.
        if ("file".equalsIgnoreCase(fileType)) {
            return ReviewItemData.FileType.File;
        } else if ("dir".equalsIgnoreCase(fileType) || "directory".equalsIgnoreCase(fileType)) {
            return ReviewItemData.FileType.Directory;
        }
        return ReviewItemData.FileType.Unknown;
    }
}
