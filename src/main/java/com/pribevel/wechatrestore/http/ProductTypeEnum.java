/*
 * Product codes sent by name to the purchase screen; file recovery is the only one.
 */
package com.pribevel.wechatrestore.http;

public enum ProductTypeEnum {
    TYPE_FILE_RECOVER
}
