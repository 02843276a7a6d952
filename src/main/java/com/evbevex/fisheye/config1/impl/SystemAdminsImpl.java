package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.SystemAdmins;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML SystemAdmins.
 *
 * This is a complex type.
 */
public class SystemAdminsImpl extends XmlComplexContentImpl implements SystemAdmins
{
    private static final long serialVersionUID = 1L;

    public SystemAdminsImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * "user" and "group" are repeated simple string elements in the config namespace.
     */
    private static final QName USER$0 =
        new QName("http://www.evbevex.com/fisheye/config-1", "user");
    private static final QName GROUP$2 =
        new QName("http://www.evbevex.com/fisheye/config-1", "group");


    /**
     * Gets array of all "user" elements
     */
    public String[] getUserArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(USER$0, targetList);

            // Converts each element to its text value; an element list of size 0 gives an empty
            // array, never null.
            String result[] = new String[targetList.size()];
            for (int len = targetList.size(), i = 0; i < len; i++)
                result[i] = ((SimpleValue) targetList.get(i)).getStringValue();

            return result;
        }
    }

    /**
     * Gets ith "user" element
     */
    public String getUserArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The index counts "user" elements only, ignoring interleaved "group" elements.
            target = (SimpleValue)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Returns the text content, whereas xgetUserArray(i) returns the live XML element for
            // the same index.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) array of all "user" elements
     */
    public XmlString[] xgetUserArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(USER$0, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // Unlike getUserArray, this array holds the live XML objects, so changing one changes
            // the document.
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets (as xml) ith "user" element
     */
    public XmlString xgetUserArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "user" element
     */
    public int sizeOfUserArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(USER$0);
        }
    }

    /**
     * Sets array of all "user" element
     */
    public void setUserArray(String[] userArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the number of "user" elements equal the array length, updating, appending or
            // removing as needed.
            arraySetterHelper(userArray, USER$0);
        }
    }

    /**
     * Sets ith "user" element
     */
    public void setUserArray(int i, String user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                // Setting by index never grows the list; use addUser or insertUser for a new
                // entry.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(user);
        }
    }

    /**
     * Sets (as xml) array of all "user" element
     */
    public void xsetUserArray(XmlString[] userArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(userArray, USER$0);
        }
    }

    /**
     * Sets (as xml) ith "user" element
     */
    public void xsetUserArray(int i, XmlString user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(user);
        }
    }

    /**
     * Inserts the value as the ith "user" element
     */
    public void insertUser(int i, String user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Insertion happens before the value is written; an index outside the list makes the
            // store fail before any text is set.
            SimpleValue target = (SimpleValue)get_store().insert_element_user(USER$0, i);
            target.setStringValue(user);
        }
    }

    /**
     * Appends the value as the last "user" element
     */
    public void addUser(String user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The element is appended empty and then given its text, both under the same lock so
            // no other thread sees it empty.
            target = (SimpleValue)get_store().add_element_user(USER$0);
            target.setStringValue(user);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "user" element
     */
    public XmlString insertNewUser(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().insert_element_user(USER$0, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "user" element
     */
    public XmlString addNewUser()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().add_element_user(USER$0);
            return target;
        }
    }

    /**
     * Removes the ith "user" element
     */
    public void removeUser(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Following "user" elements shift down by one index.
            get_store().remove_element(USER$0, i);
        }
    }

    /**
     * Gets array of all "group" elements
     */
    public String[] getGroupArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(GROUP$2, targetList);

            // Same conversion as for users: one string per "group" element, in document order.
            String result[] = new String[targetList.size()];
            for (int len = targetList.size(), i = 0; i < len; i++)
                result[i] = ((SimpleValue) targetList.get(i)).getStringValue();

            return result;
        }
    }

    /**
     * Gets ith "group" element
     */
    public String getGroupArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(GROUP$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) array of all "group" elements
     */
    public XmlString[] xgetGroupArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(GROUP$2, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets (as xml) ith "group" element
     */
    public XmlString xgetGroupArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(GROUP$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "group" element
     */
    public int sizeOfGroupArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(GROUP$2);
        }
    }

    /**
     * Sets array of all "group" element
     */
    public void setGroupArray(String[] groupArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the number of "group" elements equal the array length, updating, appending or
            // removing as needed.
            arraySetterHelper(groupArray, GROUP$2);
        }
    }

    /**
     * Sets ith "group" element
     */
    public void setGroupArray(int i, String group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(GROUP$2, i);
            if (target == null)
            {
                // Setting by index only replaces an existing group; it never appends.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(group);
        }
    }

    /**
     * Sets (as xml) array of all "group" element
     */
    public void xsetGroupArray(XmlString[] groupArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(groupArray, GROUP$2);
        }
    }

    /**
     * Sets (as xml) ith "group" element
     */
    public void xsetGroupArray(int i, XmlString group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(GROUP$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(group);
        }
    }

    /**
     * Inserts the value as the ith "group" element
     */
    public void insertGroup(int i, String group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The new group is placed before the current ith "group" element; inserting at
            // sizeOfGroupArray() places it last.
            SimpleValue target = (SimpleValue)get_store().insert_element_user(GROUP$2, i);
            target.setStringValue(group);
        }
    }

    /**
     * Appends the value as the last "group" element
     */
    public void addGroup(String group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().add_element_user(GROUP$2);
            target.setStringValue(group);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "group" element
     */
    public XmlString insertNewGroup(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().insert_element_user(GROUP$2, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "group" element
     */
    public XmlString addNewGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().add_element_user(GROUP$2);
            return target;
        }
    }

    /**
     * Removes the ith "group" element
     */
    public void removeGroup(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Following "group" elements shift down by one index.
            get_store().remove_element(GROUP$2, i);
        }
    }
}
