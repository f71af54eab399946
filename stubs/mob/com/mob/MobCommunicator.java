// Stands in for MobCommons' MobCommunicator (com.mob.MobCommunicator): a(params, url, encrypt) is
// requestSynchronized, an HTTP POST of the params as JSON to url. The server answers
// {"status":200,"res":...} and a(...) returns res; any other answer throws NetworkError with
// {"httpStatus":..,"status":..}. With encrypt the body is AES-128 with a random key, sent RSA-encoded
// (the modulus and exponent given here) as hex in the "key" header; the answer comes back under that key.
package com.mob;

import com.mob.tools.c.c_2;
import com.mob.tools.c.f;
import com.mob.tools.c.h;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

public class MobCommunicator {
    private final int keySize;
    private final BigInteger modulus, exponent;

    public static class NetworkError extends Exception {
        public NetworkError(String json) {
            super(json);
        }
    }

    public MobCommunicator(int keySize, String modulusHex, String exponentHex) {
        this.keySize = keySize;
        this.modulus = new BigInteger(modulusHex, 16);
        this.exponent = new BigInteger(exponentHex, 16);
    }

    public Object a(HashMap<String, Object> params, String url, boolean encrypt) throws Throwable {
        f json = new f();
        byte[] body = json.toJson(params).getBytes("utf-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "application/json");
        byte[] key = null;
        if (encrypt) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            conn.setRequestProperty("key", c_2.b(new h(keySize).a(key, modulus, exponent)));
            body = c_2.a(key, body);
        }
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        conn.disconnect();
        byte[] answer = key != null && bytes.size() > 0 ? c_2.b(bytes.toByteArray(), key) : bytes.toByteArray();
        HashMap<String, Object> res = json.fromJson(new String(answer, "utf-8"));
        Object status = res.get("status");
        if (code != 200 || !Integer.valueOf(200).equals(status)) {
            throw new NetworkError("{\"httpStatus\":" + code + ",\"status\":" + status + "}");
        }
        return res.get("res");
    }
}
