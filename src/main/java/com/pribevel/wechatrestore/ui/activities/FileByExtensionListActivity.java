/*
 * Lists files with the source extension for a conversion ability, lets the user filter and select
 * them, and copies the selection into the recover directory. initView registers with EventBus,
 * parses the convert type and builds the adapter. It then starts an extension finder, whose
 * onFileFind and onFindComplete callbacks fill the adapter and set the toolbar count. Recovery
 * copies files on a background executor and then posts MessageRecoverImageComplete.
 * onImageRecoverComplete receives that event on the main thread, closes the dialog and clears the
 * selection. onDestroy unregisters from EventBus and destroys the finder.
 */
package com.pribevel.wechatrestore.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.core.services.commonfinder.ExtFile;
import com.pribevel.wechatrestore.core.services.commonfinder.FileByExtensionFinder;
import com.pribevel.wechatrestore.core.services.commonfinder.FileFinder;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.ui.adapters.FileByExtentionListAdapter;
import com.pribevel.wechatrestore.ui.modules.GlideApp;
import com.pribevel.wechatrestore.utils.AppExecutors;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.FileUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileByExtensionListActivity extends BaseActivity implements FileFinder.FileFindListener, FileByExtentionListAdapter.FileByExtentionSelectChangedListener {


    /**
     * The value must be the exact name of an AbilityEnum constant, because parseArguments reads it
     * with valueOf.
     */
    public static final String EXTRA_CONVERT_TYPE = "EXTRA_CONVERT_TYPE";

    private TextView tvbtnRecoveredImage;
    private RecyclerView rvImageList;
    private FileByExtentionListAdapter adapter;
    private FileByExtensionFinder documentFinder;
    private EditText etKeyWord;
    private AbilityEnum convertType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_by_extention_list;
    }


    @Override
    protected void initView() {
        super.initView();
        // Registration must happen before any recovery event is posted, or onImageRecoverComplete
        // never runs. onDestroy undoes it.
        EventBus.getDefault().register(this);
        setToolbarTitle("全部文档").setToolbarLeftIcon(R.drawable.ic_arrow_back_white);
        etKeyWord = findViewById(R.id.etKeyWord);
        // The adapter and the finder built below both take convertType.
        parseArguments();
        tvbtnRecoveredImage = findViewById(R.id.tvbtnRecoveredImage);
        rvImageList = findViewById(R.id.rvImagelist);
        rvImageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileByExtentionListAdapter(false, convertType);
        adapter.setDocumentSelectChangedListener(this);
        rvImageList.setAdapter(adapter);
        rvImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Resumes the image requests that the fling listener paused, once the list stops
                // moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideApp.with(WxRApplication.getContext()).resumeRequests();
                }

            }
        });


        // Pause image loading during fast flings; resumed once scrolling goes idle
        rvImageList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Only vertical flings faster than 3000 pixels per second pause Glide. Returning
                // false lets the RecyclerView still carry out the fling.
                if (Math.abs(velocityY) > 3000) {
                    GlideApp.with(WxRApplication.getContext()).pauseAllRequests();
                }
                return false;
            }
        });
        showPgDialog("加载文档", "正在加载文档，请稍候...");
        // The first argument comes from the enum constant's name, so each convert type gets its
        // own value. The second is the source type's extension including its dot.
        documentFinder = new FileByExtensionFinder("filelist_" + convertType.name(),convertType.getSrcFileType().getFileExtensionWithDot());

        documentFinder.setFileFindListener(this);
        documentFinder.startFind();
        tvbtnRecoveredImage.setOnClickListener(v -> {
            NavigateUtil.goRecoveredDocumentActivity(FileByExtensionListActivity.this);
        });
        findViewById(R.id.ivClearKeyword).setOnClickListener(v -> {
            clearFilter();
        });

        findViewById(R.id.ivSearch).setOnClickListener(v -> {
            filterFiles();
        });
    }

    private void parseArguments() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Enum.valueOf throws if the extra is missing or matches no constant name.
            convertType = AbilityEnum.valueOf(getIntent().getStringExtra(EXTRA_CONVERT_TYPE));
        } else {
            finish();
        }
    }

    private void clearFilter() {
        etKeyWord.getText().clear();
        adapter.filterFiles("");
    }

    private void filterFiles() {
        // The keyword filter runs in the adapter over files already found and does not restart the
        // finder.
        adapter.filterFiles(etKeyWord.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        documentFinder.destroy();
    }


    @Override
    public void onFileFind(File f, int totalCount, UnqliteArray list) {
        // totalCount comes from the finder and is shown as given, not taken from the adapter's
        // size.
        adapter.addFiles(list);
        setToolbarTitle("全部文档(" + totalCount + "个)");
    }

    @Override
    public void onFindComplete(UnqliteArray allFiles) {
        // The full list from the finder also goes to the adapter, and then the loading dialog
        // opened in initView is closed.
        adapter.addFiles(allFiles);
        dismissPgDialog();
    }

    @Override
    public void onDocumentSelectChanged(boolean isSelected, int index, ExtFile file, int selectCount) {

    }


    public class MessageRecoverImageComplete {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageRecoverComplete(MessageRecoverImageComplete data) {
        dismissPgDialog();
        showToast("恢复成功");
        adapter.cancelSelectAll();
    }

    public void onRecoverClick(View v) {
        // With nothing selected, only a hint is shown. After that, unless CacheUtil.isFreeTime or
        // CacheUtil.canRecoverVideo is true, the file-recovery purchase screen opens instead.
        if (adapter.getSelectedFiles().size() == 0) {
            showToast("请选择要恢复的文档。");
            return;
        }
        if (!CacheUtil.isFreeTime() && !CacheUtil.canRecoverVideo()) {
            goBuyProductActivity(ProductTypeEnum.TYPE_FILE_RECOVER, false);
            return;
        }
        showPgDialog("恢复文档", "正在恢复文档，请稍候...");
        // The copies run off the main thread. Each file gets a path from getRecoveredFilePath, so
        // a file already in the recover directory is not copied over.
        AppExecutors.runOnMulti(() -> {
                    Collection<File> selectedFiles = adapter.getSelectedFiles();
                    for (File f : selectedFiles) {
                        String recoveredFilePath = getRecoveredFilePath(f.getAbsolutePath());
                        FileUtil.copyFile(f.getAbsolutePath(), recoveredFilePath);
                    }
                    postEvent(new MessageRecoverImageComplete());
                }
        );
    }



    /**
     * Returns a path in the recover directory that does not exist yet by adding a counter before
     * the last dot. If notes.doc exists, it returns notes1.doc, or notes2.doc if that exists too.
     * a.tar.gz becomes a.tar1.gz, and a name without a dot gets the number at its end.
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
        // Bounding index keeps it below Integer.MAX_VALUE, so the counter cannot overflow.
        for (int index = 1; new File(newfilePath).exists() && index < Integer.MAX_VALUE; index++) {
            newfileName = fileNameWithoutExtention + index + ext;
            newfilePath = PathUtil.getFileRecoverDir() + File.separator + newfileName;
        }
        return newfilePath;
    }
}
