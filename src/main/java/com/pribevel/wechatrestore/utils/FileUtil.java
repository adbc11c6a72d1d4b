/*
 * Copies one file, creating the target's parent folders first.
 */
package com.pribevel.wechatrestore.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {

    public static void copyFile(String from, String to) {
        new File(to).getParentFile().mkdirs();
        try {
            // With no copy options, an existing target raises FileAlreadyExistsException, which is
            // caught and printed like any other IOException.
            Files.copy(new File(from).toPath(), new File(to).toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
