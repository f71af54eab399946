/*
 * Sends requests to the messaging gateway and keeps the shared state they need: a device id, a
 * login token and a configuration map, each in a static field under its own lock, with the token
 * and configuration also kept as files in the app cache directory. Callers build params with
 * baseParams and go through postRequest, requestWithUid, requestWithToken, requestWithMuid or
 * requestWithCallback, which all meet in doRequest. doRequest loads the configuration first, uses
 * it to throttle, reroute and extend the request, sends it, and on certain status codes refreshes
 * the token and resends once. Failures come back as a returned Throwable rather than a thrown one.
 */
package com.mob.imsdk.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobCommunicator;
import com.mob.imsdk.ImCore;
import com.mob.imsdk.impl.IMSDKImpl;
import com.mob.imsdk.task.BackgroundTaskRunner;
import com.mob.tools.c.j;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ApiClient {
    
    // RSA密钥参数 (the gateway's key; system properties mobim.modulus / mobim.exponent override it)
    private final static String MODULUS = "b8e799f67a1eef8cc6f0969195b29293fa2c6a62c5f8b8e40b43fc11899b4949bb9807c977fd9826da4694aa36d46fac191d47587d21207d0495511e065d4df75a34b3852aa4f6c527d34abb45ecec3ed01386cb29a763bdacbc28ee00f605e5dda70ce50ab168529a04d6909411375770554227922a45eb6900298840163d9";
    private final static String E = "2de0c7cd6bbd0fbd03ca237ca2dd104d0e97de1a5bd57dde6c855efab8001fa8e9ee5ea90a8132738095e2c0d7b13d7f5d928d1e005396234b332d1868da8458142f29472f3ff5b832f583ce2f1d7533b5f222e29d59bff3c9c8345e27b8dcc13fb2b71b4509dc3e31cfbde25c9c0c3af3729ed98235f1ef4d9366d6fb64f4b7";
    
    // 网络通信器
    private static MobCommunicator communicator;
    
    // Json序列化、反序列化器
    public final static com.mob.tools.c.f jsonParser = new com.mob.tools.c.f();
    
    // 设备id，相关锁以及缓存
    private static String deviceId;
    private final static Object deviceIdLock = new Object();
    
    // token值，相关锁以及缓存
    private static String token;
    /**
     * Full login response, last read from the token file or the server; loadToken returns it, and
     * token is its "token" entry.
     */
    private static HashMap<String, Object> tokenInfo;
    /**
     * loadToken compares this against 60 * 1000 to decide whether a forced reload goes ahead.
     */
    private static long tokenTime;
    private final static Object tokenLock = new Object();
    
    // 配置表，相关锁以及缓存
    protected static HashMap<String, Object> config;
    private final static Object configLock = new Object();
    
    // 通用参数，相关锁以及缓存
    private static HashMap<String, Object> commonParams = null;
    
    // 设备信息类
    protected static com.mob.tools.c.d deviceInfo = com.mob.tools.c.d.a(com.mob.MobSDK.b());
    
    // 网络请求数据源
    protected static ServerDataSource configSource;
    
    // 服务器数据源，提供登录、请求配置表两个服务
    interface ServerDataSource {
        /**
         * 调用登录接口/login，返回登录结果，失败时返回空
         */
        HashMap<String, Object> requestLogin();
        
        /**
         * 调用获取配置表接口/conf，返回配置表，失败时返回空
         */
        HashMap<String, Object> requestConfig();
    }
    
    // 初始化数据源
    static {
        // 通用参数初始化
        commonParams = new HashMap<String, Object>();
        // These device fields are gathered once at class load; doRequest copies only those that a
        // configured action lists under "must".
        commonParams.put("apppkg", deviceInfo.E());
        commonParams.put("appver", deviceInfo.G());
        commonParams.put("product", "MOBIM");
        commonParams.put("imei", deviceInfo.i());
        commonParams.put("mac", deviceInfo.d());
        try{
            // adsid is optional: if reading it throws, the key is simply absent and the remaining
            // fields are still filled.
            commonParams.put("adsid", deviceInfo.N());
        }catch(Throwable t) {}
        commonParams.put("carrier", deviceInfo.s());
        commonParams.put("model", deviceInfo.f());
        commonParams.put("factory", deviceInfo.g());
        commonParams.put("networkType", deviceInfo.z());
        commonParams.put("sysver", deviceInfo.o());
        
        // The data source has to exist before the preload task starts, since getConfig may call
        // through it.
        configSource = new DefaultServerDataSource();
        // 在后台提前加载配置表
        BackgroundTaskRunner.execute(new ConfigInitTask());
    }
    
    // post请求
    protected static Object postRequest(String action, String url, HashMap<String, Object> params) throws Throwable {
        // Adds only the device id, with no token or muid, so this path works before any login;
        // DefaultServerDataSource uses it for the configuration fetch.
        params.put("duid", getDeviceId());
        return doRequest(action, url, params, false);
    }
    
    // 执行请求
    private static Object doRequest(String action, String url, HashMap<String, Object> p,
            boolean encrypt) {
        // The gateway is a setting: system property mobim.gateway (scheme, host and port), else the default.
        String api = System.getProperty("mobim.gateway", "http://gateway.messaging.example") + url;
        
        try {
            // 对于非获取配置表接口，则先请求配置表，保证正常使用
            if(!"conf".equals(action)) {
                // Skipping this for "conf" keeps the configuration fetch, which itself passes
                // through here, from calling getConfig again while config is still null and
                // recursing without end.
                getConfig();
            }
            
            // 若配置表存在，则根据配置表的内容进行请求
            if(config != null) {
                //获取配置表中各接口的配置
                HashMap<String, Object> frequency = (HashMap<String, Object>) config.get("actions");
                // Without an "actions" map or an entry for this action, the request goes to the
                // default address with the caller's encrypt flag and no throttling.
                if(frequency != null) {
                    //根据action名获取相应的配置，若为空，则不控制频率
                    HashMap<String, Object> action1 = (HashMap<String, Object>) frequency.get(action);
                    if(action1 != null) {
                        // 控制频率的方式是：当前时间 - 上次请求时间 < 频率要求时间，则需要休眠到频率要求的时间
                        long ltime = j.a(action1.get("ltime"), 0L);
                        int fs = j.a(action1.get("frequency"), 0);
                        // 若在频率控制内部，则需要休眠当前执行的线程
                        if (fs > 0) {
                            // The wait is the full interval, not the remainder: with frequency
                            // 1000 and a previous call 300 ms ago, it sleeps 1000 ms and then
                            // records the new time, while an ltime of 0 means no earlier call, so
                            // the first request never waits.
                            if(ltime != 0L && (SystemClock.elapsedRealtime() - ltime) < fs) {
                                ImServiceRegistry.getInstance().a("request name = " + action + " is too frequently sleep " + fs, new Object[0]);
                                Thread.sleep(fs);
                                // The entry map is changed in place, so the next request for this
                                // action reads the new ltime from the same actions map.
                                action1.put("ltime", SystemClock.elapsedRealtime());
                                config.put(action, action1);
                            } else {
                                // 否则记录当前时间即可
                                action1.put("ltime", SystemClock.elapsedRealtime());
                                config.put(action, action1);
                            }
                        }
                        String host = (String) action1.get("host");
                        int port = j.a(action1.get("port"), 0);
                        String apiSuffix = (String) action1.get("action");
                        // The configured flag replaces the caller's argument: only the text "1"
                        // turns encryption on, and any other value or a missing key turns it off.
                        encrypt = "1".equals(String.valueOf(action1.get("encrypt")));
                        // Rerouting needs both host and path; a port of 8080 is inserted as
                        // ":8080" between host and path, while 0 or less leaves the port out.
                        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(apiSuffix)) {
                            api = "http://" + host + (port > 0 ? ":" + port : "")
                                    + apiSuffix;
                        }
                        // 若action中存在必填的字段，则将缓存中的通用参数中的内容添加到参数中
                        List<String> ps = (List<String>) action1.get("must");
                        // Only listed keys whose common value is non-null are copied, and they
                        // overwrite any value the caller already put in p.
                        if (ps != null && ps.size() > 0) {
                            Object value;
                            for (String k : ps) {
                                value = commonParams.get(k);
                                if (value != null) {
                                    p.put(k, value);
                                }
                            }
                        }
                    }
                }
            }
            // 发送请求并返回结果
            return getCommunicator().a(p, api, encrypt);
        } catch (Throwable t) {
            // Every failure goes to the registry before it is examined, and the Throwable itself
            // is what the method returns, so callers test the result with instanceof instead of
            // catching.
            ImServiceRegistry.getInstance().a(t);
            
            // 若为NetworkError类型，则需要处理
            if (t instanceof MobCommunicator.NetworkError) {
                HashMap<String, Object> error = jsonParser.fromJson(t.getMessage());
                // -1 is the fallback for both values; a retry needs httpStatus present and status
                // equal to one of the six codes listed below.
                int time = j.a(error.get("httpStatus"), -1);
                int status = j.a(error.get("status"), -1);
                ImServiceRegistry.getInstance().a(">>> httpStatus: " + time + ", status: "
                            + status, new Object[0]);
                    // 遇到这些状态码时重新获取token，并重新发起请求
                    if ((time != -1)
                            && (status == 4110006 || status == 4110004 || status == 4110008
                                    || status == 5110206 || status == 5110204 || status == 5110205)) {
                        // Forces a token reload and resends once to the same address with the same
                        // encrypt flag; the new token is put in only if the request already
                        // carried one, and a second failure is returned, not retried.
                        loadToken(true);
                        if (p.containsKey("token")) {
                            p.put("token", token);
                        }
                        try {
                            return getCommunicator().a(p, api, encrypt);
                        } catch (Throwable t2) {
                            ImServiceRegistry.getInstance().a(t2);
                            return t2;
                        }
                    }

            }
            // 只需要返回异常即可
            return t;
        }
    }
    
    // 对AES秘钥进行RSA加密
    public static String rsaEncrypt(byte[] aesKey) throws Throwable {
        // Modulus and exponent are read as base-16 numbers, system properties first; h.a and c_2.b
        // then produce the returned text.
        com.mob.tools.c.h pubKey = new com.mob.tools.c.h(1024);
        BigInteger modulus = new BigInteger(System.getProperty("mobim.modulus", MODULUS), 16);
        BigInteger e = new BigInteger(System.getProperty("mobim.exponent", E), 16);
        byte[] keyBytes = pubKey.a(aesKey, modulus, e);
        return com.mob.tools.c.c_2.b(keyBytes);
    }
    
    // 对响应数据进行AES解密
    public static String decryptResponse(byte[] data, byte[] aesKey, boolean compressed) throws Throwable {
        // This is the reverse of encodeMessage: decryption comes first, gunzip runs only when
        // compressed is set, and the UTF-8 text is trimmed either way.
        byte[] bytes = com.mob.tools.c.c_2.b(data, aesKey);
        if (compressed) {
            bytes = gunzip(bytes);
            return new String(bytes, "utf-8").trim();
        } else {
            return new String(bytes, "utf-8").trim();
        }
    }
    
    // 对响应数据进行gzip解压
    public static final byte[] gunzip(byte[] data) throws Throwable {
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        GZIPInputStream gin = new GZIPInputStream(bin);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        int readed;
        byte[] buf = new byte[1024];
        // Copies 1024-byte chunks until read reports end of stream; input that is not gzip data
        // already fails in the GZIPInputStream constructor and is thrown.
        while ((readed = gin.read(buf)) > 0) {
            bout.write(buf, 0, readed);
        }
        bout.close();
        gin.close();
        return bout.toByteArray();
    }
    
    
    // 加密消息
    public static byte[] encodeMessage(byte[] aesKey, String message, boolean compressed)
            throws Throwable {
        byte[] bytes = message.getBytes("utf-8");
        // 消息压缩
        if (compressed) {
            // Compression happens before encryption, matching decryptResponse, which decrypts and
            // then gunzips.
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bout);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            bos.write(bytes);
            bos.flush();
            // Closing the buffered stream also closes the gzip stream, which writes the gzip
            // trailer, so bout is read only after this call.
            bos.close();
            bytes = bout.toByteArray();
        }
        return com.mob.tools.c.c_2.a(aesKey, bytes);
    }
    
    // 通过uid发起请求
    protected static Object requestWithUid(String action, String url,
            HashMap<String, Object> p) throws Throwable {
        // Without a signed-in muid this returns null and sends nothing.
        String uid = IMSDKImpl.getMuid();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        p.put("duid", getDeviceId());
        p.put("muid", uid);
        return doRequest(action, url, p, false);
    }
    
    // 通过token发起请求
    protected static Object requestWithToken(String action, String url,
            HashMap<String, Object> p) throws Throwable {
        // The token is read from memory, the cache file or the server before it is attached; if
        // all three fail, null is attached.
        loadToken(false);
        p.put("token", token);
        p.put("duid", getDeviceId());
        return doRequest(action, url, p, false);
    }
    
    // 通过uid和token发起请求
    protected static Object requestWithMuid(String action, String url,
            HashMap<String, Object> p) throws Throwable {
        String muid = IMSDKImpl.getMuid();
        if (TextUtils.isEmpty(muid)) {
            return null;
        }
        // muid goes in first, then requestWithToken adds the token and device id, so both
        // identities travel in one request.
        p.put("muid", muid);
        return requestWithToken(action, url, p);
    }
    
    
    // 基础参数的添加（appkey、sdkver、plat）
    protected static HashMap<String, Object> baseParams() {
        // A new map on each call, so callers can add their own keys without touching other
        // requests.
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("appkey", com.mob.MobSDK.d());
        p.put("sdkver", ImCore.versionCode);
        p.put("plat", 1);

        return p;
    }
    
    // 获取token
    public static HashMap<String, Object> loadToken(boolean newCode) {
        synchronized (tokenLock) {
            // Runs when no token is held, or on a forced reload once more than 60 * 1000 separates
            // elapsedRealtime from tokenTime; a forced reload inside that window changes nothing
            // and returns the current tokenInfo.
            if (token == null || newCode && SystemClock.elapsedRealtime() - tokenTime > 60 * 1000) {
                String tokenFile = ".token";
                File tokenCache = new File(com.mob.MobSDK.b().getCacheDir(), tokenFile);
                // A forced reload drops both the memory copy and the file, so the server is always
                // asked; otherwise the file is tried first and deleted if it yields no token.
                if (newCode) {
                    token = null;
                    tokenInfo = null;
                    tokenCache.delete();
                } else {
                    if (tokenCache.exists()) {
                        tokenInfo = (HashMap<String, Object>) j
                                .f(tokenCache.getPath());
                        if (tokenInfo != null) {
                            token = (String) tokenInfo.get("token");
                        }
                        if (TextUtils.isEmpty(token)) {
                            tokenCache.delete();
                        }
                    }
                }
                /* 如果读取完token还是null就请求服务器获取 */
                if (token == null) {
                    String file = tokenCache.getPath();
                    // fetchToken returns true on failure, so this && chain makes up to three
                    // attempts and stops at the first success: a failure followed by a success
                    // ends after two calls.
                    boolean rlt = fetchToken(file) && fetchToken(file) && fetchToken(file);
                    ImServiceRegistry.getInstance().a("requestToken result = " + !rlt, new Object[0]);
                }
                tokenTime = SystemClock.currentThreadTimeMillis();

            }
        }
        return tokenInfo;
    }
    
    // 需要登录用户的请求，结果通过回调返回
    protected static void requestWithCallback(String action, String url, HashMap<String, Object> p,
            ResultCallback listener) {
        // With no signed-in user the listener gets code -5 and nothing is sent.
        String uid = IMSDKImpl.getMuid();
        if (TextUtils.isEmpty(uid)) {
            if (listener != null) {
                listener.onError(-5, new Throwable("user not login"));
            }
            return;
        }
        p.put("muid", uid);
        loadToken(false);
        p.put("token", token);
        p.put("duid", getDeviceId());

        // The request is sent even when listener is null; its result is then dropped.
        Object res = doRequest(action, url, p, false);
        
        if(listener == null) return;
        // A NetworkError reports the server status read from its JSON message, or -2 when that
        // read does not succeed; any other Throwable reports -1, and anything else counts as
        // success.
        if (res instanceof MobCommunicator.NetworkError) {
            int status = -2;
            try {
                HashMap<String, Object> err = jsonParser.fromJson(((Throwable) res).getMessage());
                status = (Integer) j.a(err.get("status"),
                        -2);
            } catch (Throwable t) {
                // do nothing
            }
            listener.onError(status, (Throwable) res);
        } else if (res instanceof Throwable) {
            listener.onError(-1, (Throwable) res);
        } else {
            listener.onSuccess(res);
        }
    }
    
    // 获取配置表
    public static HashMap<String, Object> getConfig() {
        synchronized (configLock) {
            // Loading runs only while config is null; an exception leaves it null, so the next
            // call tries again.
            if (config == null) {
                try {
                    String configFile = ".config";
                    File configCache = new File(com.mob.MobSDK.b().getCacheDir(), configFile);
                    HashMap<String, Object> cache = null;
                    if (configCache.exists()) {
                        cache = (HashMap<String, Object>) j.f(configCache.getPath());
                        // A cache that reads back null or empty is deleted, so the load goes to
                        // the server.
                        if (cache == null || cache.isEmpty()) {
                            configCache.delete();
                        }
                    }
                    
                    // 若配置表为空，则重新请求
                    if (cache == null || cache.isEmpty()) {
                        String file = configCache.getPath();
                        // Same retry chain as in loadToken: up to three fetches, ending at the
                        // first success; after three failures config is still null and null is
                        // returned.
                        boolean rlt = fetchConfig(file) && fetchConfig(file) && fetchConfig(file);
                        ImServiceRegistry.getInstance().a("requestConfig result = " + rlt, new Object[0]);
                        return config;
                    }

                    // 否则对配置表进行本地失效的判断：若当前时间 - 上次本地保存时间 > 1小时，则失效
                    long localSaveTime = j.a(cache.get("localSaveTime"), 0L);
                    // The cache expires after 3,600,000 ms: a copy saved 90 minutes earlier is
                    // 5,400,000 ms old, so one fresh fetch is tried, and if that fails the stale
                    // copy is still used.
                    if(System.currentTimeMillis() - localSaveTime > 1 * 60 * 60 * 1000) {
                        // 配置表本地失效，则重新获取配置表，失败时继续使用本地配置表
                        HashMap<String, Object> fresh = configSource.requestConfig();
                        if(fresh != null && !fresh.isEmpty()) {
                            // The save time is stored inside the map itself, which is how the age
                            // check reads it back on a later load.
                            fresh.put("localSaveTime", System.currentTimeMillis());
                            j.a(configCache.getPath(), fresh);
                            cache = fresh;
                        }
                    }
                    config = cache;
                    
                } catch (Throwable t) {
                    ImServiceRegistry.getInstance().a(t);
                }
            }
        }

        return config;
    }
    
    // 获取心跳时间
    public static int getHeartbeatInterval() {
        // Returns 0 when no configuration is loaded.
        if(config != null)
            return j.a(config.get("heartbeat"), 0);
        return 0;
    }
    
    // 请求配置表并保存，成功返回false，失败则延迟后返回true（用于重试）
    private static boolean fetchConfig(String file) {
        HashMap<String, Object> conf = configSource.requestConfig();

        if (conf == null || conf.isEmpty()) {
            // Waits 200 ms unless an earlier configuration gives "conf" a frequency above 0, which
            // is then used instead.
            int delayTime = 200;
            if (config != null) {
                HashMap<String, Object> behavior = (HashMap<String, Object>) config.get("actions");
                if(behavior != null) {
                    HashMap<String, Object> action = (HashMap<String, Object>) behavior.get("conf");
                    if(action != null) {
                        int frequency = j.a(action.get("frequency"), 0);
                        if(frequency > 0) {
                            delayTime = frequency;
                        }
                    }
                }
            }

            try {
                // An interrupt only cuts the wait short; it is printed and the call still reports
                // failure.
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }
        conf.put("localSaveTime", System.currentTimeMillis());
        j.a(file, conf);
        // fetchConfig is only reached from getConfig under configLock, and config is set here
        // directly, so doRequest sees it at once.
        config = conf;
        return false;

    }
    
    // 获取设备id
    public static String getDeviceId() {
        synchronized (deviceIdLock) {
            if (deviceId == null) {
                // Computed once under the lock and reused by every later request.
                deviceId = com.mob.commons.a.a_2.a(new com.mob.commons.b_2());
            }
        }
        return deviceId;
    }
    
    // 请求登录获取token并保存，成功返回false，失败则延迟后返回true（用于重试）
    private static boolean fetchToken(String file) {
        // Writes straight into the shared tokenInfo and token; loadToken is the only caller and
        // holds tokenLock while it runs.
        tokenInfo = configSource.requestLogin();
        if(tokenInfo != null) {
            token = (String) tokenInfo.get("token");
        } 
        
        // 若token不为空，则保存并直接返回即可
        if(!TextUtils.isEmpty(token)) {
            j.a(file, tokenInfo);
            return false;
        }

        // Waits 500 ms unless the configuration gives "login" a frequency above 0, which is then
        // used instead.
        int delayTime = 500;
        if (config != null) {
            HashMap<String, Object> behavior = (HashMap<String, Object>) config.get("actions");
            if(behavior != null) {
                HashMap<String, Object> action = (HashMap<String, Object>) behavior.get("login");
                if(action != null) {
                    int frequency = j.a(action.get("frequency"), 0);
                    if(frequency > 0) {
                        delayTime = frequency;
                    }
                }
            }
        }

        try {
            Thread.sleep(delayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    // 清除token及其缓存文件
    public static void clearToken() {
        synchronized (tokenLock) {
            // With token null and the file deleted, the next loadToken call has to ask the server.
            token = null;
            File file = new File(com.mob.MobSDK.b().getCacheDir(), ".token");
            file.delete();
        }
    }
    
    
    // 返回一个随机的长度为16的字节数组
    public static byte[] randomKey() {
        String key = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        Random r = new SecureRandom();
        try {
            // Eight random bytes from SecureRandom are encoded by c_2.b; only a result of exactly
            // 16 characters becomes the key.
            dos.writeLong(r.nextLong());
            key = com.mob.tools.c.c_2.b(baos.toByteArray());
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        } finally {
            try {
                dos.close();
            } catch (Throwable t) {
                ImServiceRegistry.getInstance().a(t);
            }
        }
        // Any other outcome, including a failure while encoding, returns the fixed fallback bytes.
        if (key != null && key.length() == 16) {
            return key.getBytes();
        } else {
            return "ar1xcsbglilzpjs5".getBytes();
        }
    }
    
    // 创建一个MobCommunicator
    public static synchronized MobCommunicator getCommunicator() {
        // Created on first use and then shared; the method lock makes concurrent first calls build
        // only one instance.
        if (communicator == null) {
            int buffSize = 1024;
            communicator = new MobCommunicator(buffSize, System.getProperty("mobim.modulus", MODULUS), System.getProperty("mobim.exponent", E));
        }
        return communicator;
    }
}
