package com.ralvotor.whitelabel;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with one change: org.apache.http comes from the served httpclient (the stand-in for
 * Android's org.apache.http.legacy library) and not from android-all, whose 22 classes of that package are
 * another version and break the rest of it (IncompatibleClassChangeError on any https request).
 * Tests of code that uses Apache's HttpClient, and the AppRunner, run with it. A test's network requests end
 * with it, so no answer of theirs reaches the next test's screens, and its windows close, so no frame of theirs
 * runs in the next test.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> jobs = bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(FeedJobs.class.getName());
            jobs.getMethod("cancelRequests").invoke(null);
            jobs.getMethod("closeWindows").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
