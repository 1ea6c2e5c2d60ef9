package com.syrovex.soundboard;

import android.app.Application;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.androidannotations.annotations.EApplication;

import io.paperdb.Paper;

/**
 * Keeps the app's bus and whether one of its screens is in the foreground.
 */
@EApplication
public class App extends Application {

    /**
     * Otto's main-thread enforcer: events are posted and delivered on the main thread only.
     */
    private final Bus bus = new Bus(ThreadEnforcer.MAIN);
    private boolean inForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        // FavouriteStorage reads and writes through Paper, which needs the context first.
        Paper.init(this);
    }

    public Bus getBus() {
        return bus;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }
}
