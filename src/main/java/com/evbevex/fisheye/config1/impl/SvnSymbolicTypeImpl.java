/*
 * Maps a complex type onto Java accessors over the XmlBeans store: it holds three repeating lists
 * of rule elements (trunk, branch and tag) plus an optional boolean auto-rules attribute. Each
 * list offers the same operations: a snapshot array, indexed get and set that throw
 * IndexOutOfBoundsException when no element sits at the index, a count, a bulk replace, insert or
 * append of a new empty rule, and removal by index. The rule objects handed out belong to the
 * document, so editing them changes this element. The auto-rules getter falls back to the schema
 * default and then to false. Every method locks the document monitor and checks that the object is
 * still attached before using the store.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.SvnSymbolicRuleType;
import com.evbevex.fisheye.config1.SvnSymbolicType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML SvnSymbolicType.
 *
 * This is a complex type.
 */
public class SvnSymbolicTypeImpl extends XmlComplexContentImpl implements SvnSymbolicType
{
    private static final long serialVersionUID = 1L;
    
    public SvnSymbolicTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The child elements are qualified with the config namespace, while the auto-rules attribute
     * below is unqualified, so an un-namespaced trunk element will not match this name.
     */
    private static final QName TRUNK$0 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "trunk");
    private static final QName BRANCH$2 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "branch");
    private static final QName TAG$4 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "tag");
    private static final QName AUTORULES$6 = 
        new QName("", "auto-rules");
    
    
    /**
     * Gets array of all "trunk" elements
     */
    public SvnSymbolicRuleType[] getTrunkArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The result is a snapshot array: adding or removing trunk elements later does not
            // change its length, though each entry is the rule object held in the document.
            List targetList = new ArrayList();
            get_store().find_all_element_users(TRUNK$0, targetList);
            SvnSymbolicRuleType[] result = new SvnSymbolicRuleType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "trunk" element
     */
    public SvnSymbolicRuleType getTrunkArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            // The index counts trunk elements only. With children trunk, branch, trunk, index 1
            // gives the second trunk and index 2 gives null.
            target = (SvnSymbolicRuleType)get_store().find_element_user(TRUNK$0, i);
            if (target == null)
            {
                // A null lookup covers a negative index or one at or past sizeOfTrunkArray(),
                // turning a missing element into an exception rather than a null result.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "trunk" element
     */
    public int sizeOfTrunkArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only trunk elements; branch and tag children are not included.
            return get_store().count_elements(TRUNK$0);
        }
    }
    
    /**
     * Sets array of all "trunk" element
     */
    public void setTrunkArray(SvnSymbolicRuleType[] trunk)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the trunk list match the given array in length and order, so an empty array
            // leaves no trunk elements.
            arraySetterHelper(trunk, TRUNK$0);
        }
    }
    
    /**
     * Sets ith "trunk" element
     */
    public void setTrunkArray(int i, SvnSymbolicRuleType trunk)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            target = (SvnSymbolicRuleType)get_store().find_element_user(TRUNK$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Writes the given rule's content into the element already at index i, so that element
            // keeps its place in the list.
            target.set(trunk);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "trunk" element
     */
    public SvnSymbolicRuleType insertNewTrunk(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            // Trunk elements that were at index i or later move up by one, and the returned rule
            // starts with no attributes set.
            target = (SvnSymbolicRuleType)get_store().insert_element_user(TRUNK$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "trunk" element
     */
    public SvnSymbolicRuleType addNewTrunk()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            // The new empty rule follows the last existing trunk element; fill its attributes
            // through the returned object.
            target = (SvnSymbolicRuleType)get_store().add_element_user(TRUNK$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "trunk" element
     */
    public void removeTrunk(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Trunk elements after index i move down by one, so removing several by ascending
            // index skips elements; remove from the highest index down.
            get_store().remove_element(TRUNK$0, i);
        }
    }
    
    /**
     * Gets array of all "branch" elements
     */
    public SvnSymbolicRuleType[] getBranchArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Same snapshot behaviour as getTrunkArray, over branch elements.
            get_store().find_all_element_users(BRANCH$2, targetList);
            SvnSymbolicRuleType[] result = new SvnSymbolicRuleType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "branch" element
     */
    public SvnSymbolicRuleType getBranchArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            target = (SvnSymbolicRuleType)get_store().find_element_user(BRANCH$2, i);
            // The index counts branch elements only, ignoring any trunk or tag siblings.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "branch" element
     */
    public int sizeOfBranchArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(BRANCH$2);
        }
    }
    
    /**
     * Sets array of all "branch" element
     */
    public void setBranchArray(SvnSymbolicRuleType[] branch)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole branch list with the array's contents in order.
            arraySetterHelper(branch, BRANCH$2);
        }
    }
    
    /**
     * Sets ith "branch" element
     */
    public void setBranchArray(int i, SvnSymbolicRuleType branch)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            target = (SvnSymbolicRuleType)get_store().find_element_user(BRANCH$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(branch);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "branch" element
     */
    public SvnSymbolicRuleType insertNewBranch(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            // Later branch elements shift up by one to make room at index i.
            target = (SvnSymbolicRuleType)get_store().insert_element_user(BRANCH$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "branch" element
     */
    public SvnSymbolicRuleType addNewBranch()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            target = (SvnSymbolicRuleType)get_store().add_element_user(BRANCH$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "branch" element
     */
    public void removeBranch(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later branch elements shift down by one after the removal.
            get_store().remove_element(BRANCH$2, i);
        }
    }
    
    /**
     * Gets array of all "tag" elements
     */
    public SvnSymbolicRuleType[] getTagArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Snapshot of the tag elements, with the same semantics as the trunk and branch
            // arrays.
            get_store().find_all_element_users(TAG$4, targetList);
            SvnSymbolicRuleType[] result = new SvnSymbolicRuleType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "tag" element
     */
    public SvnSymbolicRuleType getTagArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            // The index counts tag elements only; a missing element leads to the exception below.
            target = (SvnSymbolicRuleType)get_store().find_element_user(TAG$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "tag" element
     */
    public int sizeOfTagArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(TAG$4);
        }
    }
    
    /**
     * Sets array of all "tag" element
     */
    public void setTagArray(SvnSymbolicRuleType[] tag)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole tag list; the array's length becomes the new tag count.
            arraySetterHelper(tag, TAG$4);
        }
    }
    
    /**
     * Sets ith "tag" element
     */
    public void setTagArray(int i, SvnSymbolicRuleType tag)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            target = (SvnSymbolicRuleType)get_store().find_element_user(TAG$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(tag);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "tag" element
     */
    public SvnSymbolicRuleType insertNewTag(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            // Later tag elements shift up by one.
            target = (SvnSymbolicRuleType)get_store().insert_element_user(TAG$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "tag" element
     */
    public SvnSymbolicRuleType addNewTag()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SvnSymbolicRuleType target = null;
            target = (SvnSymbolicRuleType)get_store().add_element_user(TAG$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "tag" element
     */
    public void removeTag(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later tag elements shift down by one.
            get_store().remove_element(TAG$4, i);
        }
    }
    
    /**
     * Gets the "auto-rules" attribute
     */
    public boolean getAutoRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(AUTORULES$6);
            // Lookup order is explicit attribute, then schema default, then false below. With no
            // auto-rules attribute written, a schema default decides the result; with neither, the
            // result is false.
            if (target == null)
            {
                target = (SimpleValue)get_default_attribute_value(AUTORULES$6);
            }
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "auto-rules" attribute
     */
    public XmlBoolean xgetAutoRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(AUTORULES$6);
            if (target == null)
            {
                // Falls back to the schema default value; the result stays null when the schema
                // gives none.
                target = (XmlBoolean)get_default_attribute_value(AUTORULES$6);
            }
            return target;
        }
    }
    
    /**
     * True if has "auto-rules" attribute
     */
    public boolean isSetAutoRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Reports only an attribute that is actually present; a schema default does not count,
            // so this can be false while getAutoRules still returns a default value.
            return get_store().find_attribute_user(AUTORULES$6) != null;
        }
    }
    
    /**
     * Sets the "auto-rules" attribute
     */
    public void setAutoRules(boolean autoRules)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(AUTORULES$6);
            if (target == null)
            {
                // Creates the attribute on first write so that isSetAutoRules becomes true
                // afterwards.
                target = (SimpleValue)get_store().add_attribute_user(AUTORULES$6);
            }
            target.setBooleanValue(autoRules);
        }
    }
    
    /**
     * Sets (as xml) the "auto-rules" attribute
     */
    public void xsetAutoRules(XmlBoolean autoRules)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(AUTORULES$6);
            if (target == null)
            {
                // Same find-or-create step as setAutoRules, for an XmlBoolean argument.
                target = (XmlBoolean)get_store().add_attribute_user(AUTORULES$6);
            }
            target.set(autoRules);
        }
    }
    
    /**
     * Unsets the "auto-rules" attribute
     */
    public void unsetAutoRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getAutoRules goes back to the schema default, or to false if there is
            // none.
            get_store().remove_attribute(AUTORULES$6);
        }
    }
}
