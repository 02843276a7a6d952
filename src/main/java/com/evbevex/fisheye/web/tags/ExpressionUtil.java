package com.evbevex.fisheye.web.tags;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.util.DateHelper;
import com.evbevex.fisheye.util.StringUtil;
import com.evbevex.fisheye.web.util.FishEyeURLEncoder;
import com.evbevex.fisheye.web.util.RepositoryUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.exception.Nestable;

public class ExpressionUtil {

    /**
     * Path encodes the string form of the given object; null gives an empty string.
     */
    public static String deprecatedUrlPathEncode(Object s) {
    	if (s == null) return "";

        return FishEyeURLEncoder.pathEncode(s.toString());
    }

    /**
     * URI encodes the string form of the given object; null gives an empty string.
     *
     * @param input the string to encode
     * @return the URI encoded string
     */
    public static String uriEncode(Object input) {
        if (input == null) return "";
        return FishEyeURLEncoder.uriEncode(input.toString());
    }


    /**
     * Converts a Number to a long, treating null as 0.
     * @param n a Number
     * @return long value for n
     */
    public static long cast2long(Number n) {
        if (n == null) return 0L;
        return n.longValue();
    }

    /**
     * Converts a Number to an int, treating null as 0.
     * @param n a Number
     * @return int value for n
     */
    public static int cast2int(Number n) {
        if (n == null) return 0;
        return n.intValue();
    }

