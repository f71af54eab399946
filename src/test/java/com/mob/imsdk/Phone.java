package com.mob.imsdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * One phone running the IM library as user of an app. The library keeps its state in statics (one
 * client per process), so each phone loads its own copy of com.mob.* in its own class loader, with
 * its own files; the test talks to it through this interface of JDK types only. PhoneApp is the
 * client code, written against the library's public classes.
 */
public interface Phone {

    /** Signs in through MobSDK's user and waits for the connection to start; true when it did. */
    boolean signIn(String muid, String userId, String nickname);

    /** Signs out; the connection stops for good. */
    void signOut();

    /** Nickname of a user from this phone's database (ImCore.getUserProvider). */
    String nickname(String userId);

    /** Sends a text (type 2 to a user id, 3 to a group id); true when the server receipted it. */
    boolean send(int type, String to, String text);

    /** Creates a group; its id. */
    String createGroup(String name);

    /** Joins a group; its member count as the server answered. */
    int joinGroup(String groupId);

    /** Waits for count messages through the MessageListener: "type from conversationId body". */
    List<String> awaitMessages(int count);

    /** The local conversations, newest first: "id type unread". */
    List<String> conversations();

    /** The server's conversation list, saved into the local database: "id type". */
    List<String> serverConversations();

    /** Waits until the StateListener reports this state code. */
    boolean awaitState(int code);

    /** Waits until the connection has started count times in all. */
    boolean awaitStarts(int count);

    static Phone open(Context app, String name) throws Exception {
        // Every call makes a new Loader, so every phone gets its own copy of the library and its
        // statics.
        Loader loader = new Loader(Phone.class.getClassLoader());
        // PhoneApp is loaded by name through the loader, because a direct reference would bind it
        // to the test's loader. Phone itself comes from the parent, so the cast works across the
        // loaders.
        return (Phone) loader.loadClass("com.mob.imsdk.PhoneApp").getConstructor(Context.class, String.class)
                .newInstance(app, name);
    }

    /** Loads the library, the Mob stubs and PhoneApp itself again; everything else comes from the parent. */
    class Loader extends ClassLoader {
        Loader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // A missing resource means the class is not on the parent's path, and the class goes
            // to the parent.
            java.net.URL url = getParent().getResource(name.replace('.', '/') + ".class");
            // Owned here are com.mob.* classes from the build output plus PhoneApp and its inner
            // classes. Everything else, including Phone and the JDK, is delegated.
            boolean own = name.startsWith("com.mob.") && url != null
                    && (url.getPath().contains("/target/classes/") || name.startsWith("com.mob.imsdk.PhoneApp"));
            if (!own) {
                return super.loadClass(name, resolve);
            }
            // A class already defined by this loader is returned as is, since defining it twice
            // fails.
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                try (InputStream in = url.openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    // Defined from the same bytes the parent would use, but owned by this loader.
                    c = defineClass(name, out.toByteArray(), 0, out.size());
                } catch (java.io.IOException e) {
                    // A read failure is reported as the class not being found.
                    throw new ClassNotFoundException(name, e);
                }
            }
            return c;
        }
    }
}
