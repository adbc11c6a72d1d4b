package com.pribevel.wechatrestore.ui.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pribevel.wechatrestore.constants.AbilityEnum;

public class MainActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ArrayAdapter labels each row with toString(), which for an enum is its name, e.g.
        // PDF_TO_WORD.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, AbilityEnum.values()));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row position indexes values() directly, so position 1 gives WORD_TO_PDF, sent by
        // name.
        startActivity(new Intent(this, FileByContentResolverListActivity.class)
                .putExtra(FileByContentResolverListActivity.EXTRA_CONVERT_TYPE, AbilityEnum.values()[position].name()));
    }
}
