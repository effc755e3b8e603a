package com.app.waynet.http;

import android.os.Handler;
import android.os.Looper;

import com.app.waynet.App;
import com.app.waynet.R;
import com.app.waynet.db.DaoSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The request helper of every Biz: posts a form to the app's server (R.string.server_url) off the
 * main thread, as the signed-in member, and answers on the main thread. The server answers
 * {"code": 200, "msg": ..., "data": ...}; any other code is a failure with the server's message.
 */
public final class Api {

    public static final int CODE_OK = 200;
    public static final int CODE_NETWORK = -1;

    public interface Callback<T> {
        void onSuccess(T data);

        void onFail(String msg, int code);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /** Requests whose answer has not been delivered yet. */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private Api() {
    }

    /** Whether every request has been answered; the host waits on it before it reads a screen. */
    public static boolean isIdle() {
        return PENDING.get() == 0;
    }

    /**
     * @param type   what "data" is parsed into
     * @param params names and values, in turns
     */
    public static <T> void post(final String path, final Type type, final Callback<T> callback, final String... params) {
        final String url = App.getInstance().getString(R.string.server_url) + path;
        final StringBuilder body = new StringBuilder("login_id=").append(encode(DaoSharedPreferences.getInstance().getUserId()));
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('&').append(encode(params[i])).append('=').append(encode(params[i + 1]));
        }
        final Handler main = new Handler(Looper.getMainLooper());
        PENDING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                T data = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                    code = json.get("code").getAsInt();
                    msg = json.get("msg").getAsString();
                    if (code == CODE_OK) {
                        data = new Gson().fromJson(json.get("data"), type);
                    }
                } catch (Exception e) {
                    code = CODE_NETWORK;
                    msg = "网络连接失败";
                }
                final int resultCode = code;
                final String resultMsg = msg;
                final T result = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        PENDING.decrementAndGet();
                        if (resultCode == CODE_OK) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(resultMsg, resultCode);
                        }
                    }
                });
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
