/*
 * Robolectric tests that reach the picture feed and the Files tab through MainActivity's bottom
 * navigation, with a fresh StandInServer for each test supplying the feed data, images and
 * downloads. setUp and tearDown reset static AppConfig state so that one test cannot leak into the
 * next. openTab builds MainActivity, selects a tab and drains the main looper. openContent follows
 * the intent that the content tab starts, then waits for ContentActivity's static adapter to fill.
 * The tests check paging and the saved offset, caption binding in ImageAdapter, sharing and
 * deleting a downloaded file, the first-run permission dialog and the daily rating prompt.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.example.magictools.Waits.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.example.magictools.image_adapter.ImageAdapter;

import config.AppConfig;
import loader.ServerClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** Content tab (picture feed) and Files tab, from MainActivity's tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentFilesTest {
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = Servers.start();
        // Each test gets an empty output directory, so the Files list holds only what that test
        // downloads, which is why the files test can expect exactly one row.
        AppConfig.outputDir = Files.createTempDirectory("out").toString();
        // The offset is static and is also saved to preferences. Starting at 0 makes the first
        // page the first five items.
        AppConfig.historyViewOffset = 0;
        // Ads stay off so that leaving the Files tab shows no rating prompt. Only
        // ratingPromptOpensTheStoreAndSavesToday turns them on, and tearDown turns them off again.
        AppConfig.adEnabled = false;
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.adEnabled = false;
    }

    /**
     * setup() takes the activity through create, start and resume. Selecting the item and then
     * idling the main looper runs the navigation and any posted work, so the tab's views, dialogs
     * or started intents are ready when this returns.
     */
    static MainActivity openTab(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private ActivityController<ContentActivity> openContent() throws InterruptedException {
        MainActivity main = openTab(R.id.navigation_content);
        // The content tab starts ContentActivity instead of showing a fragment. Robolectric only
        // records that intent, so the activity is built from the recorded intent to keep its
        // extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, started).setup();
        // The adapter is static, so this reads the adapter of the ContentActivity built most
        // recently. Its items arrive asynchronously, so the wait polls for up to 10 seconds.
        waitFor(() -> ContentActivity.adapter.getItemCount() > 0, 10000);
        return controller;
    }

    private static String caption(ContentActivity activity, int position) throws InterruptedException {
        // The pager's first child is the RecyclerView that holds the pages, and view holders can
        // only be found through it.
        RecyclerView pages = (RecyclerView) activity.viewPager.getChildAt(0);
        // A holder exists only after its page has been laid out, so the lookup is retried for up
        // to 5 seconds before the caption is read.
        waitFor(() -> pages.findViewHolderForAdapterPosition(position) != null, 5000);
        return ((TextView) pages.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.textOverlay)).getText().toString();
    }

    @Test
    public void contentShowsPagesLoadsMoreAndResumesAtTheSavedOffset() throws Exception {
        ActivityController<ContentActivity> controller = openContent();
        ContentActivity activity = controller.get();
        // first page: items 0..4 of contents.json, shown last first
        assertEquals(5, ContentActivity.adapter.getItemCount());
        assertEquals("长风破浪会有时，直挂云帆济沧海。", caption(activity, 0));
        // The offset advances by the number of items loaded: 0 + 5 = 5.
        assertEquals(5, AppConfig.historyViewOffset);

        // the last page loads the next page
        activity.viewPager.setCurrentItem(4, false);
        // Showing position 4, the last page, triggers the next load. The adapter grows to 10 items
        // and the offset becomes 5 + 5 = 10.
        waitFor(() -> ContentActivity.adapter.getItemCount() == 10, 10000);
        assertEquals(10, AppConfig.historyViewOffset);

        // The offset is read back from the "is" preferences after destroy, which shows the saved
        // value outlives the activity.
        controller.pause().stop().destroy();
        assertEquals(10, context.getSharedPreferences("is", Context.MODE_PRIVATE).getInt("historyViewOffset", 0));

        // a new start goes on from the saved offset (items 10 and 11)
        ContentActivity again = openContent().get();
        // The new start resumes at offset 10 and only two items remain, so the new adapter holds 2
        // items, not 12.
        assertEquals(2, ContentActivity.adapter.getItemCount());
        assertEquals("不积跬步，无以至千里。", ContentActivity.adapter.captions.get(1));
        assertTrue(ContentActivity.adapter.imagePaths.get(0).endsWith("/images/12.png"));

        // back twice, as the hint asks: the shell, and the content screen is closed
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the hint and leaves the screen open.
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press starts MainActivity and finishes the content screen.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPageWithAnEmptyCaptionShowsNoOtherPagesCaption() {
        // Two captions are given, and the second is empty.
        ImageAdapter adapter = new ImageAdapter(context, new ArrayList<>(Arrays.asList("a.png", "b.png")),
                new ArrayList<>(Arrays.asList("有字", "")));
        // The FrameLayout only serves as the parent for inflation. View type 0 is the only type
        // used here.
        ImageAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("有字", holder.label.getText().toString());
        // The same holder is rebound to position 1, as happens on recycling. The empty caption
        // must overwrite the earlier label text rather than leave it in place.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.label.getText().toString());
    }

    private MainActivity filesTabWithDownload(File[] downloaded) throws Exception {
        // The Handler runs on the main looper and receives the download's result message. It
        // stores the path carried in msg.obj into the one-element array, which the anonymous class
        // can write and the waitFor lambda can read.
        android.os.Handler sink = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == AppConfig.MSG_FILE_READY) {
                    downloaded[0] = new File(msg.obj.toString());
                }
            }
        };
        // The image is downloaded before the Files tab opens, so the list built for the tab
        // already contains it.
        ServerClient.download(AppConfig.serverUrl + "/images/3.png", sink);
        waitFor(() -> downloaded[0] != null, 10000);
        // Opening the tab only after the file exists makes it the single row in the list.
        return openTab(R.id.navigation_dashboard);
    }

    @Test
    public void filesListsADownloadSharesItAndDeletesOnlyOnConfirm() throws Exception {
        File[] downloaded = new File[1];
        MainActivity main = filesTabWithDownload(downloaded);
        ListView list = main.findViewById(R.id.lv_dashboard_file_path);
        assertEquals(1, list.getAdapter().getCount());
        // A ListView creates no child rows until it has been measured and laid out. The 1000×1000
        // layout gives row 0 room, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_file_name);
        assertEquals(downloaded[0].getName(), name.getText().toString());

        // tap: a share chooser for that file
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The chooser is started through the application context, so it is read from the
        // application's shadow, not from main's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent as EXTRA_INTENT. Its EXTRA_STREAM Uri ends with the
        // downloaded file's name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith(downloaded[0].getName()));

        // long press, cancel: kept
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's dismissal and any posted work before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(downloaded[0].exists());

        // long press, confirm: gone from disk and list
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(downloaded[0].exists());
        // The list is looked up again by id and must now have an empty adapter.
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_dashboard_file_path)).getAdapter().getCount());
    }

    @Test
    public void permissionDialogAgreeRequestsThePermission() {
        // No media permission has been granted, so opening the Files tab shows the explanation
        // dialog first.
        MainActivity main = openTab(R.id.navigation_dashboard);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        // Agreeing also clears the "isfirst" flag, so the default of true would make this
        // assertion fail if nothing was written.
        assertFalse(context.getSharedPreferences("is", Context.MODE_PRIVATE).getBoolean("isfirst", true));
    }

    @Test
    public void ratingPromptOpensTheStoreAndSavesToday() {
        // With the permission already granted the explanation dialog does not appear, so the
        // latest dialog after navigating is the rating prompt.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AppConfig.adEnabled = true;
        MainActivity main = openTab(R.id.navigation_dashboard);
        // leaving the Files tab destroys it: the daily prompt
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        // The store intent names an explicit target package rather than leaving the choice to the
        // system.
        assertEquals("com.xiaomi.market", store.getComponent().getPackageName());
        // Today's date, formatted as yyyy-MM-dd, is stored under LastLoginTime/LoginTime, which is
        // what keeps the prompt to once a day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                context.getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE).getString("LoginTime", ""));
    }
}
