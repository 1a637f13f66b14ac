package com.gh.goodman.moaman;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for the app's tests. org.apache.http comes from httpclient 4.5.14 (the device's
 * org.apache.http.legacy), not from the partial copy inside android-all.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // The phone's runtime always has a default handler for uncaught exceptions. The test JVM has none, and
        // Crashlytics' handler then calls System.exit, which would end the whole test run: report them instead.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("Uncaught exception in " + thread + ":");
                e.printStackTrace();
            });
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
                .build();
    }
}
