/*
 * Runs the IM library end to end: each test starts ImServer with three users, opens one Phone per
 * user through signedIn, and checks sign-in, texts, groups, conversation lists, reconnection and
 * the frame format; after each test every opened phone signs out before the server stops.
 */
package com.mob.imsdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mob.imsdk.net.ImDataApi;
import com.mob.imsdk.utils.PacketEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import stub.mobim.ImServer;

/** The IM library's jobs through its public classes (in PhoneApp), against stubs/mob-im-server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImClientTest {

    ImServer server;
    final List<Phone> phones = new ArrayList<Phone>();

    @Before
    public void startServer() throws Exception {
        server = ImServer.start();
        server.pointClients();
        // Each user's sign-in id is "mu-" plus the user id, which signedIn relies on.
        server.addUser("mu-alice", "alice", "Alice");
        server.addUser("mu-bob", "bob", "Bob");
        server.addUser("mu-carol", "carol", "Carol");
    }

    @After
    public void stop() {
        for (Phone phone : phones) {
            phone.signOut();
        }
        server.stop();
    }

    Phone signedIn(String id, String nickname) throws Exception {
        Phone phone = Phone.open(RuntimeEnvironment.getApplication(), id);
        // The phone is recorded before its sign-in is checked, so even a failed sign-in is signed
        // out in stop.
        phones.add(phone);
        assertTrue(phone.signIn("mu-" + id, id, nickname));
        return phone;
    }

    @Test
    public void signInConnectsAndStoresTheUser() throws Exception {
        Phone alice = signedIn("alice", "Alice");
        assertEquals("Alice", alice.nickname("alice"));
    }

    @Test
    public void signingInOnAnotherPhoneStopsTheFirst() throws Exception {
        Phone first = signedIn("alice", "Alice");
        Phone second = Phone.open(RuntimeEnvironment.getApplication(), "alice2");
        phones.add(second);
        assertTrue(second.signIn("mu-alice", "alice", "Alice"));
        // The first phone must report state code 9002 through its StateListener once the second
        // phone signs in as the same user.
        assertTrue(first.awaitState(9002));
    }

    @Test
    public void oneToOneTextIsReceiptedAndDelivered() throws Exception {
        Phone alice = signedIn("alice", "Alice");
        Phone bob = signedIn("bob", "Bob");
        assertTrue(alice.send(2, "bob", "hi"));
        // A received message reads type, sender, conversation id and body; the one-to-one
        // conversation id here is alice_bob.
        assertEquals(asList("2 alice alice_bob hi"), bob.awaitMessages(1));
        // No receipt comes for a user the server does not know, so send returns false.
        assertFalse(alice.send(2, "nobody", "hi"));
    }

    @Test
    public void textToASignedOutUserArrivesWhenSheSignsIn() throws Exception {
        Phone alice = signedIn("alice", "Alice");
        assertTrue(alice.send(2, "carol", "while you were out"));
        Phone carol = signedIn("carol", "Carol");
        assertEquals(asList("2 alice alice_carol while you were out"), carol.awaitMessages(1));
    }

    @Test
    public void groupIsCreatedJoinedAndWrittenTo() throws Exception {
        Phone alice = signedIn("alice", "Alice");
        Phone bob = signedIn("bob", "Bob");
        Phone carol = signedIn("carol", "Carol");
        String group = alice.createGroup("Team");
        // Two members after the join: alice, who created the group, and bob.
        assertEquals(2, bob.joinGroup(group));
        // Bob's join reaches alice as a type 5 message in the group's conversation with null
        // sender and body.
        assertEquals(asList("5 null " + group + " null"), alice.awaitMessages(1));
        assertTrue(bob.send(3, group, "hi all"));
        assertEquals(asList("3 bob " + group + " hi all"), alice.awaitMessages(1));
        // Carol never joined, so her group text is not receipted.
        assertFalse(carol.send(3, group, "let me in"));
    }

    @Test
    public void conversationListAndUnreadCount() throws Exception {
        Phone alice = signedIn("alice", "Alice");
        Phone bob = signedIn("bob", "Bob");
        assertTrue(alice.send(2, "bob", "one"));
        assertTrue(alice.send(2, "bob", "two"));
        assertEquals(2, bob.awaitMessages(2).size());
        // Lines are id, type and unread count: bob has both texts unread, while alice, who sent
        // them, has none.
        assertEquals(asList("alice_bob 2 2"), bob.conversations());
        assertEquals(asList("alice_bob 2 0"), alice.conversations());
        assertEquals(asList("alice_bob 2"), bob.serverConversations());
    }

    @Test
    public void reconnectsAfterTheServerDropsTheConnection() throws Exception {
        Phone alice = signedIn("alice", "Alice");
        Phone bob = signedIn("bob", "Bob");
        // Dropping every connection must make each phone's connection start again; awaitStarts
        // counts the first start too, hence 2.
        server.dropConnections();
        assertTrue(alice.awaitStarts(2));
        assertTrue(bob.awaitStarts(2));
        assertTrue(alice.send(2, "bob", "still there?"));
        assertEquals(asList("2 alice alice_bob still there?"), bob.awaitMessages(1));
    }

    @Test
    public void frameRoundTrip() throws Throwable {
        com.mob.MobSDK.init(RuntimeEnvironment.getApplication(), "imsdk-example", "");
        byte[] key = ImDataApi.randomKey();
        String text = "{\"ms\":{\"ids\":[\"m1\",\"m2\"],\"ct\":1}}";

        // client to server, the way ImConnection.sendPacket writes an encrypted frame
        CRC32 crc = new CRC32();
        // The CRC is taken over the plain UTF-8 text, not the encoded body.
        crc.update(text.getBytes("utf-8"));
        byte[] body = ImDataApi.encodeMessage(key, text, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A header of four ints: the total, which counts the three ints after it plus the body (a
        // 100-byte body gives 112), then the CRC, the body length and the protocol.
        for (int field : new int[]{body.length + 12, (int) crc.getValue(), body.length, ImServer.ACK}) {
            out.write(PacketEncoder.intToBytes(field));
        }
        out.write(body);
        // readFrame must give back the protocol and the original text.
        Object[] read = ImServer.readFrame(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), key);
        assertEquals(asList(ImServer.ACK, text), asList(read));

        // server to client, a gzip'd batch read the way ImConnection does
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ImServer.frame(ImServer.BATCH_GZIP, text, key, true)));
        // Reads the same four-int header from the server's gzip'd batch frame, then the body by
        // its length.
        int total = in.readInt(), crc32 = in.readInt(), length = in.readInt(), protocol = in.readInt();
        byte[] received = new byte[length];
        in.readFully(received);
        String decoded = ImDataApi.decryptResponse(received, key, true);
        assertEquals(asList(length + 12, ImServer.BATCH_GZIP, text, (int) crc.getValue()),
                asList(total, protocol, decoded, crc32));
    }
}
