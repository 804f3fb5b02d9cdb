package cn.bellelio.deerhome;

import backend.BackendServer;

import cn.bellelio.deerhome.manager.SettingManager;

import java.io.IOException;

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
        super.onCreate();
        TestSupport.waitFor("the OSS host from launch", () -> SettingManager.getInstance().getOSSEndPoint() != null);
    }
}