    /**
     * Iterates the string form of the given object one char at a time. A null object gives an
     * empty iterator. A character outside the BMP is returned as two separate surrogate strings.
     */
    public static Iterator<String> stringIterator(Object str) {
        if (str == null) return Collections.<String>emptyList().iterator();

        final String s = str.toString();

        return new Iterator<String>() {
            int i = 0;

            public boolean hasNext() {
                return i < s.length();
            }

            public String next() {
                char c = s.charAt(i);
                i++;
                return Character.toString(c);
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Returns the element at index of the list view of the object, or null when asList gives null.
     * An index out of range throws from List.get.
     */
    public static Object aref(Object list, int index) {
        List l = asList(list);
        if (l == null) {
            return null;
        } else {
            return l.get(index);
        }
    }

    /**
     * Gives a List view of lists, collections, maps (as their entry sets) and arrays. It returns
     * null for null or for any other type, so callers must check for null.
     */
    public static List asList(Object o) {
        if (o == null) {
            return null;
        } else if (o instanceof List) {
            return (List) o;
        } else if (o instanceof Collection) {
            return new ArrayList<Object>((Collection) o);
        } else if (o instanceof Map) {
            return new ArrayList<Object>(((Map) o).entrySet());
        } else if (o.getClass().isArray()) {
            final Object[] array;
            // A primitive array can't be cast to Object[], so each element is boxed into a new
            // array. An int[] {1,2} becomes Integer[] {1,2}.
            if (o.getClass().getComponentType().isPrimitive()) {
                array = new Object[Array.getLength(o)];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Array.get(o, i);
                }
            } else {
                array = (Object[]) o;
            }
            // Arrays.asList is fixed size and writes through to the object array, so add and
            // remove throw.
            return Arrays.asList(array);
        } else {
            return null;
        }
    }

    /**
     * Like asList, but maps are not supported here and give null.
     */
    public static Collection asCollection(Object o) {
        if (o == null) {
            return null;
        } else if (o instanceof Collection) {
            return (Collection) o;
        } else if (o.getClass().isArray()) {
            final Object[] array;
            if (o.getClass().getComponentType().isPrimitive()) {
                array = new Object[Array.getLength(o)];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Array.get(o, i);
                }
            } else {
                array = (Object[]) o;
            }
            return Arrays.asList(array);
        } else {
            return null;
        }
    }

    /**
     * Returns false when the value is neither a collection nor an array.
     */
    public static boolean contains(Object collection, Object o) {
        final Collection c = asCollection(collection);
        if (c == null) return false;
        return c.contains(o);
    }

    /**
     * Gives the size of maps, collections and arrays and the length of char sequences. Null and
     * any other type give 0.
     */
    public static int computeLength(Object list) {
        if (list == null)
            return 0;
        else if (list instanceof Map)
            return ((Map) list).size();
        else if (list instanceof Collection)
            return ((Collection) list).size();
        else if (list.getClass().isArray())
            return Array.getLength(list);
        else if (list instanceof CharSequence)
            return ((CharSequence) list).length();
        else
            return 0;
    }

    /**
     * Throws a NullPointerException when map is null.
     */
    public static Object mapGet(String key, Map map) {
        return map.get(key);
    }

    /**
     * Builds an EL value expression against the page's EL context. It is only parsed here, not
     * evaluated.
     */
    public static ValueExpression parseExpression(PageContext pageContext, String expr, Class desiredType) {
        JspApplicationContext jspac = JspFactory.getDefaultFactory().getJspApplicationContext(pageContext.getServletContext());
        ExpressionFactory ee = jspac.getExpressionFactory();
        ValueExpression value = ee.createValueExpression(pageContext.getELContext(), expr, desiredType);
        return value;
    }

    /**
     * JSON escaping goes through the JavaScript string escaper. Null gives an empty string.
     */
    public static String escapeJSONString(CharSequence s) {
        if (s == null) {
            return "";
        }
        final Writer w = new StringWriter();
        try {
            AsJavascriptStringTag.escape(new StringReader(s.toString()), w);
        } catch (IOException better_not_be) {
            // a StringWriter does not throw
        }
        return w.toString();
    }

    /**
     * Works by code point, so a supplementary character becomes one numeric reference rather than
     * two surrogate references.
     */
    public static void escapeString(CharSequence s, Writer w) throws IOException {
        if (s == null) {
            return;
        }
        for (int c : s.codePoints().toArray()) {
            escapeCodePoint(c, w);
        }
    }
    /**
     * A StringWriter never throws, so the ignored IOException can't occur.
     */
    public static String escapeString(CharSequence s) {
        StringWriter out = new StringWriter();
        try {
            escapeString(s, out);
        } catch (IOException ignore) {
        }
        return out.toString();
    }

    /**
     * Code point 0x80 itself is written raw, because the test is strictly greater than 0x80.
     */
    public static void escapeCodePoint(int c, Writer w) throws IOException {
        if (c == '&') {
            w.write("&amp;");
        } else if (c == '<') {
            w.write("&lt;");
        } else if (c == '>') {
            w.write("&gt;");
        } else if (c == '"') {
            // Quotes use numeric references so the output is usable inside attribute values with
            // either quote.
            w.write("&#034;");
        } else if (c == '\'') {
            w.write("&#039;");
        } else if (c > 0x80) {
            // html escape everything higher than 0x80
            w.write("&#" + c + ";");
        } else {
            w.write(c);
        }
    }

    /**
     * Replaces '.' and ':' with '-', since both are special in jQuery selectors. So "a.b:c"
     * becomes "a-b-c". Null stays null.
     */
    public static String escapeForJquery(Object o) {
        if (o == null) {
            return null;
        }
        String input = o.toString();
        // replaceAll takes a regex, so the dot must be escaped to match only a literal '.'.
        input = input.replaceAll("\\.", "-");
        return input.replace(":", "-");
    }

    public static String escapeHtmlIdOrName(Object o) {
        if (o == null) {
            return null;
        }
        return escapeHtmlIdOrName(o.toString());
    }

    public static String toLowerCase(String value) {
        return value == null ? null : value.toLowerCase(Locale.US);
    }


    /**
     * Builds the absolute URL of the request, using the forwarded request URI attribute when it is set.
     *
     * @param request the request
     * @return the absolute request URL
     */
    public static String getRequestURI(HttpServletRequest request) {
        StringBuffer url = new StringBuffer(48);
        String scheme = request.getScheme();
        url.append(scheme).append("://").append(request.getServerName());
        int port = request.getServerPort();

        if (port > 0 && (scheme.equalsIgnoreCase("http") && port != 80 ||
                scheme.equalsIgnoreCase("https") && port != 443)) {
            url.append(':').append(port);
        }

        // A forwarded request reports the target URI, so the URI from before the forward is
        // preferred when it was stored.
        String requestURI = (String) request.getAttribute("fisheye.forward.request_uri");
        if (requestURI == null) {
            requestURI = request.getRequestURI();
        }
        url.append(requestURI);

        return url.toString();
    }

    /**
     * Escapes a string for use as an html id or name: ASCII letters, digits, '-', '.' and '_' are kept,
     * everything else becomes 'Z' followed by four hex digits.
     */
    public static String escapeHtmlIdOrName(CharSequence s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // i==0 if first char must be a letter
            // c=='Z' since 'Z' is the escape char
            if ((i == 0 && !isAsciiLetter(c)) || c == 'Z') {
                out.append('Z');
            }
            if (isAsciiLetterOrDigit(c)) {
                out.append(c);
                continue;
            }
            switch (c) {
                case '-':
                case '.':
                case '_':
                    out.append(c);
                    break;
                default:
                    // Pads to four hex digits, so ' ' becomes "Z0020". Because of the check above,
                    // a first '!' becomes "ZZ0021".
                    out.append('Z');
                    String hex = Integer.toHexString(c);
                    StringUtil.append(out, "0", 4 - hex.length());
                    out.append(hex);
                    break;
            }
        }
        return out.toString();
    }

