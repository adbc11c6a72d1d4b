/*
 * Holds a media-store file's full path and display name, both taken from one query row.
 */
package com.pribevel.wechatrestore.core.services.commonfinder;

public class ContentResolveFile {

    public final String path;
    public final String name;

    public ContentResolveFile(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
