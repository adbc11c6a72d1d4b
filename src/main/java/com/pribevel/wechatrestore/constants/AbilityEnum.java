/*
 * Lists the conversions the app offers, each paired with the file type it reads as its source.
 */
package com.pribevel.wechatrestore.constants;

public enum AbilityEnum {
    PDF_TO_WORD(FileTypeEnum.PDF), WORD_TO_PDF(FileTypeEnum.WORD);

    private final FileTypeEnum srcFileType;

    AbilityEnum(FileTypeEnum srcFileType) {
        this.srcFileType = srcFileType;
    }

    public FileTypeEnum getSrcFileType() {
        return srcFileType;
    }
}
