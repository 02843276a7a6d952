package com.evbevex.fisheye;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A class loader that more jars can be added to at run time, such as database drivers.
 */
public class FishEyeClassLoader extends URLClassLoader {

    public FishEyeClassLoader(ClassLoader parent) {
        // The loader starts with no URLs, so every class comes from the parent until jars are
        // added.
        super(new URL[0], parent);
    }

    /**
     * Adds every .jar file of dir; a missing dir adds nothing.
     */
    public void addJarsFromDir(File dir) throws MalformedURLException {
        // listFiles gives null when the folder is missing, is not a folder, or can't be read.
        File[] jars = dir.listFiles();
        if (jars == null) {
            return;
        }
        for (File jar : jars) {
            // The suffix check is case-sensitive, so ".JAR" files are skipped. Subfolders are not
            // searched.
            if (jar.isFile() && jar.getName().endsWith(".jar")) {
                addURL(jar.toURI().toURL());
            }
        }
    }
}
