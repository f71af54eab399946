/*
 * Drives the IM library as a test client and turns its callbacks into blocking waits. The
 * constructor initializes the library with a per-phone context wrapper and registers this object
 * for messages and state changes, so each callback lands in one of three queues. Each Phone method
 * makes a library call, then blocks on the matching queue through the static await, which idles
 * the main looper while polling so callbacks posted there can run. Asynchronous calls report
 * through Result, which turns success or error into one queued answer. startCount counts consumed
 * start callbacks so that signIn waits for exactly one more.
 */
package com.mob.imsdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.mob.imsdk.impl.IMSDKImpl;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.net.ImDataApi;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The example client: how an app uses the IM library. MobSDK is set up with the app's context and
 * key, the signed-in user is handed to MobSDK, and ImCore's client does the rest (see Phone).
 */
public class PhoneApp implements Phone, MessageListener, StateListener {

    /**
     * Upper bound for every wait: a call with no answer within 10 seconds yields null instead of
     * blocking the test.
     */
    static final long WAIT_MS = 10000;
    /**
     * Filled by onMessagesReceived and drained by awaitMessages; messages not yet taken stay
     * queued for the next call.
     */
    final BlockingQueue<IMMessage> received = new LinkedBlockingQueue<IMMessage>();
    final BlockingQueue<String> starts = new LinkedBlockingQueue<String>();
    final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
    /**
     * Number of entries taken from starts so far; only awaitStarts raises it, and signIn reads it
     * to wait for the next start.
     */
    int startCount;
    final IMSDKImpl client;

    /**
     * The app context is wrapped in PhoneFiles keyed by name, so two phones in one test keep
     * separate cache, preferences and databases.
     */
    public PhoneApp(Context app, String name) {
        com.mob.MobSDK.init(new PhoneFiles(app, name), "imsdk-example", "");
        client = ImCore.getClient();
        client.addMessageListener(this);
        // Listeners are registered before any sign-in, so nothing delivered after construction is
        // missed.
        client.addStateListener(this);
    }

    @Override
    public boolean signIn(String muid, String userId, String nickname) {
        com.mob.b_2.signIn(muid, userId, nickname, null, null);
        // Waits for one start beyond those already counted: with startCount 1 after an earlier
        // sign-in, it needs the second start, and returns false if that doesn't come within
        // WAIT_MS.
        return awaitStarts(startCount + 1);
    }

    @Override
    public void signOut() {
        com.mob.b_2.signOut();
    }

    @Override
    public String nickname(String userId) {
        return ImCore.getUserProvider().getNickname(userId);
    }

    @Override
    public boolean send(int type, String to, String text) {
        IMMessage msg = new IMMessage();
        msg.setType(type);
        msg.setTo(to);
        msg.setBody(text);
        IMMessage.Attach attach = new IMMessage.Attach();
        attach.setType(1);
        attach.setBody(text);
        msg.setAttach(attach);
        Result<Void> result = new Result<Void>();
        client.sendMessage(msg, result);
        // True only when onSuccess ran: a null success is queued as the TRUE object, while an
        // error queues FALSE and a timeout gives null, both false here.
        return result.await() == Boolean.TRUE;
    }

    @Override
    public String createGroup(String name) {
        Result<IMGroup> result = new Result<IMGroup>();
        client.createGroup(name, "", result);
        // On an error the FALSE answer fails the cast, and on a timeout the null fails at getId,
        // so the test stops here rather than returning an id.
        return ((IMGroup) result.await()).getId();
    }

    @Override
    public int joinGroup(String groupId) {
        Result<IMGroup> result = new Result<IMGroup>();
        client.joinGroup(groupId, result);
        // Returns the member count of the joined group; error and timeout end the same way as in
        // createGroup.
        return ((IMGroup) result.await()).getMemberSize();
    }

    @Override
    public List<String> awaitMessages(int count) {
        List<String> list = new ArrayList<String>();
        // Stops at the first timed-out wait, so the list can be shorter than count. Each entry is
        // type, sender, conversation id and body, separated by spaces.
        for (int i = 0; i < count; i++) {
            IMMessage m = await(received);
            if (m == null) {
                break;
            }
            list.add(m.getType() + " " + m.getFrom() + " " + m.getConversationId() + " " + m.getBody());
        }
        return list;
    }

