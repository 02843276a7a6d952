/*
 * Holds one named permission scheme as five sets of principal associations, each granting an
 * action name to anonymous users, all users, a single user, a group or a review role. The add and
 * remove methods keep the in-memory sets and the current Hibernate session in step, saving or
 * deleting the association entity alongside each set change, so they need a current session. The
 * isAllowed checks answer per-principal queries against those sets, and calculateRequiresModerator
 * combines all five sets to find actions that only the moderator role can perform.
 */
package com.evbevex.crucible.model;

import com.atlassian.crucible.actions.admin.permschemes.ActionData;
import com.atlassian.fecru.user.GroupName;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.principalAssociations.AllUserPA;
import com.evbevex.crucible.model.principalAssociations.AnonymousPA;
import com.evbevex.crucible.model.principalAssociations.BasePrincipalAssociation;
import com.evbevex.crucible.model.principalAssociations.GroupPA;
import com.evbevex.crucible.model.principalAssociations.RolePA;
import com.evbevex.crucible.model.principalAssociations.UserPA;
import com.evbevex.fisheye.user.UserManager;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;

/**
 * Identity is the persisted id: equals and hashCode work only once an id has been assigned, while
 * ordering is by name.
 */
public class PermissionScheme implements Comparable<PermissionScheme>, Serializable {
    private Integer id;
    private String name;
    /**
     * Each association set starts empty; some add methods below also recreate their set if it has
     * become null.
     */
    private Set<AnonymousPA> anonymousPAs = new HashSet<AnonymousPA>();
    private Set<AllUserPA> allUsersPAs = new HashSet<AllUserPA>();
    private Set<UserPA> userPAs = new HashSet<UserPA>();
    private Set<GroupPA> groupPAs = new HashSet<GroupPA>();
    /**
     * The pid of each RolePA is a role name, matched against Role.getName() in isAllowedByRole and
     * against the moderator role's name in calculateRequiresModerator.
     */
    private Set<RolePA> reviewRolePAs = new HashSet<RolePA>();

    public PermissionScheme() {
    }

