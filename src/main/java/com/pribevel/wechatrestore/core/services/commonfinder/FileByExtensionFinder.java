/*
 * Walks all of external storage recursively on a background thread, collecting paths of files
 * whose name ends with the given extension into an UnqliteArray built with the given name. Each
 * hit is posted to the listener at once with the running count. A final onFindComplete follows
 * unless destroy() was called.
 */
package com.pribevel.wechatrestore.core.services.commonfinder;

import android.os.Environment;

import com.pribevel.wechatrestore.utils.AppExecutors;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;

public class FileByExtensionFinder extends FileFinder {

    private final String name;
    private final String extensionWithDot;

    public FileByExtensionFinder(String name, String extensionWithDot) {
        this.name = name;
        this.extensionWithDot = extensionWithDot;
    }

    @Override
    public void startFind() {
        AppExecutors.runOnMulti(() -> {
            UnqliteArray list = new UnqliteArray(name);
            walk(Environment.getExternalStorageDirectory(), list);
            if (!destroyed) {
                mainHandler.post(() -> listener.onFindComplete(list));
            }
        });
    }

    private void walk(File dir, UnqliteArray list) {
        File[] children = dir.listFiles();
        // The destroyed check lets destroy() stop the walk at any depth, and a null from listFiles
        // skips that folder; endsWith is case-sensitive, so "A.PDF" does not match ".pdf".
        for (int i = 0; children != null && i < children.length && !destroyed; i++) {
            File f = children[i];
            if (f.isDirectory()) {
                walk(f, list);
            } else if (f.getName().endsWith(extensionWithDot)) {
                list.add(f.getPath());
                // The count is read before posting because the callback runs later, when the walk
                // may have added more; the third hit posts 3 even if the list holds 5 by then.
                int totalCount = list.size();
                mainHandler.post(() -> listener.onFileFind(f, totalCount, list));
            }
        }
    }
}