    @Override
    public List<String> conversations() {
        List<String> list = new ArrayList<String>();
        // Local conversations, each with the unread count the client keeps; serverConversations
        // asks the data API instead.
        for (IMConversation c : client.getConversations()) {
            list.add(c.getId() + " " + c.getType() + " " + client.getUnreadCount(c.getId()));
        }
        return list;
    }

    @Override
    public List<String> serverConversations() {
        List<String> list = new ArrayList<String>();
        for (IMConversation c : ImDataApi.getConversationList()) {
            list.add(c.getId() + " " + c.getType());
        }
        return list;
    }

    @Override
    public boolean awaitState(int code) {
        // Takes states in arrival order and discards any that don't match. It returns false only
        // when a whole WAIT_MS passes with no state, and a state consumed by an earlier call is
        // not seen again.
        for (Integer state = await(states); state != null; state = await(states)) {
            if (state == code) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean awaitStarts(int count) {
        // Each successful wait counts one start: with startCount 1 and count 3 it needs two more,
        // and returns false if one fails to arrive in time.
        while (startCount < count && await(starts) != null) {
            startCount++;
        }
        return startCount >= count;
    }

    @Override
    public void onMessagesReceived(List<IMMessage> messageList) {
        received.addAll(messageList);
    }

    @Override
    public void onConversationUpdated(String conversationId, String op) {
    }

    @Override
    public void onStateChanged(int stateCode) {
        states.add(stateCode);
    }

    @Override
    public void onStart() {
        starts.add("start");
    }

    @Override
    public void onStop() {
    }

    /** Waits up to WAIT_MS, running the main looper, where the library calls listeners back. */
    static <T> T await(BlockingQueue<T> queue) {
        // The deadline is fixed on entry, so the total wait stays about WAIT_MS however many short
        // polls it takes.
        long end = System.currentTimeMillis() + WAIT_MS;
        try {
            while (System.currentTimeMillis() < end) {
                // Pending main-looper tasks run first, because the library calls listeners back
                // there; they run only when the looper is idled here.
                ShadowLooper.idleMainLooper();
                // The short poll keeps the loop turning, so the looper is idled again every 10 ms.
                T item = queue.poll(10, TimeUnit.MILLISECONDS);
                if (item != null) {
                    return item;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, then falls through to return null as for a timeout.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /** A ResultCallback whose answer can be waited for: the result, or FALSE on an error. */
    static class Result<T> implements ResultCallback<T> {
        /**
         * Receives the single answer this callback gets; await takes it.
         */
        final BlockingQueue<Object> answer = new LinkedBlockingQueue<Object>();

        @Override
        public void onSuccess(T result) {
            // A null success is queued as TRUE, because a LinkedBlockingQueue rejects null and a
            // null from poll already means timeout.
            answer.add(result == null ? Boolean.TRUE : result);
        }

        @Override
        public void onError(int code, String text) {
            // The error code and text are dropped; callers see only FALSE.
            answer.add(Boolean.FALSE);
        }

        Object await() {
            return PhoneApp.await(answer);
        }
    }

    /** This phone's own cache, preferences and databases inside the test app's folders. */
    static class PhoneFiles extends ContextWrapper {
        final String name;

        PhoneFiles(Context base, String name) {
            super(base);
            this.name = name;
        }

        @Override
        public Context getApplicationContext() {
            // Returning itself keeps the library on this wrapper when it asks for the application
            // context, so the per-phone paths below still apply.
            return this;
        }

        @Override
        public File getCacheDir() {
            // Each phone gets its own subfolder of the shared cache directory, created on first
            // request; mkdirs leaves an existing folder as it is.
            File dir = new File(super.getCacheDir(), name);
            dir.mkdirs();
            return dir;
        }

        @Override
        public SharedPreferences getSharedPreferences(String file, int mode) {
            // The phone name is prefixed: phone "a" asking for "prefs" gets "a_prefs", so phones
            // never share a preferences file.
            return super.getSharedPreferences(name + "_" + file, mode);
        }

        @Override
        public File getDatabasePath(String file) {
            // Database files get the same name prefix, e.g. "a_im.db" for phone "a" asking for
            // "im.db".
            return super.getDatabasePath(name + "_" + file);
        }
    }
}
