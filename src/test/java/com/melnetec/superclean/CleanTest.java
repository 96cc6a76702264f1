/*
 * Runs the cleaning flows end to end on sparse files that file() makes under the shared storage
 * root: the scan and its grouping, one-click clean with and without VIP, the quit dialog, write
 * access to Android/data through the folder picker, document, deep, big-file and short-video
 * cleaning, and the result cards. scannedHome agrees to the privacy policy, grants storage and
 * waits for the scan; vip() marks the device paid on the stub backend. Timed animations only
 * finish when idle() moves the clock, after which next() reads the screen they started.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.activity.bigfile.PhoneBigFileManagerActivity;
import com.melnetec.superclean.activity.cleandeep.DeepCleanActivity;
import com.melnetec.superclean.activity.file.FileCleanActivity;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.home.FG_CleanResult;
import com.melnetec.superclean.activity.home.FG_CleanRublishing;
import com.melnetec.superclean.activity.home.FG_CleanVideoRubbishList;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.main.OpenDocumentTreeGuideActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.manager.FileDeleteTask;
import com.melnetec.superclean.manager.JunkSizeStats;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

public class CleanTest extends AppTestBase {
    /**
     * Opens the clean screen from home, lets 4 s pass so the scan result is shown, then taps the
     * clean button and lets 1 s pass. Whether deletion or the pay screen follows depends on vip().
     */
    private Activity junkList(MainActivity home) throws Exception {
        Activity clean = open(home, R.id.home_clear);
        idle(4000);
        clean.findViewById(R.id.tv_clean_result).performClick();
        idle(1000);
        return clean;
    }

    @Test
    public void oneClickCleanDeletesTheTickedJunkAndKeepsTheRest() throws Exception {
        // Installing the package ties its Android/data folder to a known app, so the cache file
        // there counts as that app's junk.
        installApp("com.example.notes", "Notes");
        File appCache = file("Android/data/com.example.notes/cache/a.tmp", 4000);
        File apk = file("Download/old.apk", 3000);
        // The 6 MiB video lands in a group that is not ticked by default, so it must survive, like
        // the document that no group takes.
        File big = file("Movies/big.mp4", 6 * 1024 * 1024);
        File ad = file("miad/ad.dat", 2000);
        File keep = file("Documents/keep.txt", 100);
        vip();
        Activity clean = junkList(scannedHome());
        // 10 s covers the deletion and the cleaning count that ends by starting ResultActivity.
        idle(10000);
        assertFalse(appCache.exists());
        assertFalse(apk.exists());
        assertFalse(ad.exists());
        assertTrue(big.exists());
        assertTrue(keep.exists());
        Intent result = next(clean);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The clean flow passes 122 as result_act; aResultCardOpensItsFeature starts
        // ResultActivity directly with the same code.
        assertEquals(122, result.getIntExtra("result_act", 0));
    }

    @Test
    public void aUserWhoIsNotVipMeetsThePayScreenAndKeepsTheFiles() throws Exception {
        File apk = file("Download/old.apk", 3000);
        Activity clean = junkList(scannedHome());
        Intent pay = next(clean);
        assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is started with from = 2 and nothing is deleted beforehand.
        assertEquals(2, pay.getIntExtra("from", 0));
        assertTrue(apk.exists());
    }

    @Test
    public void continuingFromTheQuitDialogCleansTheTickedJunk() throws Exception {
        File apk = file("Download/old.apk", 3000);
        // The name is upper case on purpose, for the row check below.
        file("DCIM/DSC0001.JPG", 6 * 1024 * 1024);
        vip();
        Activity clean = open(scannedHome(), R.id.home_clear);
        idle(4000);
        // A camera's big photo is a picture whatever the case of its name.
        android.widget.ExpandableListView groups = clean.findViewById(R.id.expandableListView);
        android.widget.ExpandableListAdapter rows = groups.getExpandableListAdapter();
        String type = null;
        // The list is never laid out, so each row is built through getChildView and searched by
        // its title.
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                android.view.View row = rows.getChildView(g, c, false, null, groups);
                if ("DSC0001.JPG".equals(((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                    type = ((android.widget.TextView) row.findViewById(R.id.tv_subtitle)).getText().toString();
                }
            }
        }
        assertEquals("图片", type);
        // Back on the clean screen raises the quit dialog; its positive button goes on with
        // cleaning, and the ticked APK must then be deleted.
        clean.onBackPressed();
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        idle(10000);
        assertFalse(apk.exists());
    }

    @Test
    public void theAndroidDataFolderIsKeptWithWriteAccess() throws Exception {
        agreed();
        // Unlike grantStorage, no tree permission is persisted here, so the folder picker flow has
        // to run to get one.
        StorageDocuments.install();
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // The tap starts two activities for result, the guide first and then the picker; each
        // getNextStartedActivityForResult call takes them off in that order.
        home.findViewById(R.id.item_apkfile_clean).performClick();
        // The guide is started over the picker.
        assertEquals(OpenDocumentTreeGuideActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // The picker's answer carries read, write and persistable grant flags; the app must keep
        // the write grant when it persists the permission.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .setData(android.net.Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertTrue(app().getContentResolver().getPersistedUriPermissions().get(0).isWritePermission());
    }

    /**
     * Entries are reduced to file names and sorted, so the assertions do not depend on the order
     * the scan found them.
     */
    private static List<String> names(List<JunkSizeStats.FileEntry> items) {
        return items.stream().map(i -> new File(i.getPath()).getName()).sorted().collect(Collectors.toList());
    }

    @Test
    public void theScanGroupsFilesByKind() throws Exception {
        // Expected grouping: the app's whole cache folder, the loose download APK and the partial
        // .tp file, only the 6 MiB video (not the 5 MiB one or the .bin file), the log folder and
        // the ad folder. The APK inside the app's files folder appears in none of these lists.
        installApp("com.example.notes", "Notes");
        file("Android/data/com.example.notes/cache/a.tmp", 10);
        file("Android/data/com.example.notes/files/b.apk", 10);
        file("Download/small.apk", 10);
        file("Download/part.apk.tp", 10);
        file("Movies/big.mp4", 6 * 1024 * 1024);
        file("Movies/big.bin", 6 * 1024 * 1024);
        file("Movies/small.mp4", 5 * 1024 * 1024);
        file("tencent/MicroMsg/xlog/x.log", 10);
        file("miad/ad.dat", 10);
        scannedHome();
        JunkSizeStats stats = CacheScanManager.Companion.getInstance().getFileScanner();
        assertEquals(Arrays.asList("cache"), names(stats.getApkFiles()));
        assertEquals(Arrays.asList("part.apk.tp", "small.apk"), names(stats.getTemporaryFiles()));
        assertEquals(Arrays.asList("big.mp4"), names(stats.getCacheFiles()));
        assertEquals(Arrays.asList("xlog"), names(stats.getLogFiles()));
        assertEquals(Arrays.asList("miad"), names(stats.getResidualFiles()));
        // findCategory maps the log folder's path to the package name expected below.
        assertEquals("com.tencent.mm", CacheScanManager.Companion.getInstance().findCategory(stats.getLogFiles().get(0).getPath()));
    }

    @Test
    public void theDeleteTaskRemovesFoldersWholeAndSkipsMissingPaths() throws Exception {
        // folder is the cache directory two levels above y.tmp, so deleting it removes x and y.tmp
        // with it.
        File folder = file("cache/x/y.tmp", 10).getParentFile().getParentFile();
        File second = file("other.tmp", 10);
        // The missing path must be skipped without stopping the task; the file passed in the
        // second list must still exist afterwards.
        new FileDeleteTask().execute(Arrays.asList(folder.getPath(), folder.getPath() + "/missing"), Arrays.asList(second.getPath()));
        settle();
        assertFalse(folder.exists());
        assertTrue(second.exists());
    }

    @Test
    public void fileCleanDeletesTheTickedDocuments() throws Exception {
        grantStorage();
        // The document screen lists files from MediaStore rows, so each file is also added as a
        // row of the external files table.
        MediaRows.install();
        File pdf = file("Documents/A.PDF", 1000);
        File kept = file("Documents/b.pdf", 2000);
        MediaRows.add(MediaStore.Files.getContentUri("external"), pdf);
        MediaRows.add(MediaStore.Files.getContentUri("external"), kept);
        FileCleanActivity files = start(FileCleanActivity.class, new Intent(app(), FileCleanActivity.class));
        // Row 0 of the first screen opens the document list for result; row 0 there is A.PDF, the
        // 1000-byte file, which the returned size confirms.
        tapRow(files.findViewById(R.id.recycler_view), 0);
        Intent listIntent = shadowOf(files).getNextStartedActivityForResult().intent;
        Activity list = follow(listIntent);
        tapRow(list.findViewById(R.id.recycler_view), 0);
        list.findViewById(R.id.tv_delete).performClick();
        assertFalse(pdf.exists());
        assertTrue(kept.exists());
        assertEquals(1000, shadowOf(list).getResultIntent().getLongExtra("EXTRA_DELETE_FILE_SIZE", 0));
        // The list's result intent is fed back to the first screen, which answers by opening the
        // clean result fragment.
        shadowOf(files).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        Intent result = next(files);
        assertEquals(FG_CleanResult.class.getName(), result.getStringExtra(AC_ContainFGBase.EXTRA_FRAGMENT));
    }

    @Test
    public void deepCleanDeletesTheChosenFilesAndShowsTheResult() throws Exception {
        // With the ad SDK not set up, ads are off.
        agreed();
        File zip = file("Download/a.zip", 3000);
        File song = file("Music/b.mp3", 2000);
        ArrayList<BigFileBean> list = new ArrayList<>();
        // The last constructor value sorts the files into different groups, so only the zip sits
        // under the group whose file row is ticked.
        list.add(new BigFileBean("a.zip", 3000, zip.getPath(), 0));
        list.add(new BigFileBean("b.mp3", 2000, song.getPath(), 2));
        DeepCleanActivity deep = start(DeepCleanActivity.class, new Intent(app(), DeepCleanActivity.class).putParcelableArrayListExtra("list", list));
        android.widget.ExpandableListView groups = deep.findViewById(R.id.phelv_rubbish);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 5000);
        // The header row comes first, then group "压缩包文件" and its file.
        groups.getChildAt(2).findViewById(R.id.iv_select).performClick();
        deep.findViewById(R.id.tv_op_clean).performClick();
        // Confirming starts the cleaning animation screen; 3 s later only the zip is gone, and the
        // result carries code 116 with the 3000 bytes deleted.
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        Activity anim = follow(next(deep));
        idle(3000);
        assertFalse(zip.exists());
        assertTrue(song.exists());
        Intent result = next(anim);
        assertEquals(116, result.getIntExtra("result_act", 0));
        assertEquals(3000, result.getLongExtra("size", 0));
    }

    @Test
    public void theCleaningAnimationReportsTheScanAndEndsOnTheResult() throws Exception {
        agreed();
        // The animation fragment runs with the arguments built by createArgs(0, 1024); after 6 s
        // the backend must hold one scan report and the result fragment is started.
        Activity host = start(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(app(), FG_CleanRublishing.class.getName(), "", FG_CleanRublishing.createArgs(0, 1024)));
        idle(6000);
        assertEquals(1, backend.scans.size());
        Intent result = next(host);
        assertEquals(FG_CleanResult.class.getName(), result.getStringExtra(AC_ContainFGBase.EXTRA_FRAGMENT));
    }

    /** Detaches the screen's fragments, so their views go while the activity stays. */
    private static void dropFragments(Activity host) {
        // Detaching destroys each fragment's view but keeps the activity, so a count still running
        // loses the view it updates.
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction drop = fragments.beginTransaction();
        fragments.getFragments().forEach(drop::detach);
        drop.commitNow();
    }

    @Test
    public void aCleaningScreenTakenAwayMidCountOpensNoResult() throws Exception {
        file("Download/old.apk", 3000);
        vip();
        Activity clean = open(scannedHome(), R.id.home_clear);
        idle(4000);
        // From here frames follow the clock, so each count is still running when its view goes.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        clean.findViewById(R.id.tv_clean_result).performClick();
        settle();
        // With the fragments detached before the count ends, no result screen may be started,
        // whether the count came from the clean screen, the animation fragment or the big-file
        // clean fragment.
        dropFragments(clean);
        idle(6000);
        assertNull(next(clean));
        Activity host = start(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(app(), FG_CleanRublishing.class.getName(), "", FG_CleanRublishing.createArgs(0, 1024)));
        dropFragments(host);
        idle(6000);
        assertNull(next(host));
        PhoneBigFileManagerActivity big = start(PhoneBigFileManagerActivity.class, new Intent(app(), PhoneBigFileManagerActivity.class));
        big.showCleanFragment(1000);
        settle();
        dropFragments(big);
        idle(6000);
        assertNull(next(big));
    }

    @Test
    public void shortVideoCleanDeletesTheVideoAppsCaches() throws Exception {
        agreed();
        grantStorage();
        // The cache of a video app under Android/data must be deleted, and the cleaning screen
        // must end on the result fragment.
        File cache = file("Android/data/com.ss.android.ugc.aweme/cache/v.dat", 5000);
        Activity list = start(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(app(), FG_CleanVideoRubbishList.class.getName(), ""));
        list.findViewById(R.id.tv_delete).performClick();
        Activity cleaning = follow(next(list));
        idle(6000);
        assertFalse(cache.exists());
        assertEquals(FG_CleanResult.class.getName(), next(cleaning).getStringExtra(AC_ContainFGBase.EXTRA_FRAGMENT));
    }

    @Test
    public void aResultCardOpensItsFeature() throws Exception {
        // A leftover ad folder gives the scan junk to report before the result screen is built.
        file("miad/ad.dat", 2000);
        scannedHome();
        ResultActivity result = start(ResultActivity.class, new Intent(app(), ResultActivity.class).putExtra("result_act", 122));
        RecyclerView cards = result.findViewById(R.id.recycler_view);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 5000);
        List<String> opened = new ArrayList<>();
        // Rows that were not laid out have no holder and are skipped; next() takes each started
        // intent off the queue, so each tap records only what it opened.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = cards.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView.findViewById(R.id.ll_root) != null) {
                row.itemView.findViewById(R.id.ll_root).performClick();
                Intent next = next(result);
                if (next != null) opened.add(next.getComponent().getShortClassName());
            }
        }
        assertTrue(opened.toString(), opened.contains(".activity.boost.PhoneBoostActivity"));
        // Junk but no APK: the APK card shows its result instead of an empty manager.
        assertFalse(opened.toString(), opened.contains(".activity.apk.PhoneApkManagerActivity"));
    }
}
