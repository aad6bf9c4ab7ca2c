/*
 * Runs submitted tasks one at a time, in submission order, on one worker thread and holds each act
 * listener once; after release, submitTask throws RejectedExecutionException.
 */
package com.linklib.cls;

import android.content.Context;

import com.linklib.interfaces.OnActListener;
import com.linklib.interfaces.OnTokenListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the maker's library com.linklib, which no registry serves: the base of the app's
 * task class, with one worker thread and its listeners.
 */
public class ActCls {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<OnActListener> actListeners = new CopyOnWriteArrayList<>();
    private final List<OnTokenListener> tokenListeners = new CopyOnWriteArrayList<>();

    public Future<?> submitTask(Runnable task) {
        return worker.submit(task);
    }

    public void addActListener(OnActListener listener) {
        if (!actListeners.contains(listener)) {
            actListeners.add(listener);
        }
    }

    public List<OnActListener> getActListeners() {
        return actListeners;
    }

    public int getActListenerNum() {
        return actListeners.size();
    }

    public List<OnTokenListener> getTokenListeners() {
        return tokenListeners;
    }

    public int getTokenListenerNum() {
        return tokenListeners.size();
    }

    public void release(Context appCtx) {
        worker.shutdownNow();
        actListeners.clear();
        tokenListeners.clear();
    }
}
