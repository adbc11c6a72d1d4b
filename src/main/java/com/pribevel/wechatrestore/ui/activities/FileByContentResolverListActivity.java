/*
 * Lists documents of the source file type for a conversion ability, found through a
 * content-resolver finder, and lets the user search them by name. initView reads the convert type
 * from the intent before it builds the adapter and the finder, because both need it. Each search
 * clears the adapter and restarts the finder. The finder calls onFileFind for each match, which
 * adds it and updates the toolbar count, and then onFindComplete, which closes the progress
 * dialog. A path returned by the system picker is passed on to conversion file selection.
 */
package com.pribevel.wechatrestore.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.core.services.commonfinder.ContentResolveFile;
import com.pribevel.wechatrestore.core.services.commonfinder.FileByContentResolverFinder;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.adapters.FileByContentResolverListAdapter;
import com.pribevel.wechatrestore.utils.NavigateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileByContentResolverListActivity extends BaseActivity implements FileByContentResolverFinder.FileFindListener {


    /**
     * The value must be the exact name of an AbilityEnum constant, because parseArguments reads it
     * with valueOf.
     */
    public static final String EXTRA_CONVERT_TYPE = "EXTRA_CONVERT_TYPE";

    private TextView tvbtnRecoveredImage;
    private RecyclerView rvImageList;
    private FileByContentResolverListAdapter adapter;
    private FileByContentResolverFinder fileFinder;
    private EditText etKeyword;
    private AbilityEnum convertType;
    /**
     * Used by openSystemFilePicker and checked in onActivityResult, so only that picker's result
     * is handled.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 213;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_by_content_resolver_list;
    }


    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("文档列表").setToolbarLeftIcon(R.drawable.ic_arrow_back_white);
        // The adapter and the finder below both take convertType, so it has to be parsed before
        // they are created.
        if (getIntent() != null && getIntent().getExtras() != null) {
            parseArguments();
        } else {
            finish();
        }
        tvbtnRecoveredImage = findViewById(R.id.tvbtnRecoveredImage);
        etKeyword = findViewById(R.id.etKeyWord);
        tvbtnRecoveredImage.setOnClickListener(v -> {
            openFileSelector();
        });
        rvImageList = findViewById(R.id.rvImagelist);
        rvImageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileByContentResolverListAdapter(this, convertType);
        rvImageList.setAdapter(adapter);
        fileFinder = new FileByContentResolverFinder(convertType.getSrcFileType(), this);
        fileFinder.setFileFinderListener(this);
        // An empty name starts an unfiltered search. Its results arrive through onFileFind and
        // onFindComplete.
        loadAllFiles("");
        showPgDialog("加载文档", "正在加载文档，请稍候...");

        findViewById(R.id.ivSearch).setOnClickListener(v -> {
            loadAllFiles(etKeyword.getText().toString().trim());
        });


        findViewById(R.id.ivClearKeyword).setOnClickListener(v -> {
            etKeyword.getText().clear();
            loadAllFiles("");
        });
    }

    public void parseArguments() {
        // Enum.valueOf throws if the extra is missing or matches no constant name.
        convertType = AbilityEnum.valueOf(getIntent().getStringExtra(EXTRA_CONVERT_TYPE));
    }

    private void loadAllFiles(String fileName) {
        // onFileFind appends to the adapter, so clearing it first keeps only the matches for the
        // new name.
        adapter.clear();
        fileFinder.startFindByName(fileName);
    }

    void openFileSelector() {
        NavigateUtil.goFileByExtensionListActivity(FileByContentResolverListActivity.this, convertType);

    }


    void openSystemFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimeTypes = {"image/*", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked path comes from the RESULT_FILE_PATH extra. It is wrapped in a one-item list
        // because the conversion screen takes a list.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(data.getStringExtra("RESULT_FILE_PATH"));
            NavigateUtil.goConvertFileSelectActivity(this, convertType, arr, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public class MessageRecoverImageComplete {

    }

    public void onSelectAllClick(View v) {

    }

    public void onRecoverClick(View v) {

    }


    /**
     * Returns a path in the recover directory that does not exist yet by adding a counter before
     * the last dot. If report.pdf exists, it returns report1.pdf, or report2.pdf if that exists
     * too. a.tar.gz becomes a.tar1.gz, and a name without a dot gets the number at its end.
     */
    public String getRecoveredFilePath(String filePath) {
        String fileName = new File(filePath).getName();
        String fileNameWithoutExtention = fileName;
        String ext = "";
        int eindex = fileName.lastIndexOf(".");
        if (eindex != -1) {
            fileNameWithoutExtention = fileName.substring(0, eindex);
            ext = fileName.substring(eindex);
        }

        // Append a counter to the name until no file with that name exists
        String newfileName = fileName;
        String newfilePath = PathUtil.getFileRecoverDir() + File.separator + newfileName;
        for (int index = 1; new File(newfilePath).exists() && index < Integer.MAX_VALUE; index++) {
            newfileName = fileNameWithoutExtention + index + ext;
            newfilePath = PathUtil.getFileRecoverDir() + File.separator + newfileName;
        }
        return newfilePath;
    }


    @Override
    public void onFileFind(ContentResolveFile file) {
        adapter.addFile(file);
        // The count is the adapter's item count after the add, so the title grows as each match
        // arrives.
        setToolbarTitle("全部文档(" + adapter.getItemCount() + "个)");


    }

    @Override
    public void onFindComplete(List<ContentResolveFile> files) {
        dismissPgDialog();
    }
}
