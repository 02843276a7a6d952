package com.atlassian.fecru.gwt.admin.shared.pagestructure;

import com.atlassian.fecru.gwt.admin.client.URIComponentDecoder;
import com.atlassian.fecru.gwt.admin.client.URIComponentEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A place in the admin console, as the tokens of the page's hash: the first names the page, the
 * rest are its parameters ("repositories/view/myrepo").
 */
public class HistoryAnchor implements Serializable
{
    public static final String SEPARATOR = "/";

    /**
     * Tokens are held decoded; toToken encodes them again with getEncoder.
     */
    protected List<String> tokens = new ArrayList<String>();

    protected HistoryAnchor()
    {
    }

    public HistoryAnchor(HistoryAnchor anchor)
    {
        // Copies the token list, so appending to the copy leaves the source unchanged.
        tokens.addAll(anchor.tokens);
    }

    public HistoryAnchor(String... tokens)
    {
        this.tokens.addAll(Arrays.asList(tokens));
    }

    /**
     * Parses a hash (with or without its leading '#'), decoding each token.
     */
    protected HistoryAnchor(URIComponentDecoder decoder, String value)
    {
        // Null, "" or "#" alone gives an anchor with no tokens, whose page token is "".
        if (value != null && value.startsWith("#"))
        {
            value = value.substring(1);
        }
        if (value != null && value.length() > 0)
        {
            // split drops trailing empty strings, so "a/b/" gives two tokens, while "a//b" keeps
            // an empty middle token and "/a" an empty first one.
            for (String token : value.split(SEPARATOR))
            {
                tokens.add(decoder.decode(token));
            }
        }
    }

    /**
     * The encoder for tokens written by toHashString; tokens are written as they are by default.
     */
    protected URIComponentEncoder getEncoder()
    {
        // With this default, a token holding '/' is written as it is and splits in two when parsed
        // back.
        return new URIComponentEncoder()
        {
            public String encode(String uriComponent)
            {
                return uriComponent;
            }
        };
    }

    /**
     * A new anchor with the token added after this one's tokens.
     */
    public HistoryAnchor append(String token)
    {
        HistoryAnchor anchor = new HistoryAnchor(this);
        anchor.tokens.add(token);
        return anchor;
    }

    public String getPageToken()
    {
        return tokens.isEmpty() ? "" : tokens.get(0);
    }

    public String getToken(int index)
    {
        // Returns null past the end; a negative index still throws.
        return index < tokens.size() ? tokens.get(index) : null;
    }

    /**
     * True when the anchor has parameters after the page token.
     */
    public boolean isParameterised()
    {
        return tokens.size() > 1;
    }

    public boolean isOfSamePage(HistoryAnchor other)
    {
        // Compares only the first token, so the parameters may differ, and two empty anchors count
        // as the same page.
        return other != null && getPageToken().equals(other.getPageToken());
    }

    /**
     * The history token, without '#'.
     */
    public String toToken()
    {
        URIComponentEncoder encoder = getEncoder();
        StringBuilder sb = new StringBuilder();
        for (String token : tokens)
        {
            if (sb.length() > 0)
            {
                sb.append(SEPARATOR);
            }
            sb.append(encoder.encode(token));
        }
        return sb.toString();
    }

    /**
     * The anchor as an href: '#' and the history token.
     */
    public String toHashString()
    {
        return "#" + toToken();
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality is by tokens alone, so instances of different subclasses with equal tokens are
        // equal.
        return o instanceof HistoryAnchor && tokens.equals(((HistoryAnchor) o).tokens);
    }

    @Override
    public int hashCode()
    {
        return tokens.hashCode();
    }

    @Override
    public String toString()
    {
        return toToken();
    }
}
