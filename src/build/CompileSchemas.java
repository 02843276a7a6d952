/*
 * Build step (run by the pom at generate-resources, not shipped in the jar): compiles the config
 * and metrics schemas with XMLBeans into the named type system that the binding classes load, and
 * writes only its schemaorg_apache_xmlbeans resources. Each binding interface resolves its type by
 * a fixed handle; XMLBeans would derive other handles from the names here, so every handle found
 * in a binding source is pinned to the type of that interface before the system is saved.
 *
 * Usage: java -cp xmlbeans.jar CompileSchemas <systemName> <outDir> <bindingSrcDir>... -- <xsd>...
 */
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Deque;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.schema.SchemaTypeSystemCompiler;
import org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl;

public class CompileSchemas {

    /**
     * Finds, in one pass, the tokens scanDir needs: group 1 is the handle in a
     * resolveHandle("...") call, group 2 the name after interface or class, and group 3 a brace.
     * Comments and string or char literals also match but capture nothing, so braces or keywords
     * inside them are never counted. The resolveHandle alternative comes before the plain string
     * one, so its literal is still captured. DOTALL lets block comments span lines.
     */
    private static final Pattern TOKENS = Pattern.compile(
            "/\\*.*?\\*/|//[^\\n]*|resolveHandle\\(\\s*\"([^\"]+)\"|\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'"
            + "|\\b(?:interface|class)\\s+(\\w+)|([{}])", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        String name = args[0];
        File out = new File(args[1]);
        List<File> srcDirs = new ArrayList<File>();
        List<File> xsds = new ArrayList<File>();
        boolean schemas = false;
        // Every argument before the first "--" is a binding source folder and every one after it
        // is a schema file; a later "--" changes nothing.
        for (int i = 2; i < args.length; i++) {
            if (args[i].equals("--")) {
                schemas = true;
            } else {
                (schemas ? xsds : srcDirs).add(new File(args[i]));
            }
        }

        // Maps each binding interface's full Java name (package plus Outer$Inner) to its handle,
        // in scan order; a name seen twice keeps its last handle.
        Map<String, String> wanted = new LinkedHashMap<String, String>();
        for (File dir : srcDirs) {
            scanDir(dir, packageOf(dir), wanted);
        }

        List<XmlError> errors = new ArrayList<XmlError>();
        XmlOptions opts = new XmlOptions().setLoadLineNumbers().setErrorListener(errors);
        XmlObject[] docs = new XmlObject[xsds.size()];
        for (int i = 0; i < docs.length; i++) {
            // Malformed XML throws here rather than reaching the error list, since these parse
            // options carry no listener.
            docs[i] = XmlObject.Factory.parse(xsds.get(i), new XmlOptions().setLoadLineNumbers()
                    .setLoadMessageDigest());
        }
        SchemaTypeSystemCompiler.Parameters params = new SchemaTypeSystemCompiler.Parameters();
        params.setName(name);
        params.setSchemas(toSchemas(docs));
        params.setLinkTo(XmlBeans.getBuiltinTypeSystem());
        params.setOptions(opts);
        params.setErrorListener(errors);
        // Java names are required because pinHandles matches binding types only through
        // getFullJavaName.
        params.setJavaize(true);
        // The implementation class is needed both for saveToDirectory and for the handle pool that
        // pinHandles reaches by reflection.
        SchemaTypeSystemImpl sts = (SchemaTypeSystemImpl) SchemaTypeSystemCompiler.compile(params);
        // Warnings alone don't stop the build, but on failure every collected message, warnings
        // included, is printed.
        if (sts == null || hasError(errors)) {
            for (XmlError e : errors) {
                System.err.println(e);
            }
            throw new IllegalStateException("schema compilation failed");
        }

        pinHandles(sts, wanted);
        sts.saveToDirectory(out);
        System.out.println("Compiled " + xsds.size() + " schemas into " + sts.getName() + ", "
                + wanted.size() + " handles pinned");
    }

    /**
     * True at the first message of error severity; an empty list or warnings only give false.
     */
    private static boolean hasError(List<XmlError> errors) {
        for (XmlError e : errors) {
            if (e.getSeverity() == XmlError.SEVERITY_ERROR) {
                return true;
            }
        }
        return false;
    }

    private static org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument.Schema[] toSchemas(XmlObject[] docs) {
        org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument.Schema[] result =
                new org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument.Schema[docs.length];
        for (int i = 0; i < docs.length; i++) {
            result[i] = ((org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument) docs[i].changeType(
                    org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument.type)).getSchema();
        }
        return result;
    }

