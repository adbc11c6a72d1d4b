/*
 * Shows the names of the files in the recovered-documents folder, one per line, in a single
 * TextView.
 */
package com.pribevel.wechatrestore.ui.activities;

import android.widget.TextView;

import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;

import java.io.File;

public class RecoveredDocumentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The platform one-line list item serves as the whole layout, and its only view is text1.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("已恢复文档").setToolbarLeftIcon(R.drawable.ic_arrow_back_white);
        // list() gives null when the folder does not exist, which is shown as empty text;
        // File.list does not promise any order.
        String[] names = new File(PathUtil.getFileRecoverDir()).list();
        ((TextView) findViewById(android.R.id.text1)).setText(names == null ? "" : String.join("\n", names));
    }
}
