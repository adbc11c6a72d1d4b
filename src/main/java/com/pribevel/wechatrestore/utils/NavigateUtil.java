/*
 * Starts screens with their extras: the extension-based document list, the conversion screen with
 * the chosen paths, and the recovered-documents list. Convert types go by enum name, e.g.
 * "PDF_TO_WORD".
 */
package com.pribevel.wechatrestore.utils;

import android.app.Activity;
import android.content.Intent;

import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.ui.activities.StandInActivity;
import com.pribevel.wechatrestore.ui.activities.FileByExtensionListActivity;
import com.pribevel.wechatrestore.ui.activities.RecoveredDocumentActivity;

import java.util.ArrayList;

public class NavigateUtil {

    public static void goFileByExtensionListActivity(Activity activity, AbilityEnum convertType) {
        activity.startActivity(new Intent(activity, FileByExtensionListActivity.class)
                .putExtra(FileByExtensionListActivity.EXTRA_CONVERT_TYPE, convertType.name()));
    }

    /**
     * The paths travel as a String ArrayList extra under EXTRA_PATHS, beside the type under
     * EXTRA_CONVERT_TYPE, to StandInActivity.
     */
    public static void goConvertFileSelectActivity(Activity activity, AbilityEnum convertType, ArrayList<String> paths, Object unused) {
        activity.startActivity(new Intent(activity, StandInActivity.class)
                .putExtra("EXTRA_CONVERT_TYPE", convertType.name()).putExtra("EXTRA_PATHS", paths));
    }

    public static void goRecoveredDocumentActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RecoveredDocumentActivity.class));
    }
}