    /**
     * Only ASCII letters and digits count, unlike Character.isLetterOrDigit.
     */
    public static boolean isAsciiLetterOrDigit(char c) {
        return isAsciiDigit(c) || isAsciiLetter(c);
    }

    public static boolean isAsciiDigit(char c) {
        return '0' <= c && c <= '9';
    }

    /**
     * Upper case 'Z' is matched here, so the escape check above must come first.
     */
    public static boolean isAsciiLetter(char c) {
        return 'A' <= c && c <= 'Z' || 'a' <= c && c <= 'z';
    }

    /**
     * Forwards a call to the equivalent method on Path.
     *
     * @param path the path to abbreviate
     * @param maxLen the maximum length of the abbreviations
     * @return the abbreviated path components
     */
    public static Path[] abbreviatePathComponents(Path path, int maxLen) {
        return path.abbreviatePathComponents(maxLen);
    }



    /**
     * Returns the repositories for the given request
     *
     * @param request the HTTP request
     *
     * @return the repositories for the given request
     */
    public static List<RepositoryHandle> repositories(HttpServletRequest request) {
        return RepositoryUtil.repositories(request);
    }

    
    /**
     * Returns the singular or plural version depending on the count
     * @param singular the singular string to use
     * @param plural the plural string to use
     * @param count the count which decides which string to use
     * @return the string [plural|singular] depending on [count != 1]
     */
    public static String pluralise(String singular, String plural, int count) {
        return (count == 1 ? singular : plural);
    }

    public static void logDebugException(Throwable t) {
        Logs.APP_LOG.debug("Exception in JSP Processing: " + t.getMessage(), t);
    }

    /**
     * Extracts all the messages from the Throwable and all its causes.
     * There are three different ways to access these causes: We accept all of them.
     *
     * @param t the throwable
     * @return all messages
     */
    public static List<String> extractThrowableMessages(Throwable t) {
        List<String> msgs = new LinkedList<String>();
        collectMessages(t, msgs);
        return msgs;
    }

    private static void collectMessages(Throwable t, List<String> msgs) {
        if (t != null) {
            // Nestable messages already cover the causes, so getCause is not followed again, which
            // avoids duplicate messages.
            if (t instanceof Nestable) {
                // a Nestable supplies the messages of its whole chain
                msgs.addAll(Arrays.asList(((Nestable) t).getMessages()));
            } else {
                // a standard exception
                msgs.add(t.getMessage());

                // then follow its cause
                collectMessages(t.getCause(), msgs);
            }

            // SQLException chains are also followed, even after a Nestable or a getCause walk.
            if (t instanceof SQLException) {

                // ask the next exception, because getNextException() is used in SQLException instead of (JDK) getCause()
                collectMessages(((SQLException) t).getNextException(), msgs);
            }
        }
    }

    /**
     * Formats a duration given in milliseconds.
     *
     * @param milliseconds time in milliseconds
     * @return the formatted duration
     */
    public static String formatDurationMsAsMinutes(long milliseconds) {
        return DateHelper.formatDurationMilliseconds(milliseconds);
    }

    /**
     * Renders a list of numbers using a JS list literal, eg. [1,2,3]
     * @param numbers included in the output
     * @return e.g. [1,2,3]
     */
    public static String numbersToJsArray(Iterable<? extends Number> numbers) {
        // Empty input gives "[]". A null element throws a NullPointerException.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<? extends Number> i = numbers.iterator();
        while (i.hasNext()) {
            Number n = i.next();
            sb.append(n.toString());
            if (i.hasNext()) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
