/*
 * Searches the media store, off the main thread, for files of one type whose display name contains
 * a keyword, and reports the results on the main thread. startFindByName runs the query on the
 * shared cached pool and gathers every row into a list. It then posts one task to the main looper
 * that hands each file to the listener and then the whole list. The listener is read inside that
 * posted task, so it must be set before the search ends.
 */
package com.pribevel.wechatrestore.core.services.commonfinder;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.pribevel.wechatrestore.constants.FileTypeEnum;
import com.pribevel.wechatrestore.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class FileByContentResolverFinder {

    public interface FileFindListener {
        void onFileFind(ContentResolveFile file);

        void onFindComplete(List<ContentResolveFile> files);
    }

    private final FileTypeEnum srcFileType;
    private final Context context;
    private FileFindListener listener;

    public FileByContentResolverFinder(FileTypeEnum srcFileType, Context context) {
        this.srcFileType = srcFileType;
        this.context = context;
    }

    public void setFileFinderListener(FileFindListener listener) {
        this.listener = listener;
    }

    public void startFindByName(String name) {
        AppExecutors.runOnMulti(() -> {
            List<ContentResolveFile> files = new ArrayList<>();
            // Two LIKE patterns: _data must end with the extension, e.g. "%.pdf", and
            // _display_name must contain the name, e.g. "%rep%"; the name is a bound argument, yet
            // % or _ inside it still act as wildcards.
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{"_data", "_display_name"}, "_data LIKE ? AND _display_name LIKE ?",
                    new String[]{"%" + srcFileType.getFileExtensionWithDot(), "%" + name + "%"}, null)) {
                // A null cursor yields an empty list, so onFindComplete still fires, with no
                // files.
                while (cursor != null && cursor.moveToNext()) {
                    files.add(new ContentResolveFile(cursor.getString(0), cursor.getString(1)));
                }
            }
            // Nothing is delivered until the whole query is done, and by then try-with-resources
            // has closed the cursor.
            new Handler(Looper.getMainLooper()).post(() -> {
                files.forEach(listener::onFileFind);
                listener.onFindComplete(files);
            });
        });
    }
}
