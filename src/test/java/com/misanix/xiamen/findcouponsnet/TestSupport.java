/*
 * Helpers that let Robolectric tests make real HTTP calls against the local backend server. await
 * is the common waiting point: it pumps the main looper so that callbacks posted there can run.
 * offline routes one API's requests to a port that drops them. signIn runs the verify-code and
 * login requests in order and then saves the user.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiCallback;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the backend stand-in (stubs/server), waiting for answers that arrive on
 * another thread, and signing in the stand-in's seeded user or agent as LoginActivity does.
 */
public class TestSupport {

    /**
     * Starts the backend stand-in on 127.0.0.1:${http.proxyPort} once. Also forgets the folders that
     * the support FileProvider keeps in a static cache, since each test has new app folders.
     */
    public static BackendServer startBackend() {
        try {
            // The cache is a private static field of the support library, reached by reflection.
            // If the field is missing, the test fails with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            return BackendServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The running backend stand-in (started if needed). */
    public static BackendServer backend() {
        return startBackend();
    }

    /** Idles the main looper in short steps until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 000 ms from now. It is checked only after each attempt, so the
        // condition is always tried at least once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs any callbacks the HTTP threads have already posted, and then the
            // condition is checked against the result.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                // The 20 ms pause gives the background request time to progress before the next
                // idle, so roughly 500 rounds fit inside the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the action while the given request fails as on a dropped network (its proxy is a port
     * that closes each connection unanswered), until BaseApi has logged the failure.
     */
    public static void offline(ApiEnum api, Runnable action) {
        ProxySelector online = ProxySelector.getDefault();
        // The count is taken before going offline, so the wait below needs a new failure line and
        // cannot match one left by an earlier request.
        long failed = failures(api);
        // Port 0 lets the system pick a free port on the loopback address.
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread closer = new Thread(() -> {
                while (true) {
                    try (Socket connection = down.accept()) {
                        // Enabling linger with a zero timeout makes the close reset the
                        // connection, so the client sees a dropped network rather than an empty
                        // answer.
                        connection.setSoLinger(true, 0);
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            // accept throws once the try block closes the server socket, which ends this thread.
            // It is a daemon so that it can never keep the test JVM alive.
            closer.setDaemon(true);
            closer.start();
            List<Proxy> lost = Collections.singletonList(new Proxy(Proxy.Type.HTTP, down.getLocalSocketAddress()));
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Only URLs that start with the given API's address go to the dead port. Every
                    // other request keeps its normal route, so the rest of the screen still loads.
                    return uri.toString().startsWith(api.getUrl()) ? lost : online.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                    online.connectFailed(uri, address, e);
                }
            });
            action.run();
            // Waiting here keeps the broken route in place until the request has really failed.
            await(() -> failures(api) > failed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Restored even if the action or the wait throws, so later requests go online again.
            ProxySelector.setDefault(online);
        }
    }

    private static long failures(ApiEnum api) {
        // A line counts when its message starts with the API's string form followed by a space.
        return ShadowLog.getLogsForTag("BaseApi").stream().filter(log -> log.msg.startsWith(api + " ")).count();
    }

    public static UserBean signInUser() {
        return signIn(BackendServer.USER_PHONE);
    }

    public static UserBean signInAgent() {
        return signIn(BackendServer.AGENT_PHONE);
    }

    /** Requests a verify code, logs in with it and stores the user as LoginActivity does. */
    private static UserBean signIn(String phone) {
        startBackend();
        Context context = RuntimeEnvironment.getApplication();
        final Map<ApiEnum, ReturnBean<?>> results = new HashMap<>();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> bean, int code) {
                // A refused request fails the test from inside this callback.
                assertTrue(api + " failed", success);
                results.put(api, bean);
            }

            @Override
            public void onUniqueResult(ApiEnum api, Object result, int code) {
            }
        };
        HttpApi.getVerifyCode(callback, phone, App.getDeviceId(context));
        await(() -> results.containsKey(ApiEnum.GET_VERIFY_CODE));
        // The code is read from the server only after GET_VERIFY_CODE has answered, because that
        // request is what makes the server issue it.
        HttpApi.login(callback, phone, backend().verifyCode(phone), null, App.getChannel(context), App.getDeviceId(context));
        await(() -> results.containsKey(ApiEnum.LOGIN));
        UserBean user = (UserBean) results.get(ApiEnum.LOGIN).getData();
        App.setUser(context, user);
        App.setUserLogin(context, true);
        return user;
    }
}
