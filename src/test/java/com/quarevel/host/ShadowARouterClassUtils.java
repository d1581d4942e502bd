/*
 * Robolectric shadow that answers ARouter's ClassUtils.getFileNameByPackageName by scanning the
 * test class path for classes placed directly in the requested package. The class loader's
 * resources for the package folder are walked: jar entries are filtered by name and directories
 * are listed. Both yield fully qualified names collected into one set, so a class found in several
 * places is listed once.
 */
package com.quarevel.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Part of the Android host that Robolectric plays: on a device ARouter finds its route tables by
 * reading the APK's dex files, which a JVM has none of; here the same classes are listed from the
 * class path.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        Set<String> classNames = new HashSet<>();
        String folder = packageName.replace('.', '/');
        Enumeration<URL> places = ShadowARouterClassUtils.class.getClassLoader().getResources(folder);
        while (places.hasMoreElements()) {
            URL place = places.nextElement();
            if ("jar".equals(place.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        // Only classes placed directly in the folder are kept. For package a, the
                        // entry a/b/Routes.class has a slash at index 3, after the prefix "a/", so
                        // it is skipped.
                        if (name.startsWith(folder + "/") && name.endsWith(".class")
                                && name.indexOf('/', folder.length() + 1) < 0) {
                            // Drops the six characters of ".class" and turns slashes into dots,
                            // e.g. a/Routes.class becomes a.Routes.
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                String[] files = new File(place.toURI()).list();
                // list() gives null when the location is not a readable directory; that place is
                // then skipped instead of failing.
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        classNames.add(packageName + "." + file.substring(0, file.length() - 6));
                    }
                }
            }
        }
        return classNames;
    }
}
