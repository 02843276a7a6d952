/*
 * Models a select element: an ordered, repeatable list of option children plus two optional
 * boolean attributes, multiple and combo. Every accessor locks monitor(), calls check_orphaned,
 * and then works on the store by qualified name. Indexed option methods address the i-th option
 * child in document order, so inserting or removing one shifts the indexes of the options after
 * it. The boolean getters fall back to the schema default and then to false, while the isSet
 * methods report only whether the attribute is present in the document.
 */
package com.evbevex.crucible.metrics1.impl;

import com.evbevex.crucible.metrics1.Option;
import com.evbevex.crucible.metrics1.Select;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML select element.
 *
 * This is a complex type.
 */
public class SelectImpl extends XmlComplexContentImpl implements Select {
    private static final long serialVersionUID = 1L;

    public SelectImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Option children are namespace-qualified, while multiple and combo are unqualified
     * attributes.
     */
    private static final QName OPTION$0 =
            new QName("http://www.evbevex.com/crucible/metrics-1", "option");
    private static final QName MULTIPLE$2 =
            new QName("", "multiple");
    private static final QName COMBO$4 =
            new QName("", "combo");

    /**
     * Collects every option child in document order into a new array on each call. The elements
     * are the option objects from the document, so editing an element changes the document, but
     * replacing entries in the array does not.
     */
    public Option[] getOptionArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(OPTION$0, targetList);
            Option[] result = new Option[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Throws IndexOutOfBoundsException when there is no i-th option; for example, with three
     * options the valid indexes are 0 to 2, so i = 3 throws.
     */
    public Option getOptionArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            Option target = null;
            target = (Option)get_store().find_element_user(OPTION$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfOptionArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(OPTION$0);
        }
    }

    /**
     * Makes the option list match the given array, so afterwards sizeOfOptionArray equals
     * optionArray.length.
     */
    public void setOptionArray(Option[] optionArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(optionArray, OPTION$0);
        }
    }

    /**
     * Never grows the list: i must name an existing option, or IndexOutOfBoundsException is
     * thrown. The content of option is then written into that child.
     */
    public void setOptionArray(int i, Option option) {
        synchronized (monitor()) {
            check_orphaned();
            Option target = null;
            target = (Option)get_store().find_element_user(OPTION$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(option);
        }
    }

    /**
     * Inserts an empty option at position i and moves the old i-th option and all later ones up by
     * one; inserting at 0 into [a, b] gives [new, a, b].
     */
    public Option insertNewOption(int i) {
        synchronized (monitor()) {
            check_orphaned();
            Option target = null;
            target = (Option)get_store().insert_element_user(OPTION$0, i);
            return target;
        }
    }

    /**
     * Appends an empty option after the last one; the new option's index is the previous
     * sizeOfOptionArray.
     */
    public Option addNewOption() {
        synchronized (monitor()) {
            check_orphaned();
            Option target = null;
            target = (Option)get_store().add_element_user(OPTION$0);
            return target;
        }
    }

    /**
     * Later options move down one index, so removing index 0 from [a, b, c] leaves b at 0 and c at
     * 1.
     */
    public void removeOption(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(OPTION$0, i);
        }
    }

    /**
     * Checks the attribute in the document first, then the schema default, then returns false;
     * with no attribute and no default, multiple reads as false.
     */
    public boolean getMultiple() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MULTIPLE$2);
            if (target == null) {
                target = (SimpleValue)get_default_attribute_value(MULTIPLE$2);
            }
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * May return null when the attribute is absent and the schema gives no default.
     */
    public XmlBoolean xgetMultiple() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(MULTIPLE$2);
            if (target == null) {
                target = (XmlBoolean)get_default_attribute_value(MULTIPLE$2);
            }
            return target;
        }
    }

    /**
     * Returns true only when the attribute is in the document, not when the value comes from a
     * default.
     */
    public boolean isSetMultiple() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(MULTIPLE$2) != null;
        }
    }

    /**
     * Adds the attribute only when it is missing, so there is never a second copy.
     */
    public void setMultiple(boolean multiple) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MULTIPLE$2);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(MULTIPLE$2);
            }
            target.setBooleanValue(multiple);
        }
    }

    public void xsetMultiple(XmlBoolean multiple) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(MULTIPLE$2);
            if (target == null) {
                target = (XmlBoolean)get_store().add_attribute_user(MULTIPLE$2);
            }
            target.set(multiple);
        }
    }

    /**
     * After removal, getMultiple falls back to the default, or to false.
     */
    public void unsetMultiple() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(MULTIPLE$2);
        }
    }

    /**
     * Same order as getMultiple: the attribute in the document, then the schema default, then
     * false.
     */
    public boolean getCombo() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(COMBO$4);
            if (target == null) {
                target = (SimpleValue)get_default_attribute_value(COMBO$4);
            }
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Returns the default value object, or null, when combo is absent from the document.
     */
    public XmlBoolean xgetCombo() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(COMBO$4);
            if (target == null) {
                target = (XmlBoolean)get_default_attribute_value(COMBO$4);
            }
            return target;
        }
    }

    /**
     * Only an explicit combo attribute counts; a default does not.
     */
    public boolean isSetCombo() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(COMBO$4) != null;
        }
    }

    /**
     * Finds or adds the combo attribute, then writes the boolean into it.
     */
    public void setCombo(boolean combo) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(COMBO$4);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(COMBO$4);
            }
            target.setBooleanValue(combo);
        }
    }

    public void xsetCombo(XmlBoolean combo) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(COMBO$4);
            if (target == null) {
                target = (XmlBoolean)get_store().add_attribute_user(COMBO$4);
            }
            target.set(combo);
        }
    }

    /**
     * Afterwards getCombo reports the default, or false.
     */
    public void unsetCombo() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(COMBO$4);
        }
    }
}
