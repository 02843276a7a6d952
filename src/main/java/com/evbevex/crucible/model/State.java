/*
 * Holds one review state: its names, its type and meta state from StateManager, and three lists
 * filled after construction (outgoing transitions, entry scripts and roles to notify on a change).
 * Each added transition leaves the list sorted by StateTransition's ordering, so both
 * getTransitions and getTransition see the highest order first. The getters hand out read-only
 * views of the lists, and the is-methods answer from the fixed type and meta state.
 */
package com.evbevex.crucible.model;

import com.evbevex.crucible.model.managers.StateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A state of a review's life, with the transitions out of it. The states are made once by
 * {@link StateManager}; reviews store a state by its name.
 */
public class State {
    private final String name;
    private final String verbage;
    private final StateManager.States stateType;
    private final StateManager.MetaState metaState;
    private final List<StateTransition> transitions = new ArrayList<StateTransition>();
    private final List<String> entryScripts = new ArrayList<String>();
    private final List<Role> stateChangeNotificationRoles = new ArrayList<Role>();

    public State(String name, String verbage, StateManager.States stateType, StateManager.MetaState metaState) {
        this.name = name;
        this.verbage = verbage;
        this.stateType = stateType;
        this.metaState = metaState;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the name shown to users, e.g. "Under Review"
     */
    public String getVerbage() {
        return verbage;
    }

    public StateManager.States getStateType() {
        return stateType;
    }

    public StateManager.MetaState getMetaState() {
        return metaState;
    }

    /**
     * Uses order 0, so such a transition sorts after any with a positive order and before any with
     * a negative one, and among order 0 by name.
     */
    public void addTransition(State to, String actionName, String name) {
        addTransition(to, actionName, name, 0);
    }

    /**
     * The whole list is re-sorted on every add. For example, adding "b" at order 0, then "a" at 0,
     * then "z" at 2 leaves the list as z, a, b.
     */
    public void addTransition(State to, String actionName, String name, int order) {
        transitions.add(new StateTransition(this, to, actionName, name, order));
        Collections.sort(transitions);
    }

    public List<StateTransition> getTransitions() {
        // This is a read-only view, not a copy, so later addTransition calls show through it.
        return Collections.unmodifiableList(transitions);
    }

    /**
     * @return the transition out of this state done by the action, or null
     */
    public StateTransition getTransition(String actionName) {
        // Returns the first match in sorted order. If two transitions share an action name, the
        // one with the higher order, or on equal order the lower name, wins.
        for (StateTransition t : transitions) {
            if (t.getActionName().equals(actionName)) {
                return t;
            }
        }
        return null;
    }

    public void addEntryScript(String script) {
        entryScripts.add(script);
    }

    public List<String> getEntryScripts() {
        return Collections.unmodifiableList(entryScripts);
    }

    public void addStateChangeNotifactionRole(Role role) {
        stateChangeNotificationRoles.add(role);
    }

    public List<Role> getStateChangeNotificationRoles() {
        return Collections.unmodifiableList(stateChangeNotificationRoles);
    }

    public boolean isDeletable() {
        // Whether a state can be deleted comes from its state type alone, so every state of one
        // type answers alike.
        return stateType.isDeletable();
    }

    public boolean isDraftMetaState() {
        return metaState == StateManager.MetaState.DRAFT;
    }

    public boolean isOpenMetaState() {
        return metaState == StateManager.MetaState.OPEN;
    }

    public boolean isClosedMetaState() {
        return metaState == StateManager.MetaState.CLOSED;
    }

    public boolean isTrashMetaState() {
        return metaState == StateManager.MetaState.TRASH;
    }

    public boolean isReviewState() {
        return stateType == StateManager.States.REVIEW_STATE;
    }

    public boolean isClosedState() {
        return stateType == StateManager.States.CLOSED_STATE;
    }

    public String toString() {
        return name;
    }
}
