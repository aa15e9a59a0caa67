/*
 * Customizes Robolectric per test in two places: the class loader configuration, which leaves two
 * packages to the ordinary class path, and afterTest, which resets app state before Robolectric's
 * own cleanup. The reset uses reflection to disconnect the chat connector and close the database
 * helper, clears the bitmap cache, then scans every compiled app class and nulls static fields
 * that hold Android components or a singleton's own instance. The list of classes is read from the
 * build directory once and shared by all later tests.
 */
package com.kh.webike.android;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric for the app's tests:
 * <ul>
 * <li>the app's Apache HTTP client: android-all carries an older org.apache.http (its
 * SSLSocketFactory breaks httpclient 4.5's https), so that package comes from the class path;</li>
 * <li>the voice codec's classes (com.kh.headgps.android.faac) come from the class path too:
 * Robolectric turns System.loadLibrary and native methods of the classes it loads into no-ops;</li>
 * <li>each test ends its app "process": on a device a new run starts with fresh static fields, but
 * Robolectric keeps one class loader for many tests, so the app's static caches of screens,
 * services, the bitmap cache, the database helper and the push connection are cleared after each
 * test.</li>
 * </ul>
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * A static field whose declared type is one of these or a subtype is nulled after each test;
     * for example, a static field typed as some Activity subclass matches android.app.Activity.
     */
    private static final String[] COMPONENTS = { "android.app.Activity", "android.app.Service",
            "android.app.Fragment", "android.support.v4.app.Fragment", "android.view.View", "android.app.Dialog" };

    /**
     * In these classes, a static field whose type is the class itself, the singleton holder, is
     * nulled as well.
     */
    private static final String[] SINGLETONS = { "com.kh.webike.android.database.AppDatabaseHelper",
            "com.kh.webike.android.im.client.ChatConnector", "com.kh.webike.android.util.BitmapCache",
            "com.kh.webike.android.service.TrackRecorder" };

    /**
     * Filled on first use inside the synchronized appClasses method and kept for the life of the
     * JVM.
     */
    private static List<String> appClasses;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // doNotAcquirePackage makes the sandbox class loader delegate these packages instead of
        // loading and instrumenting them itself.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("com.kh.headgps.android.faac")
                .build();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // The bootstrapped method's class loader is the sandbox loader, so the classes found
            // through it are the same ones the test used.
            endProcess(bootstrappedMethod.getDeclaringClass().getClassLoader());
        } catch (Exception e) {
            throw new IllegalStateException("could not end the app's process", e);
        }
        // The reset runs before the superclass cleanup; if it fails, the exception aborts
        // afterTest and that cleanup is skipped.
        super.afterTest(method, bootstrappedMethod);
    }

    private static void endProcess(ClassLoader loader) throws Exception {
        // Classes are looked up by name in the sandbox loader, because a direct reference would
        // resolve in this runner's loader rather than the test's.
        Class<?> chat = Class.forName("com.kh.webike.android.im.client.ChatConnector", true, loader);
        // The connector is disconnected and its host and port are cleared, so no address carries
        // over into the next test.
        chat.getMethod("disconnect").invoke(null);
        chat.getMethod("setHost", String.class).invoke(null, (Object) null);
        chat.getMethod("setPort", int.class).invoke(null, 0);
        Class.forName("com.kh.webike.android.util.BitmapCache", true, loader).getMethod("clearCache").invoke(null);
        Class<?> helper = Class.forName("com.kh.webike.android.database.AppDatabaseHelper", true, loader);
        // The helper's private static instance is read directly, and close runs only when an
        // instance was created.
        Field helperInstance = helper.getDeclaredField("instance");
        helperInstance.setAccessible(true);
        Object open = helperInstance.get(null);
        if (open != null) {
            helper.getMethod("close").invoke(open);
        }
        List<Class<?>> components = new ArrayList<Class<?>>();
        for (String name : COMPONENTS) {
            // Loaded with initialize set to false, so naming a component type runs no static
            // initializers.
            components.add(Class.forName(name, false, loader));
        }
        for (String name : appClasses(loader)) {
            Class<?> cls = Class.forName(name, false, loader);
            boolean singleton = java.util.Arrays.asList(SINGLETONS).contains(name);
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only mutable static reference fields are candidates: final fields cannot be set
                // this way, and primitive fields cannot hold null.
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                    continue;
                }
                boolean component = false;
                for (Class<?> c : components) {
                    // The match is on the field's declared type, so a field declared as Object
                    // that holds an activity is not cleared.
                    component |= c.isAssignableFrom(field.getType());
                }
                if (component || (singleton && field.getType() == cls)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The app's classes, read once from the directory its compiled classes are in. */
    private static synchronized List<String> appClasses(ClassLoader loader) {
        if (appClasses == null) {
            appClasses = new ArrayList<String>();
            URL url = loader.getResource("com/kh/webike/android/SitApplication.class");
            // SitApplication.class sits in com/kh/webike/android under the class-output root, so
            // five getParentFile calls reach that root.
            File root = new File(url.getPath()).getParentFile().getParentFile().getParentFile().getParentFile()
                    .getParentFile();
            // The prefix skips the root path and its separator; for example, root /out gives
            // prefix 5, so /out/com/kh/A.class becomes com.kh.A.
            collect(root, root.getPath().length() + 1, appClasses);
        }
        return appClasses;
    }

    private static void collect(File dir, int prefix, List<String> out) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory or on an I/O error, and such a
        // directory is skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix, out);
            } else if (f.getName().endsWith(".class") && f.getPath().startsWith(dir.getPath())) {
                // The last six characters are the .class suffix; nested classes keep their $
                // names, which Class.forName accepts.
                String name = f.getPath().substring(prefix, f.getPath().length() - 6).replace(File.separatorChar, '.');
                // Only classes under com.kh. are kept, so library classes in the same directory
                // are never touched.
                if (name.startsWith("com.kh.")) {
                    out.add(name);
                }
            }
        }
    }
}
