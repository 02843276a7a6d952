/*
 * Builds one fixed, shared review workflow: named states, grouped by phase, with the transitions,
 * entry scripts and notification roles between them. The private constructor fills everything
 * through setupStates, so the single INSTANCE is complete before any lookup runs. Lookups by name
 * are case-insensitive and fall back to the Unknown state, while lookups by type scan the
 * registered states in the order they were added. Phase groups hold the names as first written and
 * resolve them back through the same name lookup.
 */
package com.evbevex.crucible.model.managers;

import com.atlassian.crucible.spi.data.ReviewData;
import com.evbevex.crucible.model.Role;
import com.evbevex.crucible.model.State;
import com.evbevex.fisheye.logging.Logs;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class StateManager
{
    static public final StateManager INSTANCE = new StateManager();

    /**
     * Phase buckets used to group state names; Unknown belongs to none of them, and the getters
     * below read only DRAFT, OPEN and CLOSED.
     */
    public enum MetaState
    {
        DRAFT, OPEN, CLOSED, TRASH,;
    }

    /**
     * Ties each workflow state to its ReviewData.State counterpart; only the Dead state and the
     * two snippet states are marked deletable.
     */
    public enum States
    {
        NONE_STATE(ReviewData.State.Unknown),
        DRAFT_STATE(ReviewData.State.Draft),
        APPROVAL_STATE(ReviewData.State.Approval),
        REVIEW_STATE(ReviewData.State.Review),
        SUMMARIZE_STATE(ReviewData.State.Summarize),
        CLOSED_STATE(ReviewData.State.Closed),
        DEAD_STATE(ReviewData.State.Dead, true),
        REJECTED_STATE(ReviewData.State.Rejected),
        OPEN_SNIPPET_STATE(ReviewData.State.OpenSnippet, true),
        CLOSED_SNIPPET_STATE(ReviewData.State.ClosedSnippet, true);
       

        private boolean deletable;
        private ReviewData.State reviewDataState;

        /**
         * Defaults deletable to false.
         */
        States(ReviewData.State reviewDataState)
        {
            this(reviewDataState, false);
        }

        States(ReviewData.State reviewDataState,  boolean deletable)
        {
            this.deletable = deletable;
            this.reviewDataState = reviewDataState;
        }

        public boolean isDeletable()
        {
            return deletable;
        }

        public ReviewData.State getReviewDataState() {
            return reviewDataState;
        }
    }

    /**
     * Keyed by the lowercased state name. The linked map keeps insertion order, which
     * getFirstState, getStates and getStateByType rely on.
     */
    private LinkedHashMap<String, State> states = new LinkedHashMap<String, State>();
    /**
     * For each phase, holds the state names with their original casing, in insertion order.
     */
    private Map<MetaState, Set<String>> metaGroups = new EnumMap(MetaState.class);

    /**
     * Set once in setupStates and returned whenever a name lookup misses.
     */
    private State unknown;

    private StateManager()
    {
        setupStates();
    }

    /**
     * States must be added before any transition refers to them. Draft is added first, so
     * getFirstState returns it. Each States constant is registered exactly once, so every
     * type-based getter finds a match.
     */
    private void setupStates()
    {
        State draft = addState("Draft", "Draft", States.DRAFT_STATE, MetaState.DRAFT);
        State approval = addState("Approval", "Pending Approval", States.APPROVAL_STATE, MetaState.DRAFT);
        State review = addState("Review", "Under Review", States.REVIEW_STATE, MetaState.OPEN);
        State summarize = addState("Summarize", "Summarize", States.SUMMARIZE_STATE, MetaState.OPEN);
        State closed = addState("Closed", "Closed", States.CLOSED_STATE, MetaState.CLOSED);
        State dead = addState("Dead", "Abandoned", States.DEAD_STATE, MetaState.TRASH);
        State rejected = addState("Rejected", "Rejected", States.REJECTED_STATE, MetaState.TRASH);
        unknown = addState("Unknown", "Needs Fixing", States.NONE_STATE, null);

        draft.addTransition(approval, UserActionManager.ACTION_SUBMIT, "Send to Moderator");
        draft.addTransition(review, UserActionManager.ACTION_APPROVE, "Start Review", 10);
        draft.addTransition(dead, UserActionManager.ACTION_ABANDON, "Abandon Review");

        approval.addTransition(review, UserActionManager.ACTION_APPROVE, "Start Review", 10);
        approval.addTransition(rejected, UserActionManager.ACTION_REJECT, "Reject");
        approval.addTransition(dead, UserActionManager.ACTION_ABANDON, "Abandon Review");

        review.addTransition(summarize, UserActionManager.ACTION_SUMMARIZE, "Summarize", 20);
        review.addTransition(closed, UserActionManager.ACTION_CLOSE, "Close", 10);
        review.addTransition(dead, UserActionManager.ACTION_ABANDON, "Abandon Review");

        summarize.addTransition(closed, UserActionManager.ACTION_CLOSE, "Close", 10);
        summarize.addTransition(review, UserActionManager.ACTION_REOPEN, "Reopen");
        summarize.addTransition(dead, UserActionManager.ACTION_ABANDON, "Abandon Review");

        rejected.addTransition(draft, UserActionManager.ACTION_REOPEN, "Re-create Review", 10);
        rejected.addTransition(dead, UserActionManager.ACTION_ABANDON, "Abandon Review");

        closed.addTransition(review, UserActionManager.ACTION_REOPEN, "Reopen");

        dead.addTransition(draft, UserActionManager.ACTION_RECOVER, "Recover Dead Review");

        // Each recovery action from Unknown leads to the state its label names.
        unknown.addTransition(review, UserActionManager.ACTION_REOPEN, "Set to Review");
        unknown.addTransition(dead, UserActionManager.ACTION_ABANDON, "Delete Review");
        unknown.addTransition(closed, UserActionManager.ACTION_CLOSE, "Close Review");

        // Entry scripts are attached per state; Closed runs two scripts, in the order they are
        // added here.
        summarize.addEntryScript("cleanup:");
        closed.addEntryScript("cleanup:");
        closed.addEntryScript("markReviewed:");

        // These roles are what getStateChangeNotificationRules returns for each target state.
        approval.addStateChangeNotifactionRole(ReviewManager.MODERATOR);

        review.addStateChangeNotifactionRole(ReviewManager.AUTHOR);
        review.addStateChangeNotifactionRole(ReviewManager.REVIEWER);

        summarize.addStateChangeNotifactionRole(ReviewManager.AUTHOR);
        summarize.addStateChangeNotifactionRole(ReviewManager.REVIEWER);

        closed.addStateChangeNotifactionRole(ReviewManager.AUTHOR);
        closed.addStateChangeNotifactionRole(ReviewManager.REVIEWER);

        rejected.addStateChangeNotifactionRole(ReviewManager.AUTHOR);
        unknown.addStateChangeNotifactionRole(ReviewManager.MODERATOR);

        // the below states are used for snippet review
        State openSnippet = addState("Open Snippet", "Open Snippet", States.OPEN_SNIPPET_STATE, MetaState.OPEN);
        State closedSnippet = addState("Closed Snippet", "Closed Snippet", States.CLOSED_SNIPPET_STATE, MetaState.CLOSED);
        openSnippet.addTransition(closedSnippet, UserActionManager.ACTION_CLOSE, "Close", 10);
        closedSnippet.addTransition(openSnippet, UserActionManager.ACTION_REOPEN, "Reopen", 10);

    }

    /**
     * Registers the state under its lowercased name; a later name that lowercases the same
     * replaces the earlier map entry. A null MetaState, as used for Unknown, keeps the state out
     * of every phase group.
     */
    private State addState(String stateName, String verbage, States stateType, MetaState ms)
    {
        State state = new State(stateName, verbage, stateType, ms);
        states.put(stateName.toLowerCase(Locale.US), state);
        
        if (ms != null ) {
            // Creates each phase's set on first use; with these states, DRAFT ends up holding
            // Draft and Approval.
            Set<String> set = metaGroups.computeIfAbsent(ms, k -> new LinkedHashSet<String>());
            set.add(stateName);
        }
        return state;
    }

    /**
     * An unknown name resolves to the Unknown state, so the result is the moderator-only list
     * rather than an error.
     */
    public List<Role> getStateChangeNotificationRules(String state)
    {
        return getStateByName(state).getStateChangeNotificationRoles();
    }

    public State getStateByName(String stateName)
    {
        // Null becomes the empty string, so it misses and falls back instead of throwing. For
        // example, "REVIEW" lowercases to "review" and finds the Review state.
        State ret = states.get(StringUtils.defaultString(stateName).toLowerCase(Locale.US));
        if (ret == null)
        {
            // The Throwable is logged only to record the caller's stack trace.
            Logs.APP_LOG.warn("Crucible State (" + stateName + ") not defined, returning \"Unknown\" state", new Throwable());
            ret = unknown;
        }
        return ret;
    }

    /**
     * Get the first State defined in the system
     * The returned object will not be null.
     *
     * @return the first State defined in the system
     */
    public State getFirstState()
    {
        // The map is filled in the constructor, so next() always has an element.
        return states.values().iterator().next();

    }

    /**
     * Returns a copy in insertion order, so callers can change the list without touching the
     * registry.
     */
    public List<State> getStates() {
        return new LinkedList<State>(states.values());
    }

    /**
     * Linear scan over the registered states; returns null only if no state of that type was
     * added.
     */
    private State getStateByType(States stateType)
    {
        for (State state : states.values())
        {
            if (state.getStateType() == stateType) return state;
        }
        return null;
    }

    public State getDraftState()
    {
        return getStateByType(States.DRAFT_STATE);
    }

    public State getApprovalState()
    {
        return getStateByType(States.APPROVAL_STATE);
    }

    public State getReviewState()
    {
        return getStateByType(States.REVIEW_STATE);
    }

    public State getSummarizeState()
    {
        return getStateByType(States.SUMMARIZE_STATE);
    }

    public State getClosedState()
    {
        return getStateByType(States.CLOSED_STATE);
    }

    public State getRejectedState() {
        return getStateByType(States.REJECTED_STATE);
    }

    public State getDeadState()
    {
        return getStateByType(States.DEAD_STATE);
    }

    public State getUnknownState()
    {
        return getStateByType(States.NONE_STATE);
    }

    public State getSnippetOpenState()
    {
        return getStateByType(States.OPEN_SNIPPET_STATE);
    }

    /**
     * Get a String array containing names of all draft phase states
     */
    public String[] getDraftStateNames()
    {
        // metaGroups.get would be null for a phase with no states; DRAFT, OPEN and CLOSED each get
        // at least one entry in setupStates.
        Set<String> set = metaGroups.get(MetaState.DRAFT);
        return set.toArray(new String[set.size()]);
    }

    /**
     * Get a String array containing names of all open review phase states
     */
    public String[] getOpenStateNames()
    {
        // Gives Review, Summarize and Open Snippet, in the order they were added.
        Set<String> set = metaGroups.get(MetaState.OPEN);
        return set.toArray(new String[set.size()]);
    }

    /**
     * Get a String array containing names of all closed review phase states
     */
    public String[] getClosedStateNames()
    {
        // Gives Closed and Closed Snippet.
        Set<String> set = metaGroups.get(MetaState.CLOSED);
        return set.toArray(new String[set.size()]);

    }

    /**
     * Fills the array in the set's iteration order, resolving each stored name through the
     * case-insensitive lookup.
     */
    private State[] getStatesForNames(Set<String> set)
    {
        State[] states = new State[set.size()];
        int i = 0;
        for (String s: set)
        {
            states[i++] = getStateByName(s);
        }
        return states;
    }

    public State[] getDraftStates()
    {
        Set<String> set = metaGroups.get(MetaState.DRAFT);
        return getStatesForNames(set);
    }

    public State[] getOpenStates()
    {
        Set<String> set = metaGroups.get(MetaState.OPEN);
        return getStatesForNames(set);
    }

    /**
     * Leaves out Dead and both snippet states but keeps Rejected and Unknown, even though Rejected
     * sits in the TRASH phase.
     */
    public String[] getNotDeadStateNames()
    {
        return new String[]{
                getDraftState().getName(),
                getApprovalState().getName(),
                getReviewState().getName(),
                getSummarizeState().getName(),
                getClosedState().getName(),
                getRejectedState().getName(),
                getUnknownState().getName(),
        };
    }

    /**
     * Unlike getStateByName, a null name throws NullPointerException here, and a miss gives false
     * rather than Unknown; "unknown" itself counts as a state name.
     */
    public boolean isStateName(String name) {
        return states.keySet().contains(name.toLowerCase(Locale.US));
    }


}