    /** The package of a binding source folder, from its path below a java source root. */
    private static String packageOf(File dir) {
        String path = dir.getPath().replace(File.separatorChar, '/');
        // The package is everything after the first "/java/" (six characters skipped), so
        // src/main/java/org/demo/xb gives org.demo.xb; with no such segment the whole path is
        // dotted.
        int i = path.indexOf("/java/");
        return (i < 0 ? path : path.substring(i + 6)).replace('/', '.');
    }

    /** Records, for each interface in the folder's sources, the handle it resolves its type by. */
    private static void scanDir(File dir, String pkg, Map<String, String> wanted) throws Exception {
        // Null when dir is not a readable folder; only .java files directly inside are read, not
        // subfolders.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalArgumentException("no binding sources in " + dir);
        }
        for (File f : files) {
            if (!f.getName().endsWith(".java")) {
                continue;
            }
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // Open blocks, innermost at the head: the type name for a type body, an empty string
            // for any other block.
            Deque<String> names = new ArrayDeque<String>();
            // The type name waiting for its opening brace; it is cleared once used, so the method
            // bodies that follow push empty names.
            String pending = null;
            Matcher m = TOKENS.matcher(text);
            while (m.find()) {
                // A handle goes under the enclosing named types: resolveHandle("h") in a static
                // block of Inner nested in Outer records pkg.Outer$Inner to h. A call outside any
                // braces is ignored.
                if (m.group(1) != null && !names.isEmpty() && names.peek() != null) {
                    wanted.put(pkg + "." + join(names), m.group(1));
                } else if (m.group(2) != null) {
                    pending = m.group(2);
                } else if ("{".equals(m.group(3))) {
                    names.push(pending == null ? "" : pending);
                    pending = null;
                } else if ("}".equals(m.group(3))) {
                    names.pop();
                }
            }
        }
    }

    /** Nested names as XMLBeans writes Java names: Outer$Inner. Blocks that are no type are skipped. */
    private static String join(Deque<String> names) {
        StringBuilder sb = new StringBuilder();
        // push adds at the head, so the descending iterator goes outermost first: a stack of
        // Outer, "", Inner gives Outer$Inner.
        java.util.Iterator<String> it = names.descendingIterator();
        while (it.hasNext()) {
            String n = it.next();
            if (n.length() > 0) {
                sb.append(sb.length() > 0 ? "$" : "").append(n);
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void pinHandles(SchemaTypeSystemImpl sts, Map<String, String> wanted) throws Exception {
        // Reads private fields of the XMLBeans handle pool; getDeclaredField throws
        // NoSuchFieldException if they are absent.
        Field poolField = SchemaTypeSystemImpl.class.getDeclaredField("_localHandles");
        poolField.setAccessible(true);
        Object pool = poolField.get(sts);
        Field h2r = pool.getClass().getDeclaredField("_handlesToRefs");
        Field c2h = pool.getClass().getDeclaredField("_componentsToHandles");
        h2r.setAccessible(true);
        c2h.setAccessible(true);
        Map<Object, Object> handlesToRefs = (Map<Object, Object>) h2r.get(pool);
        Map<Object, Object> componentsToHandles = (Map<Object, Object>) c2h.get(pool);

        Map<String, SchemaType> byJavaName = new LinkedHashMap<String, SchemaType>();
        List<SchemaType> todo = new ArrayList<SchemaType>();
        addAll(todo, sts.globalTypes());
        addAll(todo, sts.documentTypes());
        addAll(todo, sts.attributeTypes());
        for (int i = 0; i < todo.size(); i++) {
            SchemaType t = todo.get(i);
            if (t.getFullJavaName() != null) {
                byJavaName.put(t.getFullJavaName(), t);
            }
            addAll(todo, t.getAnonymousTypes());
        }

        List<String> missing = new ArrayList<String>();
        for (Map.Entry<String, String> e : wanted.entrySet()) {
            SchemaType t = byJavaName.get(e.getKey());
            if (t == null) {
                missing.add(e.getKey() + " (" + e.getValue() + ")");
                continue;
            }
            // The type's derived handle is dropped in both directions first, so it no longer
            // resolves to the type.
            Object old = componentsToHandles.remove(t);
            if (old != null) {
                handlesToRefs.remove(old);
            }
            handlesToRefs.put(e.getValue(), t.getComponentRef());
            componentsToHandles.put(t, e.getValue());
        }
        // Missing bindings are reported together after the others are pinned.
        if (!missing.isEmpty()) {
            throw new IllegalStateException("no schema type for bindings " + missing);
        }
    }

    private static void addAll(List<SchemaType> list, SchemaType[] types) {
        for (SchemaType t : types) {
            list.add(t);
        }
    }
}
