/*
 * Finds every XmlObject interface compiled into two binding packages by listing the class files
 * beside ConfigDocument. It then reads each interface's static type field and checks that it holds
 * a SchemaType whose full Java name is that interface's own name. collect only loads the classes
 * without initialising them, so each static initialiser first runs when its field is read in the
 * test.
 */
package com.evbevex.fisheye.config1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

/**
 * Every binding interface resolves its handle, at class load, to the schema type of that
 * interface in the compiled type system.
 */
public class BindingHandlesTest {

    @Test
    public void everyHandleTheBindingsNameResolves() throws Exception {
        List<Class<?>> bindings = new ArrayList<Class<?>>();
        collect("com.evbevex.fisheye.config1", bindings);
        collect("com.evbevex.crucible.metrics1", bindings);
        // Guards against an empty scan: with no classes found, the loop below would pass without
        // checking anything.
        assertTrue(bindings.size() > 100);
        for (Class<?> c : bindings) {
            Field f = c.getField("type");
            // The field is static, so get takes null; this read also initialises the class that
            // collect loaded without initialising.
            SchemaType type = (SchemaType) f.get(null);
            assertNotNull(c.getName(), type);
            assertEquals(c.getName(), type.getFullJavaName());
        }
    }

    private static void collect(String pkg, List<Class<?>> into) throws Exception {
        // The code source location of ConfigDocument is taken as a classes directory; listFiles
        // gives null if it is not a directory, and the loop then fails with a
        // NullPointerException.
        File classes = new File(ConfigDocument.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        for (File f : new File(classes, pkg.replace('.', '/')).listFiles()) {
            String name = f.getName();
            if (!name.endsWith(".class")) {
                continue;
            }
            // Strips the six characters of ".class", e.g. "ConfigDocument$Config.class" becomes
            // the loadable binary name "ConfigDocument$Config"; false keeps static initialisers
            // from running here.
            Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false,
                    BindingHandlesTest.class.getClassLoader());
            // Keeps only interfaces that extend XmlObject, so other classes in the packages are
            // skipped.
            if (c.isInterface() && XmlObject.class.isAssignableFrom(c)) {
                into.add(c);
            }
        }
    }
}
