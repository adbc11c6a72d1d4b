/*
 * Robolectric tests that drive the app from the launcher through both document lists, covering
 * search, selection, the purchase gate and recovery. open() seeds external storage with three PDFs
 * and one DOCX, launches a list screen with PDF_TO_WORD, and waits for its progress dialog to
 * close. click() types a keyword, presses a button and waits for the row count. await() polls
 * because the finders run on real pool threads, while the main looper must be idled by hand to
 * deliver the results they post.
 */
package com.pribevel.wechatrestore.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.adapters.FileByExtentionListAdapter;
import com.pribevel.wechatrestore.ui.modules.GlideApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private Activity activity;
    private RecyclerView list;

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), and fails through assertTrue once the
     * limit is reached; each round runs queued main-looper tasks so that posted finder callbacks
     * arrive.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private int open(Class<? extends Activity> screen) throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "b").mkdirs();
        // b/a.pdf shares its name with a.pdf, so the keyword "a.pdf" gives two rows that point at
        // different paths.
        for (String path : new String[]{"a.pdf", "b/a.pdf", "report.pdf", "memo.docx"}) {
            new File(storage, path).createNewFile();
        }
        // setup() runs create through resume, so initView and the search start here; the literal
        // key works because the launcher test shows EXTRA_CONVERT_TYPE carries this name.
        activity = Robolectric.buildActivity(screen, new Intent().putExtra("EXTRA_CONVERT_TYPE", "PDF_TO_WORD")).setup().get();
        list = activity.findViewById(R.id.rvImagelist);
        // Waits for the progress dialog that the screen shows while it searches.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list.getAdapter().getItemCount();
    }

    private void click(String keyword, int id, int rows) throws Exception {
        ((EditText) activity.findViewById(R.id.etKeyWord)).setText(keyword);
        activity.findViewById(id).performClick();
        // Also waits for layout, so that getChildAt sees the new rows.
        await(() -> list.getAdapter().getItemCount() == rows && !list.isLayoutRequested());
    }

    private Intent next(Class<? extends Activity> screen) {
        // Takes one queued start each time, so calls must follow the order in which screens were
        // launched.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private int selected() {
        // Works only on the extension list, whose adapter has a selection.
        return ((FileByExtentionListAdapter) list.getAdapter()).getSelectedFiles().size();
    }

    /**
     * Native graphics lets the launcher draw into a real bitmap; the test prints the row labels
     * and saves target/launcher.png without asserting anything.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        ListView types = Robolectric.setupActivity(MainActivity.class).getListView();
        for (int i = 0; i < types.getCount(); i++) {
            System.out.println(types.getItemAtPosition(i));
        }
        View root = types.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        // The relative path resolves against the test's working directory.
        screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launcher.png"));
    }

    @Test
    public void launcherOpensTheDocumentList_whichSearches() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Row 1 is WORD_TO_PDF in values() order.
        shadowOf(((MainActivity) activity).getListView()).performItemClick(1);
        assertEquals("WORD_TO_PDF", next(FileByContentResolverListActivity.class).getStringExtra("EXTRA_CONVERT_TYPE"));
        // The host's media store.
        ShadowContentResolver.registerProviderInternal("media", new SearchRecentSuggestionsProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Answers any media query from an in-memory SQLite table of three rows, using the
                // finder's own projection, selection and args so the LIKE filters really run:
                // "%.pdf" keeps report.pdf and notes.pdf.
                return SQLiteDatabase.create(null).query("(SELECT 'report.pdf' _data, 'report.pdf' _display_name"
                        + " UNION SELECT 'notes.pdf', 'notes.pdf' UNION SELECT 'memo.docx', 'memo.docx')", projection, selection, args, null, null, order);
            }
        });
        // Two rows rather than the three PDFs on disk show that this screen reads the media store.
        assertEquals(2, open(FileByContentResolverListActivity.class));
        assertEquals("全部文档(2个)", activity.getTitle());
        // The padded keyword still finds report.pdf on this screen, unlike " rep" on the extension
        // list.
        click(" rep ", R.id.ivSearch, 1);
        click("", R.id.ivClearKeyword, 2);
        // The button opens the storage-walk list with the same convert type.
        activity.findViewById(R.id.tvbtnRecoveredImage).performClick();
        assertEquals("PDF_TO_WORD", next(FileByExtensionListActivity.class).getStringExtra("EXTRA_CONVERT_TYPE"));
    }

    @Test
    public void allDocumentsListsSelectsFiltersAndFlings() throws Exception {
        // The walk finds all three PDFs, including the one in folder b, and leaves out the DOCX.
        assertEquals(3, open(FileByExtensionListActivity.class));
        assertEquals("全部文档(3个)", activity.getTitle());
        // Tapping the same row twice selects it and then deselects it.
        list.getChildAt(0).performClick();
        assertEquals(1, selected());
        list.getChildAt(0).performClick();
        assertEquals(0, selected());
        click("rep", R.id.ivSearch, 1);
        // The leading space makes the substring match fail for every name.
        click(" rep", R.id.ivSearch, 0);
        click("", R.id.ivClearKeyword, 3);

        // A fast fling must pause Glide's requests, and stopping the scroll must resume them.
        list.fling(0, -3500);
        assertTrue(GlideApp.with(activity.getApplicationContext()).isPaused());
        list.stopScroll();
        assertFalse(GlideApp.with(activity.getApplicationContext()).isPaused());
    }

    @Test
    public void recoverCopiesSelectedFilesOncePaid() throws Exception {
        open(FileByExtensionListActivity.class);
        FileByExtensionListActivity screen = (FileByExtensionListActivity) activity;
        // With nothing selected, recovery only shows a toast.
        screen.onRecoverClick(null);
        assertEquals("请选择要恢复的文档。", ShadowToast.getTextOfLatestToast());
        click("a.pdf", R.id.ivSearch, 2);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        screen.onRecoverClick(null);
        // While unpaid, recovery opens the purchase screen for file recovery and copies nothing,
        // so the folder is never created.
        assertEquals("TYPE_FILE_RECOVER", next(StandInActivity.class).getStringExtra("EXTRA_PRODUCT"));
        File dir = new File(PathUtil.getFileRecoverDir());
        assertFalse(dir.exists());

        // This flag unlocks recovery; commit writes it synchronously before the next call.
        activity.getSharedPreferences("cache", 0).edit().putBoolean("canRecoverVideo", true).commit();
        screen.onRecoverClick(null);
        assertEquals("恢复文档", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Copying runs in the background, and the dialog closing marks its end.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        // A finished recovery clears the selection.
        assertEquals(0, selected());
        activity.findViewById(R.id.tvbtnRecoveredImage).performClick();
        TextView recovered = Robolectric.buildActivity(RecoveredDocumentActivity.class, next(RecoveredDocumentActivity.class))
                .setup().get().findViewById(android.R.id.text1);
        // Both a.pdf files were copied under different names, so two lines appear.
        assertEquals(2, recovered.getText().toString().split("\n").length);

        new File(dir, ".h").createNewFile();
        // After the two earlier copies, the next free name for a.pdf is a2.pdf.
        assertEquals(dir + "/a2.pdf", screen.getRecoveredFilePath("/x/a.pdf"));
        // With ".h" now present, a name that is all extension gets its number before the dot: 1.h.
        assertEquals(dir + "/1.h", screen.getRecoveredFilePath("/.h"));
    }
}