    public PermissionScheme(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<AnonymousPA> getAnonymousPAs() {
        return anonymousPAs;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void setAnonymousPAs(Set<AnonymousPA> anonymousPAs) {
        this.anonymousPAs = anonymousPAs;
    }

    /**
     * Builds a candidate association and saves it only when no equal one is already in the set, so
     * adding the same action twice saves once; returns true only when something was added.
     */
    public boolean addAnonAction(String actionName) {
        if (anonymousPAs == null) {
            anonymousPAs = new HashSet<AnonymousPA>();
        }
        AnonymousPA pa = new AnonymousPA(this, actionName);
        if (!anonymousPAs.contains(pa)) {
            HibernateUtil.currentSession().save(pa);
            anonymousPAs.add(pa);
            return true;
        }
        return false;
    }

    /**
     * Finds the association by action name rather than by equality, deletes it in the session and
     * drops it from the set; returns false when the set is null or holds no match.
     */
    public boolean removeAnonAction(String actionName) {
        if (anonymousPAs == null) {
            return false;
        }

        for (AnonymousPA pa : anonymousPAs) {
            if (actionName.equals(pa.getActionName())) {
                HibernateUtil.currentSession().delete(pa);
                // Returning right after the removal means the loop never advances its iterator
                // over the changed set.
                anonymousPAs.remove(pa);
                return true;
            }
        }
        return false;
    }

    public Set<AllUserPA> getAllUsersPAs() {
        return allUsersPAs;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void setAllUsersPAs(Set<AllUserPA> allUsersPAs) {
        this.allUsersPAs = allUsersPAs;
    }

    public boolean addAllUsersAction(String actionName) {
        if (allUsersPAs == null) {
            allUsersPAs = new HashSet<AllUserPA>();
        }
        AllUserPA pa = new AllUserPA(this, actionName);
        if (!allUsersPAs.contains(pa)) {
            HibernateUtil.currentSession().save(pa);
            allUsersPAs.add(pa);
            return true;
        }
        return false;
    }

    public boolean removeAllUsersAction(String actionName) {
        if (allUsersPAs == null) {
            return false;
        }

        for (AllUserPA pa : allUsersPAs) {
            if (actionName.equals(pa.getActionName())) {
                HibernateUtil.currentSession().delete(pa);
                // Returns the set's own removal result rather than a fixed true.
                return allUsersPAs.remove(pa);
            }
        }
        return false;
    }

    public Set<UserPA> getUserPAs() {
        return userPAs;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void setUserPAs(Set<UserPA> userPAs) {
        this.userPAs = userPAs;
    }

    /**
     * Removal is by equality, so the caller can pass a freshly built association that equals the
     * stored one; the set is changed first, and the session delete happens only if something was
     * removed. A null entity fails the precondition with a NullPointerException.
     */
    private static <E> boolean removeDetachedEntityFromSet(E entity, @Nullable Set<E> set) {
        Preconditions.checkNotNull(entity);
        if (set == null) {
            return false;
        }
        if (set.remove(entity)) {
            // the entity may be detached, so merge it into the current session before deleting it
            HibernateUtil.currentSession().delete(HibernateUtil.currentSession().merge(entity));
            return true;
        }
        return false;
    }

    /**
     * Saves the entity and adds it to the set only if no equal entity is present, returning
     * whether it did; a null entity or set fails the precondition.
     */
    private static <E> boolean addDetachedEntityToSet(E entity, Set<E> set) {
        Preconditions.checkNotNull(entity);
        Preconditions.checkNotNull(set);
        if (!set.contains(entity)) {
            HibernateUtil.currentSession().save(entity);
            set.add(entity);
            return true;
        }
        return false;
    }

    /**
     * Unlike the group and role variants, this one recreates a null set before adding.
     */
    public boolean addUserAction(String pid, String actionName) {
        if (userPAs == null) {
            userPAs = new HashSet<UserPA>();
        }
        return addDetachedEntityToSet(new UserPA(this, pid, actionName), userPAs);
    }

    /**
     * The UserPA built here is never saved; it only has to equal the stored association for the
     * removal to succeed.
     */
    public boolean removeUserAction(String pid, String actionName) {
        return removeDetachedEntityFromSet(new UserPA(this, pid, actionName), userPAs);
    }

    public void clearUserAction(String actionName) {
        clearAction(actionName, userPAs);
    }

    public Set<GroupPA> getGroupPAs() {
        return groupPAs;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void setGroupPAs(Set<GroupPA> groupPAs) {
        this.groupPAs = groupPAs;
    }

    /**
     * Requires groupPAs to be non-null, since the helper's precondition throws otherwise.
     */
    public boolean addGroupAction(GroupName group, String actionName) {
        return addDetachedEntityToSet(new GroupPA(this, group, actionName), groupPAs);
    }

    public boolean removeGroupAction(GroupName group, String actionName) {
        return removeDetachedEntityFromSet(new GroupPA(this, group, actionName), groupPAs);
    }

    public void clearGroupAction(String actionName) {
        clearAction(actionName, groupPAs);
    }

    public Set<RolePA> getReviewRolePAs() {
        return reviewRolePAs;
    }

    @SuppressWarnings({"UnusedDeclaration"})//used by Hibernate
    private void setReviewRolePAs(Set<RolePA> reviewRolePAs) {
        this.reviewRolePAs = reviewRolePAs;
    }

    public boolean addReviewRoleAction(String pid, String actionName) {
        return addDetachedEntityToSet(new RolePA(this, pid, actionName), reviewRolePAs);
    }

    public boolean removeReviewRoleAction(String pid, String actionName) {
        return removeDetachedEntityFromSet(new RolePA(this, pid, actionName), reviewRolePAs);
    }

    public void clearReviewRoleAction(String actionName) {
        clearAction(actionName, reviewRolePAs);
    }

    /**
     * Removes every association in the collection whose action name matches, whatever principal it
     * belongs to, deleting each through the session. Elements are cast to
     * BasePrincipalAssociation, so the raw collection must hold only those; a null collection is a
     * no-op.
     */
    private void clearAction(String actionName, Collection collection) {
        if (collection == null) {
            return;
        }
        // collect the matches first and remove them from the collection after iterating
        Set<BasePrincipalAssociation> removed = new HashSet<BasePrincipalAssociation>();
        for (Object pa : collection) {
            BasePrincipalAssociation bpa = (BasePrincipalAssociation) pa;
            if (actionName.equals(bpa.getActionName())) {
                // the entity may be detached, so merge it into the current session before deleting it
                Session session = HibernateUtil.currentSession();
                Object managedBpa = session.merge(pa);
                session.delete(managedBpa);
                removed.add(bpa);
            }
        }
        // Removing after the loop avoids changing the collection while it is being iterated, which
        // would throw ConcurrentModificationException.
        collection.removeAll(removed);
    }

    /**
     * An action that UserActionManager knows and marks as not allowing anonymous permission is
     * refused even if an AnonymousPA grants it; an action it does not know falls through to the
     * set check.
     */
    public boolean isAnonymousAllowed(String actionName) {
        UserActionManager.Action action = UserActionManager.getInstance().getAction(actionName);
        if (action != null && !action.allowsAnonymousPermission()) {
            return false;
        }
        for (AnonymousPA pa : anonymousPAs) {
            if (pa.getActionName().equals(actionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on action name alone, since an all-users grant names no principal.
     */
    public boolean isAllUserAllowed(String actionName) {
        for (AllUserPA pa : allUsersPAs) {
            if (pa.getActionName().equals(actionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a GroupPA for each group and tests set membership by equality, so the result is true
     * as soon as one group holds the grant; an empty group list gives false.
     */
    public boolean isAllowedByGroup(List<GroupName> groups, String actionName) {
        for (GroupName group : groups) {
            if (groupPAs.contains(new GroupPA(this, group, actionName))) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllowedByUser(String userName, String actionName) {
        for( UserPA pa : userPAs) {
            // The user name is normalized with UserManager.USERNAME_NORMALIZATION before
            // comparison, so a stored pid matches only if it equals the normalized form; the
            // normalization is recomputed for each association checked.
            if (pa.getActionName().equals(actionName) &&
                    pa.getPid().equals(UserManager.USERNAME_NORMALIZATION.apply(userName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks every role against every RolePA, returning true on the first role whose name equals
     * the pid of a grant for this action; an empty role list gives false.
     */
    public boolean isAllowedByRole(List<Role> roles, String actionName) {
        for (Role role : roles) {
            for (RolePA pa : reviewRolePAs) {
                if (pa.getActionName().equals(actionName) && pa.getPid().equals(role.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (id == null) return false; // not persisted yet, never equal
        if ((o == null) || !(o instanceof PermissionScheme)) return false;
        Integer oid = ((PermissionScheme) o).getId();
        return oid != null && id.equals(oid);
    }

    /**
     * Throws for an unsaved scheme, so a scheme needs an id before it is used as a HashSet element
     * or HashMap key.
     */
    public int hashCode() {
        if (id == null) {
            throw new IllegalStateException("Called hashCode with null id");
        }
        return id;
    }

    /**
     * Null names compare as empty strings, so a scheme without a name sorts before any scheme with
     * a non-empty name.
     */
    public int compareTo(PermissionScheme o) {
        return StringUtils.defaultString(getName()).compareTo(StringUtils.defaultString(o.getName()));
    }

    /**
     * Passing null makes the calculation stop at the first moderator-only action instead of
     * collecting them all.
     */
    public boolean getRequiresModerator() {
        return calculateRequiresModerator(null);
    }

    /**
     * Returns the display names of the moderator-only actions, or an empty list when there are
     * none.
     */
    public List<String> getModeratorPermissionConflicts() {
        List<String> conflicts = new ArrayList<String>();
        calculateRequiresModerator(conflicts);
        return conflicts;
    }

    public String toString() {
        return "PermissionScheme{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Starts from every action the UserActionManager knows, records the role names granted for
     * each, then drops any action that is also granted to all users, anonymous users, a user or a
     * group. An action that remains and whose sole role is the moderator counts as requiring a
     * moderator. Example: an action granted to the moderator role alone is reported, while one
     * granted to moderator and author, or to moderator and some group, is not. With a null list
     * the method returns on the first hit; otherwise it gathers every hit in the action manager's
     * order.
     */
    private boolean calculateRequiresModerator(List<String> conflicts) {
        Map<String,ActionData> actionMap = new LinkedHashMap<String,ActionData>();
        for (UserActionManager.Action action : UserActionManager.getInstance().getActions()) {
            actionMap.put(action.getName(), new ActionData(action));
        }
        // Roles are recorded before the removals below, so an action granted to both a role and
        // another principal is still dropped.
        for (RolePA pa : getReviewRolePAs()) {
            ActionData ad = actionMap.get(pa.getActionName());
            ad.addRole(pa.getPid());
        }

        for (AllUserPA pa : getAllUsersPAs()) {
            actionMap.remove(pa.getActionName());
        }

        for (AnonymousPA pa : getAnonymousPAs()) {
            actionMap.remove(pa.getActionName());
        }

        for (UserPA pa : getUserPAs()) {
            actionMap.remove(pa.getActionName());
        }

        for (GroupPA pa : getGroupPAs()) {
            actionMap.remove(pa.getActionName());
        }

        // Actions granted to no role have an empty role set and are never reported.
        boolean requiresModerator = false;
        for (ActionData ad : actionMap.values()) {
            Set<String> roles = ad.getRoles();
            if (roles.size() == 1) {
                String role = roles.iterator().next();
                if (role.equals(ReviewManager.MODERATOR.getName())) {
                    if (conflicts != null) {
                        String conflict = UserActionManager.getInstance().getAction(ad.getName()).getDisplayName();
                        conflicts.add(conflict);
                        requiresModerator = true;
                    } else {
                        return true;
                    }
                }
            }
        }
        return requiresModerator;
    }
}
