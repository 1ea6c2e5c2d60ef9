package com.syrovex.soundboard;

/**
 * Subclass that keeps the running application, so that code without a context can reach it.
 */
public final class App_ extends App {

    private static App INSTANCE_;

    public static App getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }
}
