package cn.bellelio.deerhome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendServer;

import cn.bellelio.deerhome.manager.SettingManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The test host's application: starts the backend replacement once on a free loopback port and
 * points the app at it before the app starts, then lets the app's start-up calls land. After a
 * test, its screens take what is still in flight and close, so nothing of theirs (a late answer,
 * a timer, a subscription) reaches the next test.
 */
public class TestDeerhome extends Deerhome implements TestLifecycleApplication {

    static BackendServer server;

    private final List<Activity> screens = new ArrayList<>();

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("deerhome.server", server.url());
        }
        // Statics that outlive a test: screens of earlier tests stay subscribed to the old bus,
        // and FileProvider keeps the folders of an earlier test's app. Each test gets fresh ones.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                screens.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }
        });
        TestSupport.waitFor("the OSS host from launch", () -> SettingManager.getInstance().getOSSEndPoint() != null);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestSupport.waitFor("the backend to fall quiet", () -> server.quiet(200));
        for (Activity screen : new ArrayList<>(screens)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
    }
}
