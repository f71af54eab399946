/*
 * Callback for sign-in state changes, registered by the IMSDKImpl constructor. Under
 * IMSDKImpl.lock it installs the user when newUser.b() is non-empty and newUser.a() is false,
 * persisting the user to LocalStore and resuming the connection. In any other case it clears the
 * user fields, the stored user, the token and the connection. Both branches start the connectivity
 * monitor if it is not running yet.
 */
package com.mob.imsdk.impl;

import android.text.TextUtils;

import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.net.ImDataApi;
import com.mob.imsdk.net.ImServiceRegistry;
import com.mob.imsdk.net.LocalStore;

class UserStateListener implements com.mob.b_2.b_3 {
    final IMSDKImpl owner;
    
	UserStateListener(IMSDKImpl owner) {
	    this.owner = owner;
	}
	
	@Override
	public void a(com.mob.b_2 newUser) {
		try {
		    ImServiceRegistry.getInstance().a(
		            "IMSDKImpl onUserStateChange muid = "
		                    + IMSDKImpl.muid + ", newMuid = " + newUser.b() + ", anonymous = "
		                    + newUser.a());
		    IMSDKImpl.lock.lock();
			// Profile fields and LocalStore are updated even when muid is unchanged, so a profile
			// change is still stored. Only a new muid reopens the database, queues the reconnect
			// and resumes the connection.
			if (!TextUtils.isEmpty(newUser.b()) && !newUser.a()) {
			    IMSDKImpl.currentUser = owner.buildUser(newUser);
			    IMSDKImpl.userId = newUser.c();
			    LocalStore.setUser(UserMapper.toUserMap(newUser));
				if (newUser.b().equals(IMSDKImpl.muid)) {
					return;
				}
				IMSDKImpl.muid = newUser.b();
				// userId was set above, and onUserChanged needs it to open the database for the
				// new user.
				owner.onUserChanged(newUser);
				owner.startConnectivityMonitor();
				ImConnection.getInstance().resume();
				ImServiceRegistry.getInstance().a(
	                     "IMSDKImpl user login success muid = " + IMSDKImpl.muid + ", userId = "
	                             + IMSDKImpl.userId);
			} else {
				// A sign-out while no one is signed in returns at once, so repeated sign-out
				// events do nothing.
				if (IMSDKImpl.muid == null) {
					return;
				}
				IMSDKImpl.muid = null;
				IMSDKImpl.userId = null;
				IMSDKImpl.currentUser = null;
                LocalStore.setUser(null);
				ImDataManager.init(com.mob.MobSDK.b(), null);
				ImDataApi.clearToken();
				owner.startConnectivityMonitor();
				ImConnection.getInstance().stop();
				ImServiceRegistry.getInstance().a("IMSDKImpl user logout success");
			}
		} catch (Throwable t) {
			ImServiceRegistry.getInstance().c(t);
		} finally {
		    // Released in finally, which also covers both early returns above.
		    IMSDKImpl.lock.unlock();
		}
	}
	
}
