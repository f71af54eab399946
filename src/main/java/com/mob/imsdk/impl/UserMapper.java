/*
 * Static helpers that turn server and local user maps into IMUser and IMReminder objects;
 * parseUser and parseReminder also save what they build through ImDataManager. Lookups read the
 * local tables first and only then ask the server. The class also packs connection status into an
 * intent for ListenerDispatcher. It routes success or error results to ResultCallbacks through
 * handler callbacks. Both lookups serialize on one private lock.
 */
package com.mob.imsdk.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.mob.imsdk.ResultCallback;
import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.net.ImDataApi;
import com.mob.imsdk.net.ImServiceRegistry;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserMapper {
  /**
   * findUser and findOrFetchUser synchronize on this object, so lookups and the fetches they
   * trigger never overlap.
   */
  private static Object lock = new Object();

	private static LinkedHashMap<String, String> cache = new CacheMap();

  /**
   * 根据ID查询用户信息，本地没有时从服务器获取
   *
   * @param muid 用户标识
   * @return 用户对象
   */
  public static IMUser findUser(final String muid) {
    // Reads the local table first and asks ImDataApi.findUser only on a miss. It then reads the
    // table again, so the fetch helps only if it fills that table.
    synchronized (lock) {
      IMUser user = ImDataManager.getUser(muid);
      if (user == null) {
        ImDataApi.findUser(muid, null);
        user = ImDataManager.getUser(muid);
        if (user == null) {
          ImDataApi.findUser(muid, null);
        }
      }
      return user;
    }
  }

  public static IMUser findOrFetchUser(String appUserId, String groupId) {
    synchronized (UserMapper.lock) {
      // On a local miss it loads group groupId with argument 3, parses it, then reads the user
      // table again. The load is repeated once only if that read still misses and the first load
      // failed or parsed to null. Load errors are caught, so when every attempt fails the result
      // is null rather than an exception.
      IMUser result = ImDataManager.getUser(appUserId);
      if (result == null) {
        IMGroup part = null;
        try {
          HashMap<String, Object> o = (HashMap<String, Object>) ImDataApi.getGroup(
              groupId, 3);
          part = GroupParser.parseGroup(o);
        } catch (Throwable t) {
          ImServiceRegistry.getInstance().a(t);
        }
        result = ImDataManager.getUser(appUserId);
        if (result == null) {
          if (part == null) {
            try {
              HashMap<String, Object> o = (HashMap<String, Object>) ImDataApi.getGroup(
                  groupId, 3);
              GroupParser.parseGroup(o);
            } catch (Throwable t) {
              ImServiceRegistry.getInstance().a(t);
            }
            result = ImDataManager.getUser(appUserId);
          }
        }
      }
      return result;
    }
  }

  public static String getMuidFromMap(HashMap<String, Object> data) {
    // A null map gives null.
    if (data == null)
      return null;
    return (String) data.get("muid");
  }


  /**
   * @param user 当前用户
   */
  public static HashMap<String, Object> toUserMap(com.mob.b_2 user) {
    // Keys match what parseUser and getMuidFromMap read back, so a user survives the round trip:
    // UserStateListener stores this map in LocalStore and UserInitTask parses it again.
    if (user == null)
      return null;
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("appUserId", user.c());
    map.put("muid", user.b());
    map.put("avatar", user.e());
    map.put("nickname", user.d());
    map.put("appUserMap", user.f());
    return map;
  }

  /**
   * 返回联系人
   *
   * @param map 用户信息
   * @return 用户对象
   */
  public static IMUser parseUser(HashMap<String, Object> map) {
    // appUserMap may be a JSON string, which is parsed and kept only when non-empty, or a ready
    // map; any other type is ignored. The user is saved under its id and muid on every call, even
    // when muid is null, so each parse is also a write.
    if (map == null)
      return null;
    IMUser user = new IMUser();
    user.setId((String) map.get("appUserId"));
    user.setAvatar((String) map.get("avatar"));
    user.setNickname((String) map.get("nickname"));
    user.setGroupNickname((String) map.get("groupNickname"));
    Object item = map.get("appUserMap");
    if (item != null) {
      if (item instanceof String) {
        HashMap<String, Object> extra = ImDataApi.jsonParser.fromJson((String)item);
        if (extra != null && !extra.isEmpty())
          user.setExtra(extra);
      } else if (item instanceof HashMap) {
        HashMap<String, Object> extra = (HashMap<String, Object>) item;
        user.setExtra(extra);
      }
    }
    String muid = getMuidFromMap(map);
    ImDataManager.saveUser(user.getId(), muid, user);
    return user;
  }

  /**
   * 解析精简用户信息
   *
   * @param map 精简用户信息
   * @return 精简用户信息
   */
  public static IMUser parseSimpleUser(HashMap<String, Object> map) {
    // Unlike parseUser, it reads "id" and a ready map under "extra", and saves nothing.
    if (map == null)
      return null;
    IMUser user = new IMUser();
    user.setId((String) map.get("id"));
    user.setAvatar((String) map.get("avatar"));
    user.setNickname((String) map.get("nickname"));
    user.setGroupNickname((String) map.get("groupNickname"));
    user.setExtra((HashMap<String, Object>) map.get("extra"));
    return user;
  }

  /**
   * 解析提醒信息并保存
   *
   * @param map 服务器返回的提醒信息
   * @return 提醒对象
   */
  public static IMReminder parseReminder(HashMap<String, Object> map) {
    // map must be non-null. id goes through String.valueOf, so a missing id becomes "null". The
    // reminder is saved before it is returned.
    IMReminder reminder = new IMReminder();
    reminder.setId(String.valueOf(map.get("id")));
    reminder.setName((String) map.get("name"));
    reminder.setAvatar((String) map.get("avatar"));
    long time = com.mob.tools.c.j.a(
        map.get("createAt"), Long.valueOf(System.currentTimeMillis())).longValue();
    reminder.setCreateTime(time);
    ImDataManager.saveReminder(reminder);
    return reminder;
  }


  public static void sendConnectStatus(ListenerDispatcher dispatcher,
                                       int status, int errorCode, String buildErrorResult) {
    // Builds the intent shape dispatchIntent reads and calls it directly. reason is added only
    // when positive and json only when non-empty. For example, status 2 with code 0 reaches onStop
    // and carries no extra besides status.
    if (dispatcher == null)
      return;
    Intent intent = new Intent("com.mob.im.intent.CONNECT_STATUS_CHANGED");
    intent.putExtra("status", status);
    if (errorCode > 0) {
      intent.putExtra("reason", errorCode);
    }
    if (!TextUtils.isEmpty(buildErrorResult)) {
      intent.putExtra("json", buildErrorResult);
    }
    dispatcher.dispatchIntent(com.mob.MobSDK.b(), intent);
  }

  public static void notifyError(ResultCallback<?> callback, int code,
                                 String message) {
    // Null callbacks are ignored. Otherwise the callback is wrapped, in SafeMessageCallback here
    // or SuccessNotifyCallback below, and handed to com.mob.tools.c.n.a.
    if (callback == null)
      return;
    com.mob.tools.c.n.a(0, new SafeMessageCallback(callback, code, message));
  }

  public static <T> void notifySuccess(ResultCallback<T> callback, T result) {
    if (callback == null)
      return;
    com.mob.tools.c.n.a(0, new SuccessNotifyCallback(callback, result));
  }


}
