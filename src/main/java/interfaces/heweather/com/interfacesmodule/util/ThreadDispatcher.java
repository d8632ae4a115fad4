/*
 * Decides once, at class load, how callbacks are handed back: on Android each Runnable is posted
 * to the main looper, and elsewhere it runs on a thread pool. createDefault picks
 * MainThreadDispatcher when android.os.Build can be loaded and SDK_INT is non-zero, and the plain
 * base class otherwise. WeatherHttpClient routes all its results through this instance.
 */
package interfaces.heweather.com.interfacesmodule.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadDispatcher {

    private static final ThreadDispatcher instance = createDefault();

    public static ThreadDispatcher getInstance() {
        return instance;
    }

    private static ThreadDispatcher createDefault() {
        try {
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0) {
                return new MainThreadDispatcher();
            }
        }
        catch (ClassNotFoundException ignored) {
        }
        return new ThreadDispatcher();
    }

    public void post(Runnable r) {
        // The base implementation creates a new cached thread pool on every post, so separate
        // posts have no ordering between them. MainThreadDispatcher overrides this with a Handler
        // wrapper.
        Executor executor = this.createExecutor();
        executor.execute(r);
    }

    public Executor createExecutor() {
        return Executors.newCachedThreadPool();
    }

    static class MainThreadDispatcher extends ThreadDispatcher {

        @Override
        public Executor createExecutor() {
            return new MainThreadExecutor();
        }

        static class MainThreadExecutor implements Executor {
            /**
             * Bound to the main looper, so posted work runs on the main thread in the order it was
             * posted.
             */
            private final Handler handler = new Handler(Looper.getMainLooper());

            MainThreadExecutor() {
            }

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        }
    }
}
