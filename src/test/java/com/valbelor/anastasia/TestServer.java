package com.valbelor.anastasia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import agency.AgencyServer;

/**
 * Runs the stand-in agency server for tests, on the port ApiClient.BASE_URL names, and waits for
 * answers that Retrofit delivers on the main looper.
 */
public final class TestServer {

    public static final int PORT = 8089;
    /** JVM-wide: a server started from another Robolectric sandbox (another class loader). */
    private static final String RUNNING = "agency.server.running";

    private static AgencyServer server;

    private TestServer() {
    }

    /**
     * Starts the server once; it stays up for the whole test JVM. Tests in another sandbox take
     * the port over (each sandbox has its own copy of this class).
     */
    public static synchronized AgencyServer start() {
        Object other = System.getProperties().get(RUNNING);
        if (server == null || other != server) {
            if (other instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) other).close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            try {
                server = AgencyServer.start(PORT);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("agency server could not start on " + PORT, e);
            }
            System.getProperties().put(RUNNING, server);
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after about 10 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition still false after 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
