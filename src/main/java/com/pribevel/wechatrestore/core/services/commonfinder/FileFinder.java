/*
 * Base for background file searches: it holds the main-thread Handler that subclasses post results
 * through, the listener they call, and a stop flag that the worker checks.
 */
package com.pribevel.wechatrestore.core.services.commonfinder;

import android.os.Handler;
import android.os.Looper;

import com.xsl.unqlite.UnqliteArray;

import java.io.File;

public abstract class FileFinder {

    public interface FileFindListener {
        void onFileFind(File f, int totalCount, UnqliteArray list);

        void onFindComplete(UnqliteArray all);
    }

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    FileFindListener listener;
    /**
     * Volatile, so a destroy() on the main thread is seen by the worker loop without locking.
     */
    volatile boolean destroyed;

    public void setFileFindListener(FileFindListener listener) {
        this.listener = listener;
    }

    public abstract void startFind();

    public void destroy() {
        destroyed = true;
    }
}
