/*
 * Default ServerDataSource that runs the /login request through requestWithUid and the /conf
 * request through postRequest, and returns the response as a map or null on any failure.
 */
package com.mob.imsdk.net;

import java.util.HashMap;

final class DefaultServerDataSource implements ApiClient.ServerDataSource {

    @Override
    public HashMap<String, Object> requestLogin() {
        try {
            // doRequest returns a Throwable on failure, so this cast throws, is caught below and
            // gives null; with no signed-in user, null comes back without any request.
            return (HashMap<String, Object>)ApiClient.requestWithUid("login", "/login", ApiClient.baseParams());
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        }
        return null;
    }

    @Override
    public HashMap<String, Object> requestConfig() {
        try {
            HashMap<String, Object> p = ApiClient.baseParams();
            // The device fields are added here because doRequest copies common fields only from
            // the "must" lists of a loaded configuration, which a first fetch does not have.
            p.put("apppkg", ApiClient.deviceInfo.E());
            p.put("appver", ApiClient.deviceInfo.G());
            p.put("imei", ApiClient.deviceInfo.i());
            p.put("mac", ApiClient.deviceInfo.d());
            try{
                p.put("adsid", ApiClient.deviceInfo.N());
            }catch(Throwable t){}
            p.put("carrier", ApiClient.deviceInfo.s());
            p.put("model", ApiClient.deviceInfo.f());
            p.put("factory", ApiClient.deviceInfo.g());
            p.put("networkType", ApiClient.deviceInfo.z());
            p.put("sysver", ApiClient.deviceInfo.o());
            return (HashMap<String, Object>) ApiClient.postRequest("conf", "/conf", p);
        } catch (Throwable t) {
            ImServiceRegistry.getInstance().a(t);
        }
        return null;
    }

}
