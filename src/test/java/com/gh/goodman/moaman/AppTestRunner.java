package com.gh.goodman.moaman;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
                // instrumented so that ProcessExit sees its calls (NewMoacallmanInfo.AppLogOut ends the process)
                .addInstrumentedPackage("com.gh.goodman.moaman.info")
                .build();
    }

    /** The app starts without the receiver-export check (see Host.prepare()). */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        System.clearProperty("robolectric.validateReceiverExportFlags");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> all = new ArrayList<>(super.findInterceptors());
        all.add(new ProcessExit());
        return all;
    }

    /**
     * On the phone System.exit ends the app's process (and System.runFinalizersOnExit, deprecated, is still
     * there; JDK 17 has dropped it). Here the process is the test JVM: the host records the exit status in the
     * system property "host.exit" (see Host.exitStatus()) and the app's code returns instead.
     */
    public static final class ProcessExit extends Interceptor {
        public ProcessExit() {
            super(new MethodRef("java.lang.System", "exit"), new MethodRef("java.lang.System", "runFinalizersOnExit"));
        }

        public static void exit(int status) {
            System.err.println("[host] the app ended its process: System.exit(" + status + ")");
            System.setProperty("host.exit", String.valueOf(status));
        }

        public static void runFinalizersOnExit(boolean value) {}

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (theClass, value, params) -> {
                if (signature.methodName.equals("exit")) exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(ProcessExit.class, methodName, type);
        }
    }
}
