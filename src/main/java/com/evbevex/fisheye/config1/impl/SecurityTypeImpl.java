/*
 * Maps one security configuration node of an XML document onto typed Java getters and setters,
 * reading and writing through the XMLBeans store instead of holding any state of its own. Twelve
 * child elements in the config namespace each get get, isSet, set, addNew and unset methods that
 * find, count, append or remove children by qualified name. Ten unqualified attributes, nine
 * boolean and one non-negative integer, get plain and XmlBeans-typed getters and setters; most
 * attribute getters fall back to a schema default when the attribute is missing, but three go
 * straight to false. Every method takes the monitor lock and then calls check_orphaned before
 * touching the store, so calls that share that lock run one at a time.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.Admins;
import com.evbevex.fisheye.config1.AjpAuthConfigType;
import com.evbevex.fisheye.config1.AvatarType;
import com.evbevex.fisheye.config1.BuiltInConfigType;
import com.evbevex.fisheye.config1.CrowdAuthConfigType;
import com.evbevex.fisheye.config1.CustomSecurityConfigType;
import com.evbevex.fisheye.config1.EmailVisibilityType;
import com.evbevex.fisheye.config1.HostauthConfigType;
import com.evbevex.fisheye.config1.LdapConfigType;
import com.evbevex.fisheye.config1.RawPolicyType;
import com.evbevex.fisheye.config1.RestApiKeyType;
import com.evbevex.fisheye.config1.SecurityType;
import com.evbevex.fisheye.config1.UsernameType;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML security type.
 *
 * This is a complex type.
 */
public class SecurityTypeImpl extends XmlComplexContentImpl implements SecurityType {
  private static final long serialVersionUID = 1L;

  /**
   * Hands the schema type to the base class, which keeps it for the store and for
   * get_default_attribute_value, so defaults returned below depend on the type passed here.
   */
  public SecurityTypeImpl(SchemaType sType) {
    super(sType);
  }

  /**
   * Element names carry the config namespace URI, and a lookup matches only when both the
   * namespace and the local name agree, so an unprefixed usernames element in a document without
   * that default namespace is not seen by these accessors.
   */
  private static final QName USERNAMES    = new QName("http://www.evbevex.com/fisheye/config-1",           "usernames");
  private static final QName BUILTIN      = new QName("http://www.evbevex.com/fisheye/config-1",          "built-in");
  private static final QName LDAP         = new QName("http://www.evbevex.com/fisheye/config-1",             "ldap");
  private static final QName HOSTAUTH     = new QName("http://www.evbevex.com/fisheye/config-1",        "host-auth");
  private static final QName AJP          = new QName("http://www.evbevex.com/fisheye/config-1",              "ajp");
  private static final QName CROWD        = new QName("http://www.evbevex.com/fisheye/config-1",            "crowd");
  private static final QName CUSTOM       = new QName("http://www.evbevex.com/fisheye/config-1",           "custom");
  private static final QName ADMINS       = new QName("http://www.evbevex.com/fisheye/config-1",           "admins");
  private static final QName AVATAR       = new QName("http://www.evbevex.com/fisheye/config-1",           "avatar");
  /**
   * Local names are case sensitive in the lookups, so emailVisibility, rawPolicy and restApiKey
   * match only with exactly this camel-case spelling, unlike the hyphenated names above.
   */
  private static final QName EMAILVISIBILITY = new QName("http://www.evbevex.com/fisheye/config-1", "emailVisibility");
  private static final QName RAWPOLICY    = new QName("http://www.evbevex.com/fisheye/config-1",      "rawPolicy");
  private static final QName RESTAPIKEY   = new QName("http://www.evbevex.com/fisheye/config-1",    "restApiKey");
  /**
   * Attribute names are built with no namespace, so they match only attributes written without a
   * prefix on the security element itself.
   */
  private static final QName ALLOWANON    = new QName("",                    "allow-anon");
  private static final QName ALLOWWRITEANON        = new QName("",        "allow-write-anon");
  private static final QName ALLOWLOGGEDIN         = new QName("",         "allow-logged-in");
  private static final QName ALLOWLOGGEDINWRITE    = new QName("",    "allow-logged-in-write");
  private static final QName ALLOWUSERLISTSANON    = new QName("",    "allow-user-lists-anon");
  private static final QName ENABLEUSERLISTS       = new QName("",       "enable-user-lists");
  private static final QName ALLOWCRUANON          = new QName("",          "allow-cru-anon");
  private static final QName ALLOWUSERMAPPING      = new QName("",      "allow-user-mapping");
  /**
   * The one attribute that is not boolean; it is read as a BigInteger or an XmlNonNegativeInteger
   * by its accessors below.
   */
  private static final QName MAXLOGINFAILURES      = new QName("",     "max-login-failures");
  private static final QName ENABLELOGINCAPTCHA    = new QName("",   "enable-login-captcha");
  
