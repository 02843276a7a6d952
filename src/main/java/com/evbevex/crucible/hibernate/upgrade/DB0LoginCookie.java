/*
 * Mutable record of one login cookie from the old store, built empty and filled through one setter
 * per field. Until set, the numbers are 0, the flag is false and the strings are null.
 */
package com.evbevex.crucible.hibernate.upgrade;

/**
 * A persistent login ("remember me") cookie as the old store kept it.
 */
public class DB0LoginCookie {
    private String username;
    private long loginId;
    /**
     * Held as a raw int: nothing here maps it to named values or checks its range.
     */
    private int type;
    private String rnd;
    private long createDate;
    /**
     * Set separately from url, so nothing here keeps the flag and the url consistent with each
     * other.
     */
    private boolean recursiveUrl;
    private String url;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public long getLoginId() { return loginId; }
    public void setLoginId(long loginId) { this.loginId = loginId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getRnd() { return rnd; }
    public void setRnd(String rnd) { this.rnd = rnd; }
    public long getCreateDate() { return createDate; }
    public void setCreateDate(long createDate) { this.createDate = createDate; }
    public boolean isRecursiveUrl() { return recursiveUrl; }
    public void setRecursiveUrl(boolean recursiveUrl) { this.recursiveUrl = recursiveUrl; }
    /** @return the url the cookie is limited to, or null */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
