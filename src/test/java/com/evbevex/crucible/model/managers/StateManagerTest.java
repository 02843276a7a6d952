/*
 * Checks the review workflow held by the shared StateManager: Draft is the first state and moves
 * to review on approve, review and the unknown state close, and names resolve to states, with
 * unknown or null names falling back to the unknown state.
 */
package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.State;
import com.evbevex.crucible.model.StateTransition;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StateManagerTest {
    /**
     * The singleton is shared by every test in the class rather than built per test.
     */
    private final StateManager states = StateManager.INSTANCE;

    @Test
    public void reviewStatesMoveByTheirActions() {
        State draft = states.getFirstState();
        assertEquals("Draft", draft.getName());
        StateTransition approve = draft.getTransition(UserActionManager.ACTION_APPROVE);
        assertEquals(states.getReviewState(), approve.getTo());
        // transitions with a higher order come first
        assertEquals(UserActionManager.ACTION_APPROVE, draft.getTransitions().get(0).getActionName());
        assertNull(draft.getTransition(UserActionManager.ACTION_CLOSE));
        assertEquals(states.getClosedState(), states.getReviewState().getTransition(UserActionManager.ACTION_CLOSE).getTo());
        assertTrue(states.getStateByName("REVIEW").isReviewState());
        // The list comparison is order-sensitive, so closing must notify the author before the
        // reviewer.
        assertEquals(Arrays.asList(ReviewManager.AUTHOR, ReviewManager.REVIEWER), states.getStateChangeNotificationRules("Closed"));
    }

    @Test
    public void aReviewNeedingFixingIsDeletedOrClosedAsItsActionsSay() {
        State unknown = states.getUnknownState();
        // From the unknown state, abandon leads to the dead state and close to the closed state.
        assertEquals(states.getDeadState(), unknown.getTransition(UserActionManager.ACTION_ABANDON).getTo());
        assertEquals(states.getClosedState(), unknown.getTransition(UserActionManager.ACTION_CLOSE).getTo());
    }

    @Test
    public void unknownStateNamesFallBackToTheUnknownState() {
        assertEquals(states.getUnknownState(), states.getStateByName("no such state"));
        // A null name gets the same fallback as an unmatched one instead of an exception.
        assertEquals(states.getUnknownState(), states.getStateByName(null));
        // isStateName is false for a name that getStateByName maps to the unknown state, so
        // callers can tell a real match from the fallback.
        assertFalse(states.isStateName("no such state"));
        assertTrue(states.getDeadState().isTrashMetaState());
        assertTrue(states.getDeadState().isDeletable());
    }
}
