/*
 * Gives each source file type the extension the finders match, dot included, such as ".pdf".
 */
package com.pribevel.wechatrestore.constants;

public enum FileTypeEnum {
    PDF(".pdf"), WORD(".docx");

    private final String extension;

    FileTypeEnum(String extension) {
        this.extension = extension;
    }

    public String getFileExtensionWithDot() {
        return extension;
    }
}
