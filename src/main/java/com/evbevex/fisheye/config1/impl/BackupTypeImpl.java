/*
 * Binds the backup section of an XML configuration document to Java objects. Each instance reads
 * and writes through the XMLBeans store behind it and keeps no values in fields of its own.
 * BackupTypeImpl holds an optional schedule element. ScheduleImpl maps the path, prefix,
 * date-pattern, frequency, time and items child elements plus an enabled attribute, ItemsImpl
 * manages a repeating list of item elements, and ItemImpl carries a single name attribute. Every
 * accessor locks the store's monitor, checks that the object is still attached, then finds, adds
 * or removes nodes by qualified name, so data lives only in the document tree. Child elements are
 * named in the config-1 namespace, while attributes use the empty namespace.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.BackupFrequencyType;
import com.evbevex.fisheye.config1.BackupItemType;
import com.evbevex.fisheye.config1.BackupTimeType;
import com.evbevex.fisheye.config1.BackupType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML backupType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class BackupTypeImpl extends XmlComplexContentImpl implements BackupType
{
    private static final long serialVersionUID = 1L;

    /**
     * Hands the schema type describing this element to the superclass; all typed child creation
     * below depends on that binding.
     */
    public BackupTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Qualified name used for every lookup of the schedule child; it must match the schema's
     * namespace and local name exactly, or find calls come back null and setters create a child
     * under the wrong name.
     */
    private static final QName SCHEDULE$0 =
        new QName("http://www.evbevex.com/fisheye/config-1", "schedule");

    /**
     * Gets the "schedule" element
     */
    public BackupType.Schedule getSchedule()
    {
        // Locks on the store's monitor, so concurrent reads and edits made through different
        // objects of the same document do not interleave.
        synchronized (monitor())
        {
            // Stops before the store is touched if this object has been detached from its
            // document.
            check_orphaned();
            BackupType.Schedule target = null;
            // Index 0 selects the first schedule child; the store answers null when there is none.
            target = (BackupType.Schedule)get_store().find_element_user(SCHEDULE$0, 0);
            if (target == null)
            {
                // A missing schedule is reported as null rather than created, so reading never
                // changes the document.
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "schedule" element
     */
    public void setSchedule(BackupType.Schedule schedule)
    {
        synchronized (monitor())
        {
            check_orphaned();
            BackupType.Schedule target = null;
            // Reuses the first existing schedule, so repeated calls overwrite one element instead
            // of appending more.
            target = (BackupType.Schedule)get_store().find_element_user(SCHEDULE$0, 0);
            if (target == null)
            {
                target = (BackupType.Schedule)get_store().add_element_user(SCHEDULE$0);
            }
            // XmlObject.set copies the argument's content into the stored element; the argument
            // object itself is not linked into the tree.
            target.set(schedule);
        }
    }

    /**
     * Appends and returns a new empty "schedule" element
     */
    public BackupType.Schedule addNewSchedule()
    {
        synchronized (monitor())
        {
            check_orphaned();
            BackupType.Schedule target = null;
            // Appends unconditionally, so calling this while a schedule exists leaves two schedule
            // children, whereas setSchedule reuses the first; the returned object is live, and
            // values set on it go straight into the document.
            target = (BackupType.Schedule)get_store().add_element_user(SCHEDULE$0);
            return target;
        }
    }
    /**
     * An XML schedule(@).
     *
     * This is a complex type.
     */
    public static class ScheduleImpl extends XmlComplexContentImpl implements BackupType.Schedule
    {
        private static final long serialVersionUID = 1L;

        public ScheduleImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Names of the schedule's child elements in the config-1 namespace, each used by one group
         * of accessors below.
         */
        private static final QName PATH$0 =
            new QName("http://www.evbevex.com/fisheye/config-1", "path");
        private static final QName PREFIX$2 =
            new QName("http://www.evbevex.com/fisheye/config-1", "prefix");
        private static final QName DATEPATTERN$4 =
            new QName("http://www.evbevex.com/fisheye/config-1", "date-pattern");
        private static final QName FREQUENCY$6 =
            new QName("http://www.evbevex.com/fisheye/config-1", "frequency");
        private static final QName TIME$8 =
            new QName("http://www.evbevex.com/fisheye/config-1", "time");
        private static final QName ITEMS$10 =
            new QName("http://www.evbevex.com/fisheye/config-1", "items");
        /**
         * Unlike the element names above, enabled is an attribute in the empty namespace, so it is
         * matched without any namespace.
         */
        private static final QName ENABLED$12 =
            new QName("", "enabled");

        /**
         * Gets the "path" element
         */
        public String getPath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reads only the first path child; getStringValue turns its text content into a
                // Java String.
                target = (SimpleValue)get_store().find_element_user(PATH$0, 0);
                if (target == null)
                {
                    // An absent path reads as null, which lets callers tell a missing element
                    // apart from one that holds text.
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "path" element
         */
        public XmlString xgetPath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the live XmlString node, or null when absent, for callers that need the
                // typed value rather than converted text.
                target = (XmlString)get_store().find_element_user(PATH$0, 0);
                return target;
            }
        }

        /**
         * True if has "path" element
         */
        public boolean isSetPath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts path children, so any count above zero reports true, including a document
                // that holds more than one.
                return get_store().count_elements(PATH$0) != 0;
            }
        }

        /**
         * Sets the "path" element
         */
        public void setPath(String path)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Looks for an existing path first; only when none is found does the next step add
                // one, keeping at most one element created by this setter.
                target = (SimpleValue)get_store().find_element_user(PATH$0, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(PATH$0);
                }
                // Replaces the node's text: after setPath with "a" and then "b" the document holds
                // one path element with text b.
                target.setStringValue(path);
            }
        }

        /**
         * Sets (as xml) the "path" element
         */
        public void xsetPath(XmlString path)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(PATH$0, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(PATH$0);
                }
                // Copies the content of the given XmlString into the stored node instead of
                // inserting the argument.
                target.set(path);
            }
        }

        /**
         * Unsets the "path" element
         */
        public void unsetPath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first path element; any further path children stay in place.
                get_store().remove_element(PATH$0, 0);
            }
        }

        /**
         * Gets the "prefix" element
         */
        public String getPrefix()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same first-child lookup as path; an absent prefix reads as null.
                target = (SimpleValue)get_store().find_element_user(PREFIX$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "prefix" element
         */
        public XmlString xgetPrefix()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(PREFIX$2, 0);
                return target;
            }
        }

        /**
         * True if has "prefix" element
         */
        public boolean isSetPrefix()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True once at least one prefix child exists.
                return get_store().count_elements(PREFIX$2) != 0;
            }
        }

        /**
         * Sets the "prefix" element
         */
        public void setPrefix(String prefix)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-then-create keeps repeated calls writing into the same prefix element.
                target = (SimpleValue)get_store().find_element_user(PREFIX$2, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(PREFIX$2);
                }
                target.setStringValue(prefix);
            }
        }

        /**
         * Sets (as xml) the "prefix" element
         */
        public void xsetPrefix(XmlString prefix)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(PREFIX$2, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(PREFIX$2);
                }
                target.set(prefix);
            }
        }

        /**
         * Unsets the "prefix" element
         */
        public void unsetPrefix()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first prefix child, after which getPrefix answers null if no other
                // prefix remains.
                get_store().remove_element(PREFIX$2, 0);
            }
        }

        /**
         * Gets the "date-pattern" element
         */
        public String getDatePattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reads the text of the first date-pattern child; this class keeps it as a plain
                // string and does not parse it.
                target = (SimpleValue)get_store().find_element_user(DATEPATTERN$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "date-pattern" element
         */
        public XmlString xgetDatePattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed node access for date-pattern, null when absent.
                target = (XmlString)get_store().find_element_user(DATEPATTERN$4, 0);
                return target;
            }
        }

        /**
         * True if has "date-pattern" element
         */
        public boolean isSetDatePattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(DATEPATTERN$4) != 0;
            }
        }

        /**
         * Sets the "date-pattern" element
         */
        public void setDatePattern(String datePattern)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the first date-pattern element so the value is replaced rather than
                // duplicated.
                target = (SimpleValue)get_store().find_element_user(DATEPATTERN$4, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(DATEPATTERN$4);
                }
                target.setStringValue(datePattern);
            }
        }

        /**
         * Sets (as xml) the "date-pattern" element
         */
        public void xsetDatePattern(XmlString datePattern)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(DATEPATTERN$4, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(DATEPATTERN$4);
                }
                target.set(datePattern);
            }
        }

        /**
         * Unsets the "date-pattern" element
         */
        public void unsetDatePattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Deletes the first date-pattern child.
                get_store().remove_element(DATEPATTERN$4, 0);
            }
        }

        /**
         * Gets the "frequency" element
         */
        public com.evbevex.fisheye.config1.BackupFrequencyType.Enum getFrequency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Finds the first frequency child; its text is mapped to an enumeration constant
                // below.
                target = (SimpleValue)get_store().find_element_user(FREQUENCY$6, 0);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue resolves the element text against the schema enumeration, and the
                // cast assumes the stored value's schema type is BackupFrequencyType.
                return (com.evbevex.fisheye.config1.BackupFrequencyType.Enum)target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "frequency" element
         */
        public BackupFrequencyType xgetFrequency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                BackupFrequencyType target = null;
                // Returns the node typed as BackupFrequencyType, or null when frequency is absent.
                target = (BackupFrequencyType)get_store().find_element_user(FREQUENCY$6, 0);
                return target;
            }
        }

        /**
         * True if has "frequency" element
         */
        public boolean isSetFrequency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one frequency child is present.
                return get_store().count_elements(FREQUENCY$6) != 0;
            }
        }

        /**
         * Sets the "frequency" element
         */
        public void setFrequency(com.evbevex.fisheye.config1.BackupFrequencyType.Enum frequency)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(FREQUENCY$6, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(FREQUENCY$6);
                }
                // setEnumValue writes the constant's string form as the element text.
                target.setEnumValue(frequency);
            }
        }

        /**
         * Sets (as xml) the "frequency" element
         */
        public void xsetFrequency(BackupFrequencyType frequency)
        {
            synchronized (monitor())
            {
                check_orphaned();
                BackupFrequencyType target = null;
                target = (BackupFrequencyType)get_store().find_element_user(FREQUENCY$6, 0);
                if (target == null)
                {
                    target = (BackupFrequencyType)get_store().add_element_user(FREQUENCY$6);
                }
                // Copies the given typed value into the existing or newly added frequency node.
                target.set(frequency);
            }
        }

        /**
         * Unsets the "frequency" element
         */
        public void unsetFrequency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first frequency child.
                get_store().remove_element(FREQUENCY$6, 0);
            }
        }

        /**
         * Gets the "time" element
         */
        public String getTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Returns the time element's raw text; no conversion to a time value happens here.
                target = (SimpleValue)get_store().find_element_user(TIME$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "time" element
         */
        public BackupTimeType xgetTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                BackupTimeType target = null;
                // The stored node is exposed as BackupTimeType, while getTime above gives only its
                // text.
                target = (BackupTimeType)get_store().find_element_user(TIME$8, 0);
                return target;
            }
        }

        /**
         * Sets the "time" element
         */
        public void setTime(String time)
        {
            // Time has no isSet or unset accessors in this class, so once written it can be
            // changed here but not removed.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TIME$8, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(TIME$8);
                }
                target.setStringValue(time);
            }
        }

        /**
         * Sets (as xml) the "time" element
         */
        public void xsetTime(BackupTimeType time)
        {
            synchronized (monitor())
            {
                check_orphaned();
                BackupTimeType target = null;
                target = (BackupTimeType)get_store().find_element_user(TIME$8, 0);
                if (target == null)
                {
                    target = (BackupTimeType)get_store().add_element_user(TIME$8);
                }
                // Copies the typed time value into the first time element, creating it when
                // absent.
                target.set(time);
            }
        }

        /**
         * Gets the "items" element
         */
        public BackupType.Schedule.Items getItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                BackupType.Schedule.Items target = null;
                // Returns the live items container, or null when the schedule has none.
                target = (BackupType.Schedule.Items)get_store().find_element_user(ITEMS$10, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "items" element
         */
        public boolean isSetItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one items child exists.
                return get_store().count_elements(ITEMS$10) != 0;
            }
        }

        /**
         * Sets the "items" element
         */
        public void setItems(BackupType.Schedule.Items items)
        {
            synchronized (monitor())
            {
                check_orphaned();
                BackupType.Schedule.Items target = null;
                // Reuses the first items element, so setItems replaces that container's content
                // instead of adding another.
                target = (BackupType.Schedule.Items)get_store().find_element_user(ITEMS$10, 0);
                if (target == null)
                {
                    target = (BackupType.Schedule.Items)get_store().add_element_user(ITEMS$10);
                }
                target.set(items);
            }
        }

        /**
         * Appends and returns a new empty "items" element
         */
        public BackupType.Schedule.Items addNewItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                BackupType.Schedule.Items target = null;
                // Always appends, so a second call leaves two items children; getItems and
                // unsetItems only ever address the first.
                target = (BackupType.Schedule.Items)get_store().add_element_user(ITEMS$10);
                return target;
            }
        }

        /**
         * Unsets the "items" element
         */
        public void unsetItems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first items child together with every item inside it.
                get_store().remove_element(ITEMS$10, 0);
            }
        }

        /**
         * Gets the "enabled" attribute
         */
        public boolean getEnabled()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The enabled value lives on the schedule element itself as an attribute, not as a
                // child element.
                target = (SimpleValue)get_store().find_attribute_user(ENABLED$12);
                if (target == null)
                {
                    // An absent enabled attribute reads as false; no schema default is consulted,
                    // unlike getUseCaptcha in the built-in config type.
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "enabled" attribute
         */
        public XmlBoolean xgetEnabled()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                // May return null when the attribute has not been written.
                target = (XmlBoolean)get_store().find_attribute_user(ENABLED$12);
                return target;
            }
        }

        /**
         * Sets the "enabled" attribute
         */
        public void setEnabled(boolean enabled)
        {
            // This class offers no unset for enabled, so once added the attribute stays on the
            // element and can only be flipped between true and false.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ENABLED$12);
                if (target == null)
                {
                    // add_attribute_user creates the attribute the first time a value is set.
                    target = (SimpleValue)get_store().add_attribute_user(ENABLED$12);
                }
                target.setBooleanValue(enabled);
            }
        }

        /**
         * Sets (as xml) the "enabled" attribute
         */
        public void xsetEnabled(XmlBoolean enabled)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ENABLED$12);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(ENABLED$12);
                }
                target.set(enabled);
            }
        }
        /**
         * An XML items(@).
         *
         * This is a complex type.
         */
        public static class ItemsImpl extends XmlComplexContentImpl implements BackupType.Schedule.Items
        {
            private static final long serialVersionUID = 1L;

            public ItemsImpl(SchemaType sType)
            {
                super(sType);
            }

            /**
             * Name shared by every repeated item child inside an items element.
             */
            private static final QName ITEM$0 =
                new QName("http://www.evbevex.com/fisheye/config-1", "item");

            /**
             * Gets array of all "item" elements
             */
            public BackupType.Schedule.Items.Item[] getItemArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Collects every item child in document order into a fresh list, then into an
                    // array of exactly that size; the array is a snapshot, but each entry is a
                    // live node.
                    List targetList = new ArrayList();
                    get_store().find_all_element_users(ITEM$0, targetList);
                    BackupType.Schedule.Items.Item[] result = new BackupType.Schedule.Items.Item[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }

            /**
             * Gets ith "item" element
             */
            public BackupType.Schedule.Items.Item getItemArray(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    BackupType.Schedule.Items.Item target = null;
                    target = (BackupType.Schedule.Items.Item)get_store().find_element_user(ITEM$0, i);
                    if (target == null)
                    {
                        // A missing index is reported as IndexOutOfBoundsException instead of
                        // null: with three items at 0 to 2, asking for 3 throws.
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }

            /**
             * Returns number of "item" element
             */
            public int sizeOfItemArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Returns how many item children exist, which is also one past the highest
                    // valid index.
                    return get_store().count_elements(ITEM$0);
                }
            }

            /**
             * Sets array of all "item" element
             */
            public void setItemArray(BackupType.Schedule.Items.Item[] itemArray)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Delegates to the superclass array helper, which rewrites the item sequence
                    // from the given array while this lock is held.
                    arraySetterHelper(itemArray, ITEM$0);
                }
            }

            /**
             * Sets ith "item" element
             */
            public void setItemArray(int i, BackupType.Schedule.Items.Item item)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    BackupType.Schedule.Items.Item target = null;
                    target = (BackupType.Schedule.Items.Item)get_store().find_element_user(ITEM$0, i);
                    if (target == null)
                    {
                        // This setter only overwrites an existing item; to grow the list use
                        // addNewItem or insertNewItem.
                        throw new IndexOutOfBoundsException();
                    }
                    target.set(item);
                }
            }

            /**
             * Inserts and returns a new empty value (as xml) as the ith "item" element
             */
            public BackupType.Schedule.Items.Item insertNewItem(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    BackupType.Schedule.Items.Item target = null;
                    // Inserts at position i: with items at 0 to 2, insertNewItem(1) places the new
                    // item at 1, shifts the former 1 and 2 to 2 and 3, and sizeOfItemArray becomes
                    // 4.
                    target = (BackupType.Schedule.Items.Item)get_store().insert_element_user(ITEM$0, i);
                    return target;
                }
            }

            /**
             * Appends and returns a new empty value (as xml) as the last "item" element
             */
            public BackupType.Schedule.Items.Item addNewItem()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    BackupType.Schedule.Items.Item target = null;
                    // Adds the new item after all existing ones, so its index equals the previous
                    // size.
                    target = (BackupType.Schedule.Items.Item)get_store().add_element_user(ITEM$0);
                    return target;
                }
            }

            /**
             * Removes the ith "item" element
             */
            public void removeItem(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes the item at position i, and later items move down by one index.
                    get_store().remove_element(ITEM$0, i);
                }
            }
            /**
             * An XML item(@).
             *
             * This is a complex type.
             */
            public static class ItemImpl extends XmlComplexContentImpl implements BackupType.Schedule.Items.Item
            {
                private static final long serialVersionUID = 1L;

                public ItemImpl(SchemaType sType)
                {
                    super(sType);
                }

                /**
                 * Unqualified attribute that names which thing an item refers to, constrained by
                 * the BackupItemType enumeration.
                 */
                private static final QName NAME$0 =
                    new QName("", "name");

                /**
                 * Gets the "name" attribute
                 */
                public com.evbevex.fisheye.config1.BackupItemType.Enum getName()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        SimpleValue target = null;
                        // Looks the attribute up directly; an attribute occurs at most once, so no
                        // index is needed.
                        target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                        if (target == null)
                        {
                            return null;
                        }
                        // getEnumValue maps the attribute text to a BackupItemType constant; an
                        // absent attribute was already answered with null above.
                        return (com.evbevex.fisheye.config1.BackupItemType.Enum)target.getEnumValue();
                    }
                }

                /**
                 * Gets (as xml) the "name" attribute
                 */
                public BackupItemType xgetName()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        BackupItemType target = null;
                        target = (BackupItemType)get_store().find_attribute_user(NAME$0);
                        return target;
                    }
                }

                /**
                 * True if has "name" attribute
                 */
                public boolean isSetName()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        // Presence is tested by lookup rather than by counting, since an attribute
                        // cannot repeat.
                        return get_store().find_attribute_user(NAME$0) != null;
                    }
                }

                /**
                 * Sets the "name" attribute
                 */
                public void setName(com.evbevex.fisheye.config1.BackupItemType.Enum name)
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        SimpleValue target = null;
                        target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                        if (target == null)
                        {
                            target = (SimpleValue)get_store().add_attribute_user(NAME$0);
                        }
                        // Writes the enumeration constant's string form into the attribute,
                        // creating it first if needed.
                        target.setEnumValue(name);
                    }
                }

                /**
                 * Sets (as xml) the "name" attribute
                 */
                public void xsetName(BackupItemType name)
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        BackupItemType target = null;
                        target = (BackupItemType)get_store().find_attribute_user(NAME$0);
                        if (target == null)
                        {
                            target = (BackupItemType)get_store().add_attribute_user(NAME$0);
                        }
                        target.set(name);
                    }
                }

                /**
                 * Unsets the "name" attribute
                 */
                public void unsetName()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        // Removes the attribute, after which getName answers null.
                        get_store().remove_attribute(NAME$0);
                    }
                }
            }
        }
    }
}
