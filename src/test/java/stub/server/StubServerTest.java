// Tests the stand-in for the app's REST server (test/demo replacement) over plain HTTP.
package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {
    private StubServer server;

    @Before public void start() { server = StubServer.start(0); }

    @After public void stop() { server.stop(); }

    /** Sends a request and returns the envelope {code, msg, result}. */
    private JsonObject call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) { os.write(form.getBytes(StandardCharsets.UTF_8)); }
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        }
        return new JsonParser().parse(new String(bo.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonElement ok(JsonObject env) {
        assertEquals(env.toString(), 200, env.get("code").getAsInt());
        return env.get("result");
    }

    private JsonObject signIn(String phone) throws Exception {
        String code = ok(call("GET", "sms/loginMsg/" + phone, null, null)).getAsString();
        return ok(call("GET", "user/v1.0.1/loginCode?phone=" + phone + "&code=" + code, null, null)).getAsJsonObject();
    }

    @Test public void phoneSignInThenReadUser() throws Exception {
        JsonObject info = signIn("13800000001");
        String token = info.get("token").getAsString();
        int id = info.getAsJsonObject("user").get("userId").getAsInt();
        JsonObject user = ok(call("GET", "user/" + id, token, null)).getAsJsonObject();
        assertEquals(id, user.get("userId").getAsInt());
        assertEquals("13800000001", user.get("phone").getAsString());
        // the same phone signs in to the same account
        assertEquals(id, signIn("13800000001").getAsJsonObject("user").get("userId").getAsInt());
        assertNotEquals(200, call("GET", "user/v1.0.1/loginCode?phone=13800000001&code=000000x", null, null).get("code").getAsInt());
    }

    @Test public void postDynamicThenListIt() throws Exception {
        String token = signIn("13800000002").get("token").getAsString();
        JsonObject d = ok(call("POST", "user/personageDynamic", token,
                "content=hello%20world&picture=&location=&title=&typeId=&type=0&id=0&eventTime=0&longitude=0.0&latitude=0.0")).getAsJsonObject();
        String list = ok(call("GET", "user/personageDynamics?lng=0.0&lat=0.0&page=0&size=10", token, null)).toString();
        assertTrue(list, list.contains("\"id\":" + d.get("id").getAsInt()) && list.contains("hello world"));
        assertEquals("[]", ok(call("GET", "user/personageDynamics?lng=0.0&lat=0.0&page=1&size=10", token, null)).toString());
    }

    @Test public void unknownIdAndNoSessionGiveErrorCodes() throws Exception {
        String token = signIn("13800000003").get("token").getAsString();
        JsonObject env = call("GET", "user/99999", token, null);
        assertNotEquals(200, env.get("code").getAsInt());
        assertTrue(env.get("result").isJsonNull());
        assertNotEquals(200, call("POST", "user/attention/99999", token, null).get("code").getAsInt());
        assertNotEquals(200, call("GET", "im/userSig", null, null).get("code").getAsInt());
    }
}
