package es.caldevo.matchpoint;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner of every test: keeps org.apache.http out of the sandbox, so that the
 * httpclient 4.5 that RestClient uses is not mixed with the old copies inside android-all.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> c) throws InitializationError {
        super(c);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
        // Starts from the default configuration, so its other rules stay; only classes under
        // org.apache.http are added as loaded outside the sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
