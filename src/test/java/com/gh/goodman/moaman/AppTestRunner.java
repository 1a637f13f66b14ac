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
    // Robolectric hands a null binder to Firebase Sessions' bindService (no service runs), so the library's
    // thread throws; Crashlytics passes it to the JVM's default handler and, when there is none, exits the JVM.
    // The handler set here does what the JVM does without one: print the stack trace.
    static {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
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