  /**
   * Gets the "usernames" element
   */
  public UsernameType getUsernames() {
    // The lock is taken before check_orphaned so the attached check and the store access that
    // follows happen under one hold of the lock; this order is repeated in every accessor.
    synchronized (monitor()) {
      check_orphaned();
      UsernameType target = null;
      // Index 0 selects the first usernames child only; if a document holds more than one, the
      // others are not reachable through this getter.
      target = (UsernameType)get_store().find_element_user(USERNAMES, 0);
      if (target == null) {
        // Absence yields null rather than a fresh empty element, so reading never adds anything to
        // the document; callers must null-check or test isSetUsernames first.
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "usernames" element
   */
  public boolean isSetUsernames() {
    synchronized (monitor()) {
      check_orphaned();
      // Counts matching children instead of fetching one, so the answer is true for one, two or
      // more usernames elements alike and false only at zero.
      return get_store().count_elements(USERNAMES) != 0;
    }
  }

  /**
   * Sets the "usernames" element
   */
  public void setUsernames(UsernameType usernames) {
    synchronized (monitor()) {
      check_orphaned();
      UsernameType target = null;
      // Reuses the first existing child so repeated calls overwrite in place; a new child is
      // appended only when none exists yet, which keeps the count at one through this path.
      target = (UsernameType)get_store().find_element_user(USERNAMES, 0);
      if (target == null) {
        target = (UsernameType)get_store().add_element_user(USERNAMES);
      }
      // After this call, target is the element that lives in the document and is what getUsernames
      // returns; the argument is only the source of the value written into it.
      target.set(usernames);
    }
  }

  /**
   * Appends and returns a new empty "usernames" element
   */
  public UsernameType addNewUsernames() {
    synchronized (monitor()) {
      check_orphaned();
      UsernameType target = null;
      // Appends without looking for an existing child, unlike setUsernames, so calling it while a
      // usernames element is present leaves two, and the getter keeps returning the first.
      target = (UsernameType)get_store().add_element_user(USERNAMES);
      return target;
    }
  }

  /**
   * Unsets the "usernames" element
   */
  public void unsetUsernames() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes just the child at index 0; after two addNewUsernames calls one remains and
      // isSetUsernames still answers true.
      get_store().remove_element(USERNAMES, 0);
    }
  }

  /**
   * Gets the "built-in" element
   */
  public BuiltInConfigType getBuiltIn() {
    synchronized (monitor()) {
      check_orphaned();
      BuiltInConfigType target = null;
      // Same first-child lookup as the usernames getter, applied to built-in; null means the
      // document has no built-in element.
      target = (BuiltInConfigType)get_store().find_element_user(BUILTIN, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "built-in" element
   */
  public boolean isSetBuiltIn() {
    synchronized (monitor()) {
      check_orphaned();
      // Presence test by count; it does not look inside the element, so an empty built-in element
      // still counts as set.
      return get_store().count_elements(BUILTIN) != 0;
    }
  }

  /**
   * Sets the "built-in" element
   */
  public void setBuiltIn(BuiltInConfigType builtIn) {
    synchronized (monitor()) {
      check_orphaned();
      BuiltInConfigType target = null;
      // Worked trace: on a node with no built-in child, setBuiltIn(a) finds null, appends one
      // child and writes a into it; a later setBuiltIn(b) finds that child and overwrites it, so
      // the count stays at one.
      target = (BuiltInConfigType)get_store().find_element_user(BUILTIN, 0);
      if (target == null) {
        target = (BuiltInConfigType)get_store().add_element_user(BUILTIN);
      }
      target.set(builtIn);
    }
  }

  /**
   * Appends and returns a new empty "built-in" element
   */
  public BuiltInConfigType addNewBuiltIn() {
    synchronized (monitor()) {
      check_orphaned();
      BuiltInConfigType target = null;
      // Hands back the appended element so the caller can fill it in; it is already attached to
      // the document when returned.
      target = (BuiltInConfigType)get_store().add_element_user(BUILTIN);
      return target;
    }
  }

  /**
   * Unsets the "built-in" element
   */
  public void unsetBuiltIn() {
    synchronized (monitor()) {
      check_orphaned();
      // Only the first built-in child is dropped, matching the index the getter reads.
      get_store().remove_element(BUILTIN, 0);
    }
  }

  /**
   * Gets the "ldap" element
   */
  public LdapConfigType getLdap() {
    synchronized (monitor()) {
      check_orphaned();
      LdapConfigType target = null;
      // Returns the first ldap child by qualified name, or null when none is present.
      target = (LdapConfigType)get_store().find_element_user(LDAP, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "ldap" element
   */
  public boolean isSetLdap() {
    synchronized (monitor()) {
      check_orphaned();
      // Any number of ldap children above zero reads as set.
      return get_store().count_elements(LDAP) != 0;
    }
  }

  /**
   * Sets the "ldap" element
   */
  public void setLdap(LdapConfigType ldap) {
    synchronized (monitor()) {
      check_orphaned();
      LdapConfigType target = null;
      target = (LdapConfigType)get_store().find_element_user(LDAP, 0);
      if (target == null) {
        // The append only happens when the lookup found nothing, so an existing ldap element keeps
        // its position among its siblings and only its value changes.
        target = (LdapConfigType)get_store().add_element_user(LDAP);
      }
      target.set(ldap);
    }
  }

  /**
   * Appends and returns a new empty "ldap" element
   */
  public LdapConfigType addNewLdap() {
    synchronized (monitor()) {
      check_orphaned();
      LdapConfigType target = null;
      // Each call adds a further ldap child; pairing it with setLdap on the same node can leave
      // the value written by setLdap in the first child and the new one after it.
      target = (LdapConfigType)get_store().add_element_user(LDAP);
      return target;
    }
  }

  /**
   * Unsets the "ldap" element
   */
  public void unsetLdap() {
    synchronized (monitor()) {
      check_orphaned();
      // Worked trace: with two ldap children, unsetLdap removes the first, getLdap then returns
      // the former second one, and isSetLdap stays true until a second unset.
      get_store().remove_element(LDAP, 0);
    }
  }

  /**
   * Gets the "host-auth" element
   */
  public HostauthConfigType getHostAuth() {
    synchronized (monitor()) {
      check_orphaned();
      HostauthConfigType target = null;
      // First host-auth child or null; the Java name HostAuth and the XML name host-auth differ
      // only in spelling, the lookup uses the QName.
      target = (HostauthConfigType)get_store().find_element_user(HOSTAUTH, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "host-auth" element
   */
  public boolean isSetHostAuth() {
    synchronized (monitor()) {
      check_orphaned();
      // Presence test by count of host-auth children, true for any non-zero count.
      return get_store().count_elements(HOSTAUTH) != 0;
    }
  }

  /**
   * Sets the "host-auth" element
   */
  public void setHostAuth(HostauthConfigType hostAuth) {
    synchronized (monitor()) {
      check_orphaned();
      HostauthConfigType target = null;
      target = (HostauthConfigType)get_store().find_element_user(HOSTAUTH, 0);
      if (target == null) {
        target = (HostauthConfigType)get_store().add_element_user(HOSTAUTH);
      }
      // Writes into the existing first host-auth child when there is one, otherwise into a child
      // appended just before.
      target.set(hostAuth);
    }
  }

  /**
   * Appends and returns a new empty "host-auth" element
   */
  public HostauthConfigType addNewHostAuth() {
    synchronized (monitor()) {
      check_orphaned();
      HostauthConfigType target = null;
      // Unconditional append; use setHostAuth instead when at most one host-auth child is wanted.
      target = (HostauthConfigType)get_store().add_element_user(HOSTAUTH);
      return target;
    }
  }

  /**
   * Unsets the "host-auth" element
   */
  public void unsetHostAuth() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes the host-auth child at index 0 only.
      get_store().remove_element(HOSTAUTH, 0);
    }
  }

  /**
   * Gets the "ajp" element
   */
  public AjpAuthConfigType getAjp() {
    synchronized (monitor()) {
      check_orphaned();
      AjpAuthConfigType target = null;
      // Returns the first ajp child, or null so callers can tell an absent configuration from an
      // empty one.
      target = (AjpAuthConfigType)get_store().find_element_user(AJP, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "ajp" element
   */
  public boolean isSetAjp() {
    synchronized (monitor()) {
      check_orphaned();
      // Counting rather than fetching means the check does not depend on the ajp child's content.
      return get_store().count_elements(AJP) != 0;
    }
  }

  /**
   * Sets the "ajp" element
   */
  public void setAjp(AjpAuthConfigType ajp) {
    synchronized (monitor()) {
      check_orphaned();
      AjpAuthConfigType target = null;
      // Find-or-append keeps setAjp idempotent in structure: repeated calls change the value but
      // never the number of ajp children.
      target = (AjpAuthConfigType)get_store().find_element_user(AJP, 0);
      if (target == null) {
        target = (AjpAuthConfigType)get_store().add_element_user(AJP);
      }
      target.set(ajp);
    }
  }

  /**
   * Appends and returns a new empty "ajp" element
   */
  public AjpAuthConfigType addNewAjp() {
    synchronized (monitor()) {
      check_orphaned();
      AjpAuthConfigType target = null;
      // Adds another ajp child even if one exists; the returned object is the new last child, not
      // the one getAjp reads.
      target = (AjpAuthConfigType)get_store().add_element_user(AJP);
      return target;
    }
  }

  /**
   * Unsets the "ajp" element
   */
  public void unsetAjp() {
    synchronized (monitor()) {
      check_orphaned();
      // Drops the first ajp child; with none present the store is asked to remove a child that is
      // not there.
      get_store().remove_element(AJP, 0);
    }
  }

  /**
   * Gets the "crowd" element
   */
  public CrowdAuthConfigType getCrowd() {
    synchronized (monitor()) {
      check_orphaned();
      CrowdAuthConfigType target = null;
      // Null when no crowd child exists, otherwise the first one found.
      target = (CrowdAuthConfigType)get_store().find_element_user(CROWD, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "crowd" element
   */
  public boolean isSetCrowd() {
    synchronized (monitor()) {
      check_orphaned();
      // True for one or more crowd children.
      return get_store().count_elements(CROWD) != 0;
    }
  }

  /**
   * Sets the "crowd" element
   */
  public void setCrowd(CrowdAuthConfigType crowd) {
    synchronized (monitor()) {
      check_orphaned();
      CrowdAuthConfigType target = null;
      target = (CrowdAuthConfigType)get_store().find_element_user(CROWD, 0);
      if (target == null) {
        target = (CrowdAuthConfigType)get_store().add_element_user(CROWD);
      }
      // Only the value of the single crowd child touched here changes; other children of the
      // security node are left as they were.
      target.set(crowd);
    }
  }

  /**
   * Appends and returns a new empty "crowd" element
   */
  public CrowdAuthConfigType addNewCrowd() {
    synchronized (monitor()) {
      check_orphaned();
      CrowdAuthConfigType target = null;
      // Returns the freshly appended crowd child for the caller to populate.
      target = (CrowdAuthConfigType)get_store().add_element_user(CROWD);
      return target;
    }
  }

  /**
   * Unsets the "crowd" element
   */
  public void unsetCrowd() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes the first crowd child, the same one getCrowd would have returned.
      get_store().remove_element(CROWD, 0);
    }
  }

  /**
   * Gets the "custom" element
   */
  public CustomSecurityConfigType getCustom() {
    synchronized (monitor()) {
      check_orphaned();
      CustomSecurityConfigType target = null;
      // First custom child by qualified name, or null.
      target = (CustomSecurityConfigType)get_store().find_element_user(CUSTOM, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "custom" element
   */
  public boolean isSetCustom() {
    synchronized (monitor()) {
      check_orphaned();
      // Counts custom children; an empty custom element still reads as set.
      return get_store().count_elements(CUSTOM) != 0;
    }
  }

  /**
   * Sets the "custom" element
   */
  public void setCustom(CustomSecurityConfigType custom) {
    synchronized (monitor()) {
      check_orphaned();
      CustomSecurityConfigType target = null;
      // Appends a custom child only when the lookup found none, then writes the argument's value
      // into it below.
      target = (CustomSecurityConfigType)get_store().find_element_user(CUSTOM, 0);
      if (target == null) {
        target = (CustomSecurityConfigType)get_store().add_element_user(CUSTOM);
      }
      target.set(custom);
    }
  }

  /**
   * Appends and returns a new empty "custom" element
   */
  public CustomSecurityConfigType addNewCustom() {
    synchronized (monitor()) {
      check_orphaned();
      CustomSecurityConfigType target = null;
      // Each call grows the number of custom children by one.
      target = (CustomSecurityConfigType)get_store().add_element_user(CUSTOM);
      return target;
    }
  }

  /**
   * Unsets the "custom" element
   */
  public void unsetCustom() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes the custom child at index 0 only.
      get_store().remove_element(CUSTOM, 0);
    }
  }

  /**
   * Gets the "admins" element
   */
  public Admins getAdmins() {
    synchronized (monitor()) {
      check_orphaned();
      Admins target = null;
      // Returns the first admins child or null; the element type here is Admins rather than a name
      // ending in Type, but the lookup works the same way.
      target = (Admins)get_store().find_element_user(ADMINS, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "admins" element
   */
  public boolean isSetAdmins() {
    synchronized (monitor()) {
      check_orphaned();
      // True when at least one admins child is present.
      return get_store().count_elements(ADMINS) != 0;
    }
  }

  /**
   * Sets the "admins" element
   */
  public void setAdmins(Admins admins) {
    synchronized (monitor()) {
      check_orphaned();
      Admins target = null;
      target = (Admins)get_store().find_element_user(ADMINS, 0);
      if (target == null) {
        target = (Admins)get_store().add_element_user(ADMINS);
      }
      // Writes the argument's value into the first admins child, created just above if it was
      // missing.
      target.set(admins);
    }
  }

  /**
   * Appends and returns a new empty "admins" element
   */
  public Admins addNewAdmins() {
    synchronized (monitor()) {
      check_orphaned();
      Admins target = null;
      // Appends a new admins child regardless of existing ones and returns it.
      target = (Admins)get_store().add_element_user(ADMINS);
      return target;
    }
  }

  /**
   * Unsets the "admins" element
   */
  public void unsetAdmins() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes the first admins child.
      get_store().remove_element(ADMINS, 0);
    }
  }

  /**
   * Gets the "avatar" element
   */
  public AvatarType getAvatar() {
    synchronized (monitor()) {
      check_orphaned();
      AvatarType target = null;
      // First avatar child or null when the document has none.
      target = (AvatarType)get_store().find_element_user(AVATAR, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "avatar" element
   */
  public boolean isSetAvatar() {
    synchronized (monitor()) {
      check_orphaned();
      // Presence by count, so this answers true before any of the avatar element's own fields are
      // filled in.
      return get_store().count_elements(AVATAR) != 0;
    }
  }

  /**
   * Sets the "avatar" element
   */
  public void setAvatar(AvatarType avatar) {
    synchronized (monitor()) {
      check_orphaned();
      AvatarType target = null;
      // Reuses an existing avatar child so a second setAvatar replaces the value instead of adding
      // a sibling.
      target = (AvatarType)get_store().find_element_user(AVATAR, 0);
      if (target == null) {
        target = (AvatarType)get_store().add_element_user(AVATAR);
      }
      target.set(avatar);
    }
  }

  /**
   * Appends and returns a new empty "avatar" element
   */
  public AvatarType addNewAvatar() {
    synchronized (monitor()) {
      check_orphaned();
      AvatarType target = null;
      // Unconditional append of an avatar child; the caller owns filling in the returned element.
      target = (AvatarType)get_store().add_element_user(AVATAR);
      return target;
    }
  }

  /**
   * Unsets the "avatar" element
   */
  public void unsetAvatar() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes the first avatar child only.
      get_store().remove_element(AVATAR, 0);
    }
  }

  /**
   * Gets the "emailVisibility" element
   */
  public EmailVisibilityType getEmailVisibility() {
    synchronized (monitor()) {
      check_orphaned();
      EmailVisibilityType target = null;
      // First emailVisibility child by qualified name, or null.
      target = (EmailVisibilityType)get_store().find_element_user(EMAILVISIBILITY, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "emailVisibility" element
   */
  public boolean isSetEmailVisibility() {
    synchronized (monitor()) {
      check_orphaned();
      // True for any non-zero number of emailVisibility children.
      return get_store().count_elements(EMAILVISIBILITY) != 0;
    }
  }

  /**
   * Sets the "emailVisibility" element
   */
  public void setEmailVisibility(EmailVisibilityType emailVisibility) {
    synchronized (monitor()) {
      check_orphaned();
      EmailVisibilityType target = null;
      target = (EmailVisibilityType)get_store().find_element_user(EMAILVISIBILITY, 0);
      if (target == null) {
        target = (EmailVisibilityType)get_store().add_element_user(EMAILVISIBILITY);
      }
      // Writes into the emailVisibility child found or appended above, so after this call
      // getEmailVisibility returns that same child.
      target.set(emailVisibility);
    }
  }

  /**
   * Appends and returns a new empty "emailVisibility" element
   */
  public EmailVisibilityType addNewEmailVisibility() {
    synchronized (monitor()) {
      check_orphaned();
      EmailVisibilityType target = null;
      // Adds another emailVisibility child each time it runs.
      target = (EmailVisibilityType)get_store().add_element_user(EMAILVISIBILITY);
      return target;
    }
  }

  /**
   * Unsets the "emailVisibility" element
   */
  public void unsetEmailVisibility() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes the emailVisibility child at index 0.
      get_store().remove_element(EMAILVISIBILITY, 0);
    }
  }

  /**
   * Gets the "rawPolicy" element
   */
  public RawPolicyType getRawPolicy() {
    synchronized (monitor()) {
      check_orphaned();
      RawPolicyType target = null;
      // Returns the first rawPolicy child or null.
      target = (RawPolicyType)get_store().find_element_user(RAWPOLICY, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "rawPolicy" element
   */
  public boolean isSetRawPolicy() {
    synchronized (monitor()) {
      check_orphaned();
      // Counts rawPolicy children; true as soon as one exists.
      return get_store().count_elements(RAWPOLICY) != 0;
    }
  }

  /**
   * Sets the "rawPolicy" element
   */
  public void setRawPolicy(RawPolicyType rawPolicy) {
    synchronized (monitor()) {
      check_orphaned();
      RawPolicyType target = null;
      // Looks for an existing rawPolicy child first so the set path never creates a duplicate.
      target = (RawPolicyType)get_store().find_element_user(RAWPOLICY, 0);
      if (target == null) {
        target = (RawPolicyType)get_store().add_element_user(RAWPOLICY);
      }
      target.set(rawPolicy);
    }
  }

  /**
   * Appends and returns a new empty "rawPolicy" element
   */
  public RawPolicyType addNewRawPolicy() {
    synchronized (monitor()) {
      check_orphaned();
      RawPolicyType target = null;
      // Appends a rawPolicy child even when one exists, and returns the new one.
      target = (RawPolicyType)get_store().add_element_user(RAWPOLICY);
      return target;
    }
  }

  /**
   * Unsets the "rawPolicy" element
   */
  public void unsetRawPolicy() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes only the first rawPolicy child.
      get_store().remove_element(RAWPOLICY, 0);
    }
  }

  /**
   * Gets the "restApiKey" element
   */
  public RestApiKeyType getRestApiKey() {
    synchronized (monitor()) {
      check_orphaned();
      RestApiKeyType target = null;
      // First restApiKey child or null; this is the last of the element accessors, the attribute
      // accessors follow.
      target = (RestApiKeyType)get_store().find_element_user(RESTAPIKEY, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * True if has "restApiKey" element
   */
  public boolean isSetRestApiKey() {
    synchronized (monitor()) {
      check_orphaned();
      // True for one or more restApiKey children.
      return get_store().count_elements(RESTAPIKEY) != 0;
    }
  }

  /**
   * Sets the "restApiKey" element
   */
  public void setRestApiKey(RestApiKeyType restApiKey) {
    synchronized (monitor()) {
      check_orphaned();
      RestApiKeyType target = null;
      target = (RestApiKeyType)get_store().find_element_user(RESTAPIKEY, 0);
      if (target == null) {
        target = (RestApiKeyType)get_store().add_element_user(RESTAPIKEY);
      }
      // Writes the argument's value into the first restApiKey child, appended above if absent.
      target.set(restApiKey);
    }
  }

  /**
   * Appends and returns a new empty "restApiKey" element
   */
  public RestApiKeyType addNewRestApiKey() {
    synchronized (monitor()) {
      check_orphaned();
      RestApiKeyType target = null;
      // Appends and returns a new restApiKey child without checking for an existing one.
      target = (RestApiKeyType)get_store().add_element_user(RESTAPIKEY);
      return target;
    }
  }

  /**
   * Unsets the "restApiKey" element
   */
  public void unsetRestApiKey() {
    synchronized (monitor()) {
      check_orphaned();
      // Removes the first restApiKey child; later siblings shift down so the next one becomes
      // index 0.
      get_store().remove_element(RESTAPIKEY, 0);
    }
  }

  /**
   * Gets the "allow-anon" attribute
   */
  public boolean getAllowAnon() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Reads only the attribute actually written in the document; unlike allow-write-anon there
      // is no schema-default lookup, so a missing allow-anon reads as false.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWANON);
      if (target == null) {
        return false;
      }
      // Converts the stored lexical value to a primitive; under xsd:boolean both true and 1 give
      // true, both false and 0 give false.
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "allow-anon" attribute
   */
  public XmlBoolean xgetAllowAnon() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Returns null when the attribute is absent, where getAllowAnon returns false; this is the
      // only way here to tell a missing allow-anon from an explicit false, since no isSetAllowAnon
      // exists.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWANON);
      return target;
    }
  }

  /**
   * Sets the "allow-anon" attribute
   */
  public void setAllowAnon(boolean allowAnon) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Find-or-add keeps exactly one allow-anon attribute; since no unset method exists for it,
      // once added it stays on the element through this class.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWANON);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ALLOWANON);
      }
      target.setBooleanValue(allowAnon);
    }
  }

  /**
   * Sets (as xml) the "allow-anon" attribute
   */
  public void xsetAllowAnon(XmlBoolean allowAnon) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Same find-or-add as setAllowAnon, but the value comes from an XmlBoolean instead of a
      // primitive.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWANON);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ALLOWANON);
      }
      target.set(allowAnon);
    }
  }

  /**
   * Gets the "allow-write-anon" attribute
   */
  public boolean getAllowWriteAnon() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // A missing attribute is not yet false: the schema's declared default for allow-write-anon
      // is tried first.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWWRITEANON);
      if (target == null) {
        target = (SimpleValue)get_default_attribute_value(ALLOWWRITEANON);
      }
      // Reached as false only when the document omits the attribute and the schema declares no
      // default either.
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "allow-write-anon" attribute
   */
  public XmlBoolean xgetAllowWriteAnon() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Falls back to the schema default like the primitive getter, but returns null instead of
      // false when there is no default.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWWRITEANON);
      if (target == null) {
        target = (XmlBoolean)get_default_attribute_value(ALLOWWRITEANON);
      }
      return target;
    }
  }

  /**
   * True if has "allow-write-anon" attribute
   */
  public boolean isSetAllowWriteAnon() {
    synchronized (monitor()) {
      check_orphaned();
      // Checks presence only and ignores defaults: with the attribute absent and a schema default
      // in force, getAllowWriteAnon returns that default while this returns false.
      return get_store().find_attribute_user(ALLOWWRITEANON) != null;
    }
  }

  /**
   * Sets the "allow-write-anon" attribute
   */
  public void setAllowWriteAnon(boolean allowWriteAnon) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Adds the attribute when absent, so afterwards isSetAllowWriteAnon is true even if the
      // value written equals the schema default.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWWRITEANON);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ALLOWWRITEANON);
      }
      target.setBooleanValue(allowWriteAnon);
    }
  }

  /**
   * Sets (as xml) the "allow-write-anon" attribute
   */
  public void xsetAllowWriteAnon(XmlBoolean allowWriteAnon) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed counterpart of setAllowWriteAnon; the same single attribute is created or
      // overwritten.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWWRITEANON);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ALLOWWRITEANON);
      }
      target.set(allowWriteAnon);
    }
  }

  /**
   * Unsets the "allow-write-anon" attribute
   */
  public void unsetAllowWriteAnon() {
    synchronized (monitor()) {
      check_orphaned();
      // Not the same as writing false: after removal the getters fall back to the schema default
      // again.
      get_store().remove_attribute(ALLOWWRITEANON);
    }
  }

  /**
   * Gets the "allow-logged-in" attribute
   */
  public boolean getAllowLoggedIn() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // No default lookup for allow-logged-in: absent reads false here and isSetAllowLoggedIn is
      // also false, so for this attribute the two never disagree on a missing value.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDIN);
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "allow-logged-in" attribute
   */
  public XmlBoolean xgetAllowLoggedIn() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Null when the attribute is missing, since no default is consulted.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDIN);
      return target;
    }
  }

  /**
   * True if has "allow-logged-in" attribute
   */
  public boolean isSetAllowLoggedIn() {
    synchronized (monitor()) {
      check_orphaned();
      // Presence test; false exactly when xgetAllowLoggedIn returns null.
      return get_store().find_attribute_user(ALLOWLOGGEDIN) != null;
    }
  }

  /**
   * Sets the "allow-logged-in" attribute
   */
  public void setAllowLoggedIn(boolean allowLoggedIn) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Creates the attribute on first use, then overwrites it on later calls.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDIN);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ALLOWLOGGEDIN);
      }
      target.setBooleanValue(allowLoggedIn);
    }
  }

  /**
   * Sets (as xml) the "allow-logged-in" attribute
   */
  public void xsetAllowLoggedIn(XmlBoolean allowLoggedIn) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed setter for the same single allow-logged-in attribute.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDIN);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ALLOWLOGGEDIN);
      }
      target.set(allowLoggedIn);
    }
  }

  /**
   * Unsets the "allow-logged-in" attribute
   */
  public void unsetAllowLoggedIn() {
    synchronized (monitor()) {
      check_orphaned();
      // After removal getAllowLoggedIn reads false, because there is no default fallback for this
      // attribute.
      get_store().remove_attribute(ALLOWLOGGEDIN);
    }
  }

  /**
   * Gets the "allow-logged-in-write" attribute
   */
  public boolean getAllowLoggedInWrite() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Like allow-logged-in, no schema default is consulted, so a missing allow-logged-in-write
      // reads as false.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDINWRITE);
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "allow-logged-in-write" attribute
   */
  public XmlBoolean xgetAllowLoggedInWrite() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Null when absent; there is no default fallback here.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDINWRITE);
      return target;
    }
  }

  /**
   * True if has "allow-logged-in-write" attribute
   */
  public boolean isSetAllowLoggedInWrite() {
    synchronized (monitor()) {
      check_orphaned();
      // True only while the attribute is written in the document.
      return get_store().find_attribute_user(ALLOWLOGGEDINWRITE) != null;
    }
  }

  /**
   * Sets the "allow-logged-in-write" attribute
   */
  public void setAllowLoggedInWrite(boolean allowLoggedInWrite) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Find-or-add so at most one allow-logged-in-write attribute exists.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWLOGGEDINWRITE);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ALLOWLOGGEDINWRITE);
      }
      target.setBooleanValue(allowLoggedInWrite);
    }
  }

  /**
   * Sets (as xml) the "allow-logged-in-write" attribute
   */
  public void xsetAllowLoggedInWrite(XmlBoolean allowLoggedInWrite) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed form of setAllowLoggedInWrite.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWLOGGEDINWRITE);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ALLOWLOGGEDINWRITE);
      }
      target.set(allowLoggedInWrite);
    }
  }

  /**
   * Unsets the "allow-logged-in-write" attribute
   */
  public void unsetAllowLoggedInWrite() {
    synchronized (monitor()) {
      check_orphaned();
      // Removal makes the getter return false again.
      get_store().remove_attribute(ALLOWLOGGEDINWRITE);
    }
  }

  /**
   * Gets the "allow-user-lists-anon" attribute
   */
  public boolean getAllowUserListsAnon() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Tries the document first, then the schema default for allow-user-lists-anon.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWUSERLISTSANON);
      if (target == null) {
        target = (SimpleValue)get_default_attribute_value(ALLOWUSERLISTSANON);
      }
      // False only when neither the document nor the schema supplies a value.
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "allow-user-lists-anon" attribute
   */
  public XmlBoolean xgetAllowUserListsAnon() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Same two-step lookup as the primitive getter, ending in null rather than false.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWUSERLISTSANON);
      if (target == null) {
        target = (XmlBoolean)get_default_attribute_value(ALLOWUSERLISTSANON);
      }
      return target;
    }
  }

  /**
   * True if has "allow-user-lists-anon" attribute
   */
  public boolean isSetAllowUserListsAnon() {
    synchronized (monitor()) {
      check_orphaned();
      // Ignores the schema default, so it can be false while getAllowUserListsAnon returns a value
      // taken from that default.
      return get_store().find_attribute_user(ALLOWUSERLISTSANON) != null;
    }
  }

  /**
   * Sets the "allow-user-lists-anon" attribute
   */
  public void setAllowUserListsAnon(boolean allowUserListsAnon) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Creates the attribute on first call, then overwrites it; from then on the document value
      // hides any schema default.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWUSERLISTSANON);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ALLOWUSERLISTSANON);
      }
      target.setBooleanValue(allowUserListsAnon);
    }
  }

  /**
   * Sets (as xml) the "allow-user-lists-anon" attribute
   */
  public void xsetAllowUserListsAnon(XmlBoolean allowUserListsAnon) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed setter for allow-user-lists-anon, with the same find-or-add step.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWUSERLISTSANON);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ALLOWUSERLISTSANON);
      }
      target.set(allowUserListsAnon);
    }
  }

  /**
   * Unsets the "allow-user-lists-anon" attribute
   */
  public void unsetAllowUserListsAnon() {
    synchronized (monitor()) {
      check_orphaned();
      // Brings back the schema default as the value the getters report.
      get_store().remove_attribute(ALLOWUSERLISTSANON);
    }
  }

  /**
   * Gets the "enable-user-lists" attribute
   */
  public boolean getEnableUserLists() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Document value first, then the schema default for enable-user-lists.
      target = (SimpleValue)get_store().find_attribute_user(ENABLEUSERLISTS);
      if (target == null) {
        target = (SimpleValue)get_default_attribute_value(ENABLEUSERLISTS);
      }
      // False is the last resort, used when the schema declares no default.
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "enable-user-lists" attribute
   */
  public XmlBoolean xgetEnableUserLists() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Returns the document value, else the schema default, else null.
      target = (XmlBoolean)get_store().find_attribute_user(ENABLEUSERLISTS);
      if (target == null) {
        target = (XmlBoolean)get_default_attribute_value(ENABLEUSERLISTS);
      }
      return target;
    }
  }

  /**
   * True if has "enable-user-lists" attribute
   */
  public boolean isSetEnableUserLists() {
    synchronized (monitor()) {
      check_orphaned();
      // Presence in the document only; a value coming from the default does not count.
      return get_store().find_attribute_user(ENABLEUSERLISTS) != null;
    }
  }

  /**
   * Sets the "enable-user-lists" attribute
   */
  public void setEnableUserLists(boolean enableUserLists) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Adds the attribute when missing so the written value overrides the default.
      target = (SimpleValue)get_store().find_attribute_user(ENABLEUSERLISTS);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ENABLEUSERLISTS);
      }
      target.setBooleanValue(enableUserLists);
    }
  }

  /**
   * Sets (as xml) the "enable-user-lists" attribute
   */
  public void xsetEnableUserLists(XmlBoolean enableUserLists) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed variant of setEnableUserLists.
      target = (XmlBoolean)get_store().find_attribute_user(ENABLEUSERLISTS);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ENABLEUSERLISTS);
      }
      target.set(enableUserLists);
    }
  }

  /**
   * Unsets the "enable-user-lists" attribute
   */
  public void unsetEnableUserLists() {
    synchronized (monitor()) {
      check_orphaned();
      // Removal restores default-based reading in both getters.
      get_store().remove_attribute(ENABLEUSERLISTS);
    }
  }

  /**
   * Gets the "allow-cru-anon" attribute
   */
  public boolean getAllowCruAnon() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Looks in the document, then at the schema default for allow-cru-anon.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWCRUANON);
      if (target == null) {
        target = (SimpleValue)get_default_attribute_value(ALLOWCRUANON);
      }
      // Only with no attribute and no default does this return false.
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "allow-cru-anon" attribute
   */
  public XmlBoolean xgetAllowCruAnon() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Null only when both the attribute and its default are missing.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWCRUANON);
      if (target == null) {
        target = (XmlBoolean)get_default_attribute_value(ALLOWCRUANON);
      }
      return target;
    }
  }

  /**
   * True if has "allow-cru-anon" attribute
   */
  public boolean isSetAllowCruAnon() {
    synchronized (monitor()) {
      check_orphaned();
      // False whenever the attribute is absent, whatever the default says.
      return get_store().find_attribute_user(ALLOWCRUANON) != null;
    }
  }

  /**
   * Sets the "allow-cru-anon" attribute
   */
  public void setAllowCruAnon(boolean allowCruAnon) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Find-or-add; repeated calls never produce a second allow-cru-anon attribute.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWCRUANON);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ALLOWCRUANON);
      }
      target.setBooleanValue(allowCruAnon);
    }
  }

  /**
   * Sets (as xml) the "allow-cru-anon" attribute
   */
  public void xsetAllowCruAnon(XmlBoolean allowCruAnon) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed counterpart of setAllowCruAnon.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWCRUANON);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ALLOWCRUANON);
      }
      target.set(allowCruAnon);
    }
  }

  /**
   * Unsets the "allow-cru-anon" attribute
   */
  public void unsetAllowCruAnon() {
    synchronized (monitor()) {
      check_orphaned();
      // After removal the getters report the schema default again, if any.
      get_store().remove_attribute(ALLOWCRUANON);
    }
  }

  /**
   * Gets the "allow-user-mapping" attribute
   */
  public boolean getAllowUserMapping() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Document value first, then the schema default for allow-user-mapping.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWUSERMAPPING);
      if (target == null) {
        target = (SimpleValue)get_default_attribute_value(ALLOWUSERMAPPING);
      }
      // Falls to false only when no default is declared.
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "allow-user-mapping" attribute
   */
  public XmlBoolean xgetAllowUserMapping() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Same lookup order as getAllowUserMapping, ending in null.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWUSERMAPPING);
      if (target == null) {
        target = (XmlBoolean)get_default_attribute_value(ALLOWUSERMAPPING);
      }
      return target;
    }
  }

  /**
   * True if has "allow-user-mapping" attribute
   */
  public boolean isSetAllowUserMapping() {
    synchronized (monitor()) {
      check_orphaned();
      // Presence in the document only; defaults are not considered.
      return get_store().find_attribute_user(ALLOWUSERMAPPING) != null;
    }
  }

  /**
   * Sets the "allow-user-mapping" attribute
   */
  public void setAllowUserMapping(boolean allowUserMapping) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Adds the attribute if needed; once present it overrides the default.
      target = (SimpleValue)get_store().find_attribute_user(ALLOWUSERMAPPING);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ALLOWUSERMAPPING);
      }
      target.setBooleanValue(allowUserMapping);
    }
  }

  /**
   * Sets (as xml) the "allow-user-mapping" attribute
   */
  public void xsetAllowUserMapping(XmlBoolean allowUserMapping) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed setter for allow-user-mapping.
      target = (XmlBoolean)get_store().find_attribute_user(ALLOWUSERMAPPING);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ALLOWUSERMAPPING);
      }
      target.set(allowUserMapping);
    }
  }

  /**
   * Unsets the "allow-user-mapping" attribute
   */
  public void unsetAllowUserMapping() {
    synchronized (monitor()) {
      check_orphaned();
      // Removal returns the getters to default-based values.
      get_store().remove_attribute(ALLOWUSERMAPPING);
    }
  }

  /**
   * Gets the "max-login-failures" attribute
   */
  public java.math.BigInteger getMaxLoginFailures() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Document value first, then the schema default for max-login-failures.
      target = (SimpleValue)get_store().find_attribute_user(MAXLOGINFAILURES);
      if (target == null) {
        target = (SimpleValue)get_default_attribute_value(MAXLOGINFAILURES);
      }
      // Returns null rather than zero when no value and no default exist, so callers must handle
      // null before comparing a failure count against it.
      if (target == null) {
        return null;
      }
      // BigInteger keeps the value unbounded; converting it with intValue for a comparison drops
      // high-order bits once the value exceeds Integer.MAX_VALUE.
      return target.getBigIntegerValue();
    }
  }

  /**
   * Gets (as xml) the "max-login-failures" attribute
   */
  public XmlNonNegativeInteger xgetMaxLoginFailures() {
    synchronized (monitor()) {
      check_orphaned();
      XmlNonNegativeInteger target = null;
      // Typed read with the same fallback; null when neither the attribute nor a default exists.
      target = (XmlNonNegativeInteger)get_store().find_attribute_user(MAXLOGINFAILURES);
      if (target == null) {
        target = (XmlNonNegativeInteger)get_default_attribute_value(MAXLOGINFAILURES);
      }
      return target;
    }
  }

  /**
   * True if has "max-login-failures" attribute
   */
  public boolean isSetMaxLoginFailures() {
    synchronized (monitor()) {
      check_orphaned();
      // Presence only; a count reported through the default leaves this false.
      return get_store().find_attribute_user(MAXLOGINFAILURES) != null;
    }
  }

  /**
   * Sets the "max-login-failures" attribute
   */
  public void setMaxLoginFailures(java.math.BigInteger maxLoginFailures) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // This method does no range check of its own, so the value written is whatever BigInteger
      // the caller passes.
      target = (SimpleValue)get_store().find_attribute_user(MAXLOGINFAILURES);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(MAXLOGINFAILURES);
      }
      target.setBigIntegerValue(maxLoginFailures);
    }
  }

  /**
   * Sets (as xml) the "max-login-failures" attribute
   */
  public void xsetMaxLoginFailures(XmlNonNegativeInteger maxLoginFailures) {
    synchronized (monitor()) {
      check_orphaned();
      XmlNonNegativeInteger target = null;
      // Typed setter; the argument is already an XmlNonNegativeInteger, the type the attribute is
      // read back as.
      target = (XmlNonNegativeInteger)get_store().find_attribute_user(MAXLOGINFAILURES);
      if (target == null) {
        target = (XmlNonNegativeInteger)get_store().add_attribute_user(MAXLOGINFAILURES);
      }
      target.set(maxLoginFailures);
    }
  }

  /**
   * Unsets the "max-login-failures" attribute
   */
  public void unsetMaxLoginFailures() {
    synchronized (monitor()) {
      check_orphaned();
      // Removing the attribute makes getMaxLoginFailures fall back to the default or to null.
      get_store().remove_attribute(MAXLOGINFAILURES);
    }
  }

  /**
   * Gets the "enable-login-captcha" attribute
   */
  public boolean getEnableLoginCaptcha() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Document value first, then the schema default for enable-login-captcha.
      target = (SimpleValue)get_store().find_attribute_user(ENABLELOGINCAPTCHA);
      if (target == null) {
        target = (SimpleValue)get_default_attribute_value(ENABLELOGINCAPTCHA);
      }
      // False when neither source gives a value.
      if (target == null) {
        return false;
      }
      return target.getBooleanValue();
    }
  }

  /**
   * Gets (as xml) the "enable-login-captcha" attribute
   */
  public XmlBoolean xgetEnableLoginCaptcha() {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Same fallback order as the primitive getter, ending in null.
      target = (XmlBoolean)get_store().find_attribute_user(ENABLELOGINCAPTCHA);
      if (target == null) {
        target = (XmlBoolean)get_default_attribute_value(ENABLELOGINCAPTCHA);
      }
      return target;
    }
  }

  /**
   * True if has "enable-login-captcha" attribute
   */
  public boolean isSetEnableLoginCaptcha() {
    synchronized (monitor()) {
      check_orphaned();
      // Reports only an attribute written in the document.
      return get_store().find_attribute_user(ENABLELOGINCAPTCHA) != null;
    }
  }

  /**
   * Sets the "enable-login-captcha" attribute
   */
  public void setEnableLoginCaptcha(boolean enableLoginCaptcha) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      // Find-or-add keeps a single enable-login-captcha attribute.
      target = (SimpleValue)get_store().find_attribute_user(ENABLELOGINCAPTCHA);
      if (target == null) {
        target = (SimpleValue)get_store().add_attribute_user(ENABLELOGINCAPTCHA);
      }
      target.setBooleanValue(enableLoginCaptcha);
    }
  }

  /**
   * Sets (as xml) the "enable-login-captcha" attribute
   */
  public void xsetEnableLoginCaptcha(XmlBoolean enableLoginCaptcha) {
    synchronized (monitor()) {
      check_orphaned();
      XmlBoolean target = null;
      // Typed counterpart of setEnableLoginCaptcha.
      target = (XmlBoolean)get_store().find_attribute_user(ENABLELOGINCAPTCHA);
      if (target == null) {
        target = (XmlBoolean)get_store().add_attribute_user(ENABLELOGINCAPTCHA);
      }
      target.set(enableLoginCaptcha);
    }
  }

  /**
   * Unsets the "enable-login-captcha" attribute
   */
  public void unsetEnableLoginCaptcha() {
    synchronized (monitor()) {
      check_orphaned();
      // After removal the captcha flag reads from the schema default, or false when none exists.
      get_store().remove_attribute(ENABLELOGINCAPTCHA);
    }
  }
}
