/*
 * Exposes an XML complex element holding two separate repeating child lists, repository and
 * crucible-project, both qualified by the config namespace, through typed array and per-index
 * accessors. Each accessor locks monitor(), calls check_orphaned() and then works on the store
 * from get_store(), which holds all of the state. Indices count only the children that share one
 * element name, so the positions in one list are independent of the other list. The indexed get
 * and set throw IndexOutOfBoundsException for a position that has no child, and insert and remove
 * shift the later positions of that list.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.JiraCrucibleMappingType;
import com.evbevex.fisheye.config1.JiraProjectMappingType;
import com.evbevex.fisheye.config1.JiraRepositoryMappingType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML jira-project-mapping(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class JiraProjectMappingTypeImpl extends XmlComplexContentImpl implements JiraProjectMappingType {

    private static final long serialVersionUID = 1L;

    public JiraProjectMappingTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both names carry the config namespace, so only children qualified by it are found by these
     * accessors.
     */
    private static final QName REPOSITORY = new QName("http://www.evbevex.com/fisheye/config-1", "repository");
    private static final QName CRUCIBLE_PROJECT = new QName("http://www.evbevex.com/fisheye/config-1", "crucible-project");

    @Override
    public JiraRepositoryMappingType[] getRepositoryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(REPOSITORY, targetList);
            // An array sized exactly to the list is filled and returned by toArray, which keeps
            // the cast valid; with no repository children the result is an empty array.
            JiraRepositoryMappingType[] result = new JiraRepositoryMappingType[targetList.size()];
            return (JiraRepositoryMappingType[]) targetList.toArray(result);
        }
    }

    @Override
    public JiraRepositoryMappingType getRepositoryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JiraRepositoryMappingType target = null;
            target = (JiraRepositoryMappingType) get_store().find_element_user(REPOSITORY, i);
            // Null from the store means i is outside the repository children, for example i = 3
            // when there are three, and is reported as IndexOutOfBoundsException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfRepositoryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(REPOSITORY);
        }
    }

    @Override
    public void setRepositoryArray(JiraRepositoryMappingType[] repositoryArray) {
        synchronized (monitor()) {
            check_orphaned();
            // The inherited helper rewrites the repository children to match the given array in
            // one step.
            arraySetterHelper(repositoryArray, REPOSITORY);
        }
    }

    @Override
    public void setRepositoryArray(int i, JiraRepositoryMappingType repository) {
        synchronized (monitor()) {
            check_orphaned();
            JiraRepositoryMappingType target = null;
            target = (JiraRepositoryMappingType) get_store().find_element_user(REPOSITORY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // The existing child takes on the given value, so the count of repository children
            // does not change.
            target.set(repository);
        }
    }

    @Override
    public JiraRepositoryMappingType insertNewRepository(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JiraRepositoryMappingType target = null;
            // With repositories at 0 and 1, inserting at 0 puts the new one first and shifts the
            // others to 1 and 2.
            target = (JiraRepositoryMappingType) get_store().insert_element_user(REPOSITORY, i);
            return target;
        }
    }

    @Override
    public JiraRepositoryMappingType addNewRepository() {
        synchronized (monitor()) {
            check_orphaned();
            JiraRepositoryMappingType target = null;
            // The new repository child is appended, so it ends up at index sizeOfRepositoryArray()
            // - 1.
            target = (JiraRepositoryMappingType) get_store().add_element_user(REPOSITORY);
            return target;
        }
    }

    @Override
    public void removeRepository(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Repository children after i move down one position; crucible-project indices are
            // unaffected.
            get_store().remove_element(REPOSITORY, i);
        }
    }

    @Override
    public JiraCrucibleMappingType[] getCrucibleProjectArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(CRUCIBLE_PROJECT, targetList);
            // Same pattern as the repository list, but it collects only the crucible-project
            // children.
            JiraCrucibleMappingType[] result = new JiraCrucibleMappingType[targetList.size()];
            return (JiraCrucibleMappingType[]) targetList.toArray(result);
        }
    }

    @Override
    public JiraCrucibleMappingType getCrucibleProjectArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JiraCrucibleMappingType target = null;
            target = (JiraCrucibleMappingType) get_store().find_element_user(CRUCIBLE_PROJECT, i);
            // A missing crucible-project child at i is reported as IndexOutOfBoundsException
            // rather than returned as null.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfCrucibleProjectArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(CRUCIBLE_PROJECT);
        }
    }

    @Override
    public void setCrucibleProjectArray(JiraCrucibleMappingType[] crucibleProjectArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(crucibleProjectArray, CRUCIBLE_PROJECT);
        }
    }

    @Override
    public void setCrucibleProjectArray(int i, JiraCrucibleMappingType crucibleProject) {
        synchronized (monitor()) {
            check_orphaned();
            JiraCrucibleMappingType target = null;
            target = (JiraCrucibleMappingType) get_store().find_element_user(CRUCIBLE_PROJECT, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // The existing element keeps its place and takes on crucibleProject's value.
            target.set(crucibleProject);
        }
    }

    @Override
    public JiraCrucibleMappingType insertNewCrucibleProject(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JiraCrucibleMappingType target = null;
            // Insertion shifts the crucible-project children at i and above up by one.
            target = (JiraCrucibleMappingType) get_store().insert_element_user(CRUCIBLE_PROJECT, i);
            return target;
        }
    }

    @Override
    public JiraCrucibleMappingType addNewCrucibleProject() {
        synchronized (monitor()) {
            check_orphaned();
            JiraCrucibleMappingType target = null;
            // Appends a new crucible-project child after the existing ones.
            target = (JiraCrucibleMappingType) get_store().add_element_user(CRUCIBLE_PROJECT);
            return target;
        }
    }

    @Override
    public void removeCrucibleProject(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(CRUCIBLE_PROJECT, i);
        }
    }
}
