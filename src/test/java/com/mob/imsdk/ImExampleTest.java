package com.mob.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.mobim.ImServer;

/**
 * The IM library's example (mvn -B -ntp test -Dtest=ImExampleTest): against the stand-in server,
 * two phones sign in as alice and bob; alice sends bob a text, creates a group that bob joins and
 * writes to it; bob receives both through his MessageListener and reads his conversations and
 * unread counts back from his own database. PhoneApp holds the client code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImExampleTest {

    @Test
    public void twoUsersChat() throws Exception {
        ImServer server = ImServer.start();
        server.pointClients();
        server.addUser("mu-alice", "alice", "Alice");
        server.addUser("mu-bob", "bob", "Bob");
        Application app = RuntimeEnvironment.getApplication();
        // Each phone has its own class loader, so the two clients don't share the library's
        // statics.
        Phone alice = Phone.open(app, "alice");
        Phone bob = Phone.open(app, "bob");
        try {
            assertTrue(alice.signIn("mu-alice", "alice", "Alice"));
            assertTrue(bob.signIn("mu-bob", "bob", "Bob"));

            assertTrue(alice.send(2, "bob", "Hello Bob"));
            String group = alice.createGroup("Team");
            assertEquals(2, bob.joinGroup(group));
            assertTrue(alice.send(3, group, "Hello team"));

            // Both texts arrive in send order; the group text has the group id as its
            // conversation.
            assertEquals(Arrays.asList("2 alice alice_bob Hello Bob", "3 alice " + group + " Hello team"),
                    bob.awaitMessages(2));
            List<String> conversations = bob.conversations();
            // Sorted, since the local list comes newest first.
            Collections.sort(conversations);
            // Each conversation holds one unread message, in the form "id type unread".
            assertEquals(Arrays.asList("alice_bob 2 1", group + " 3 1"), conversations);
        } finally {
            // The finally block signs out and stops the server even when an assertion fails.
            alice.signOut();
            bob.signOut();
            server.stop();
        }
    }
}
