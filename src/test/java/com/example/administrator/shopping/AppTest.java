package com.example.administrator.shopping;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.Utils.Httpurl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop server stand-in, started here on a free port
 * with fresh seed data for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int port;
    private static ShopServer server;

    /*
     * Every Robolectric sandbox loads its own copy of the app, Httpurl included, and of this class:
     * each gets a server of its own, unless -Dshop.url alone names one already running.
     */
    static {
        if (System.getProperty("shop.url") == null || System.getProperty("shop.port") != null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("shop.port", String.valueOf(port));
            System.setProperty("shop.url", "http://127.0.0.1:" + port + "/");
        }
    }

    @Before
    public void freshServer() throws IOException {
        if (port == 0) {
            return;
        }
        if (server != null) {
            server.stop();
        }
        server = ShopServer.start(port);
    }

    /*
     * A device sets up its native graphics when it starts, Robolectric on the first picture decode.
     * The app's image threads would otherwise make that first decode at once, and the set-up aborts.
     */
    @Before
    public void firstDecode() {
        BitmapFactory.decodeFile("stubs/server/img/cat1.png");
    }

    protected static ShopServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Marks the user as logged in, as LoginActivity leaves it. */
    protected static void loggedIn(String userId) {
        AppApplication.EDITOR.putString("user_id", userId).commit();
        AppApplication.UID = userId;
    }

    /** Calls the server directly, for a test's setup and checks. */
    protected static String post(String path, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Httpurl.qz + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user pulls the view down from its top and lets go. */
    protected static void pullDown(View view) {
        for (int y = 0; y <= 400; y += 50) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 10 + y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    /** Saves what the view shows as target/screenshots/NAME.png. */
    protected static File screenshot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
