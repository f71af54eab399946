/*
 * Entry object of the IM layer. Its constructor starts the service registry, queues UserInitTask
 * to restore a stored user and subscribes UserStateListener to sign-in changes. Both paths set the
 * static muid, userId and currentUser under the shared static lock, then call
 * startConnectivityMonitor. That method registers ConnectivityReceiver and routes ImConnection's
 * events through a ListenerDispatcher to a proxy, whose ListenerInvoker fans them out to the
 * listener maps. Message, group and conversation calls pass straight to ImConnection, to ImDataApi
 * on the background runner, or to ImDataManager.
 */
package com.mob.imsdk.impl;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.mob.imsdk.MessageListener;
import com.mob.imsdk.ResultCallback;
import com.mob.imsdk.StateListener;
import com.mob.imsdk.UserListLoader;
import com.mob.imsdk.UserProvider2;
import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.task.BackgroundTaskRunner;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.net.ImDataApi;
import com.mob.imsdk.net.ImServiceRegistry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IMSDKImpl {

	/* 当前用户 MUID */
	static volatile String muid;
	/* 当前用户ID */
	static volatile String userId;
	/* 当前用户 */
	static volatile IMUser currentUser;

	/* 消息监听器 */
	static HashMap<String, MessageListener> messageListeners = new HashMap<String, MessageListener>();
	/* 状态监听器 */
	static HashMap<String, StateListener> statusListeners = new HashMap<String, StateListener>();
	private static boolean ready = true;

	/**
	 * Shared with UserInitTask and UserStateListener, which hold it while they change muid, userId
	 * and currentUser. The getters below take it, so they cannot read while such an update is
	 * running.
	 */
	static Lock lock = new ReentrantLock();
	private UserProvider2 userQuery;
	UserListLoader delegate;
	/**
	 * Null until the first startConnectivityMonitor call. Once it is non-null, later calls return
	 * false without registering a second receiver.
	 */
	ListenerDispatcher dispatcher = null;

	/**
	 * 获取当前用户的Muid
	 * 
	 * @return 当前用户的Muid
	 */
	public static String getMuid() {
		try {
			lock.lock();
			return muid;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Reopens the local database for the current static userId, so callers must set userId first.
	 * With a non-null user it also saves that user and queues ReconnectTask. UserInitTask passes
	 * null, which only reopens the database.
	 */
	final void onUserChanged(com.mob.b_2 newUser) {
		ImDataManager.init(com.mob.MobSDK.b(), userId);
		if (newUser != null) {
			cacheUser(newUser);
			BackgroundTaskRunner.execute(new ReconnectTask(this));
		}
	}

	/**
	 * Copies the four profile values of the signed-in user object into a fresh IMUser without
	 * storing it. cacheUser does the same copy and then saves the result.
	 */
	final IMUser buildUser(com.mob.b_2 newUser) {
		IMUser user = new IMUser();
		user.setExtra(newUser.f());
		user.setNickname(newUser.d());
		user.setAvatar(newUser.e());
		user.setId(newUser.c());
		return user;
	}

	/**
	 * 获取当前用户的用户ID
	 * 
	 * @return 当前用户的用户ID
	 */
	public static String getUserId() {
		try {
			lock.lock();
			return userId;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Saves the user under its id together with newUser.b(), the same value UserStateListener
	 * assigns to muid.
	 */
	private void cacheUser(com.mob.b_2 newUser) {
		IMUser imUser = new IMUser();
		imUser.setExtra(newUser.f());
		imUser.setNickname(newUser.d());
		imUser.setAvatar(newUser.e());
		imUser.setId(newUser.c());
		ImDataManager.saveUser(imUser.getId(), newUser.b(), imUser);
	}

	/**
	 * Whether an account's local tables are emptied when another account signs in on this device.
	 * They are kept.
	 */
	public static boolean shouldClearData() {
		return false;
	}

	/**
	 * Registers a listener for received messages; callbacks come on the main thread.
	 */
	public void addMessageListener(MessageListener listener) {
		// Keys by identity hash, so adding the same listener again replaces its own entry rather
		// than adding a second one.
		messageListeners.put(String.valueOf(System.identityHashCode(listener)), listener);
	}

	/**
	 * Registers a listener for the connection state; callbacks come on the main thread.
	 */
	public void addStateListener(StateListener listener) {
		// Uses the same identity-hash keying as message listeners, so re-adding a state listener
		// leaves one entry.
		statusListeners.put(String.valueOf(System.identityHashCode(listener)), listener);
	}

	/**
	 * Sends a message of type 2 to the user id in to, or of type 3 to the group id in to.
	 */
	public void sendMessage(IMMessage message, ResultCallback<Void> callback) {
		ImConnection.getInstance().sendMessage(message, callback);
	}

	public void createGroup(final String name, final String desc, final ResultCallback<IMGroup> callback) {
		// The request runs on the background runner, so this returns at once and the group arrives
		// only through callback.
		BackgroundTaskRunner.execute(new Runnable() {
			@Override
			public void run() {
				ImDataApi.createGroup(name, desc, callback);
			}
		});
	}

	/**
	 * Like createGroup, the join runs in the background and reports only through callback.
	 */
	public void joinGroup(final String groupId, final ResultCallback<IMGroup> callback) {
		BackgroundTaskRunner.execute(new Runnable() {
			@Override
			public void run() {
				ImDataApi.joinGroup(groupId, callback);
			}
		});
	}

	/**
	 * The conversations in this device's database, newest first.
	 */
	public List<IMConversation> getConversations() {
		return ImDataManager.getConversationList();
	}

	public int getUnreadCount(String conversationId) {
		return ImDataManager.countUnread(conversationId);
	}

	/**
	 * @return true if sdk ready
	 * */
	public static boolean isReady() {
		return ready;
	}

	/**
	 * ImServiceRegistry.create() runs first because both the queued UserInitTask and
	 * UserStateListener call ImServiceRegistry.getInstance().
	 */
	public IMSDKImpl() {
		ImServiceRegistry.create();
		loadUserAsync();
		registerUserListener();
	}

	private void registerUserListener() {
		com.mob.MobSDK.a(new UserStateListener(this));
	}

	private synchronized void loadUserAsync() {
		BackgroundTaskRunner.execute(new UserInitTask(this));
	}

	/**
	 * Does nothing until a user is fully set: userId and muid non-empty and currentUser non-null.
	 * These reads do not take the lock.
	 */
	private void reconnectIfReady() {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(muid) || currentUser == null) {
			return;
		}
		ImConnection.getInstance().isAlive();
	}

	/**
	 * Only the first call registers the receiver and installs the dispatcher, returning true.
	 * UserInitTask and UserStateListener call it on startup, login and logout. The proxy
	 * implements the interfaces ListenerDispatcher declares, MessageListener and StateListener, so
	 * the dispatcher's casts of its target succeed and every call reaches ListenerInvoker.invoke.
	 */
	final boolean startConnectivityMonitor() {
		if (dispatcher != null) {
			return false;
		}
		dispatcher = new ListenerDispatcher();
		IntentFilter connectionFilter = new IntentFilter();
		connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		BroadcastReceiver connectReceiver = createConnectivityReceiver();
		// 网络状态监听器
		com.mob.MobSDK.b().registerReceiver(connectReceiver, connectionFilter);
		InvocationHandler handler = new ListenerInvoker(this);
		Object target = Proxy.newProxyInstance(handler.getClass()
				.getClassLoader(),
				dispatcher.getClass().getInterfaces(), handler);
		// The target is set before ImConnection receives the dispatcher. So no event ImConnection
		// forwards meets a null target and gets dropped.
		dispatcher.setTarget(target);
		// 状态消息监听器，同时也是连接状态监听器
		ImConnection.getInstance().setListener(dispatcher);
		return true;
	}

	private BroadcastReceiver createConnectivityReceiver() {
		return new ConnectivityReceiver(this);
	}

	/**
	 * Creates UserQueryImpl on the first call and returns the same instance afterwards. Each call
	 * first runs reconnectIfReady.
	 */
	public UserProvider2 getUserProvider() {
		reconnectIfReady();
		if (userQuery == null) {
			userQuery = new UserQueryImpl();
		}
		return userQuery;
	}

}
