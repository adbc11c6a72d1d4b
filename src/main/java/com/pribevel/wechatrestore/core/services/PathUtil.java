/*
 * Gives the external-storage folder whose file names RecoveredDocumentActivity lists.
 */
package com.pribevel.wechatrestore.core.services;

import android.os.Environment;

public class PathUtil {

    public static String getFileRecoverDir() {
        return Environment.getExternalStorageDirectory() + "/Recovered/Documents";
    }
}
