package cn.bellelio.deerhome;

import android.support.v4.content.FileProvider;

import backend.BackendServer;

import cn.bellelio.deerhome.manager.SettingManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The test host's application: starts the backend replacement once on a free loopback port and
 * points the app at it before the app starts, then lets the app's start-up calls land.
 */
public class TestDeerhome extends Deerhome {

    static BackendServer server;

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
        TestSupport.waitFor("the OSS host from launch", () -> SettingManager.getInstance().getOSSEndPoint() != null);
    }
}
