/*
 * Drives the app's media cleaning screens through their real views: each test lays down files,
 * ticks rows and checks which files survive a delete. The audio, video and picture tests also
 * register MediaRows entries and open their screens from the scanned home. The tests on the chat
 * app's folders build files under ACCOUNT and start their screens directly. laidOut and bar are
 * shared helpers: laidOut forces the list to lay out so row holders exist, and bar scopes lookups
 * to the bottom bar. The big-file test runs as a member, while the installer test, without vip(),
 * meets the pay screen.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.wechat.picture.WeChatPictureFragment;
import com.melnetec.superclean.activity.wechat.video.WeChatVideoCleanActivity;
import com.melnetec.superclean.activity.wechat.voice.WeChatVoiceActivity;
import com.melnetec.superclean.utils.FileSizeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MediaTest extends AppTestBase {
    /**
     * A folder below the chat app's data directory, ending in a 32-character name; the picture
     * test shows that a file under it is listed and a file under a folder named "short" is not.
     */
    private static final String ACCOUNT = "Android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcdef/";

    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then gives a 1080 by 5000 box.
        // That box is tall enough for every row in these tests to be bound, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The bottom bar with select-all and delete, apart from the rows' own boxes. */
    private static android.view.View bar(Activity activity) {
        // Rows carry their own check_box, so a lookup from the activity could hit a row's box;
        // searching from the delete button's parent reaches the select-all box.
        return (android.view.View) activity.findViewById(R.id.tv_delete).getParent();
    }

    @Test
    public void audioCleanerListsLargestFirstAndDeletesTheTickedFile() throws Exception {
        // install empties the shared rows, so it must run before any add in a test.
        MediaRows.install();
        File small = file("Music/small.mp3", 1000);
        File large = file("Music/large.mp3", 3000);
        MediaRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, small);
        MediaRows.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, large);
        Activity audio = open(scannedHome(), R.id.tv_clean_music);
        RecyclerView list = laidOut(audio);
        // The 3000-byte file is listed above the 1000-byte one even though it was added second and
        // MediaRows returns rows in the order they were added.
        assertEquals("large.mp3", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        ((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_box)).setChecked(true);
        // The ticked row, recycled for the other file, leaves the tick with its own file.
        RecyclerView.Adapter rows = list.getAdapter();
        // Binds position 0, large.mp3, into the holder that showed small.mp3. If the tick moved
        // with the holder, the delete below would take large.mp3 and the last assertion would
        // fail.
        rows.bindViewHolder(list.findViewHolderForAdapterPosition(1), 0);
        audio.findViewById(R.id.tv_delete).performClick();
        // Delete asks first, and only confirming with tv_sure removes the file.
        tapInDialog(R.id.tv_sure);
        assertFalse(small.exists());
        assertTrue(large.exists());
    }

    @Test
    public void videoCleanerAsksBeforeSelectingAll() throws Exception {
        MediaRows.install();
        File a = file("Movies/a.mp4", 1000);
        File b = file("Movies/b.mp4", 2000);
        // One thumbnail file backs all four thumbnail rows. Ids follow the order of adding: a is 1
        // with thumbnails 2 and 3, b is 4 with 5 and 6, and c is 7.
        File thumb = file("Movies/.thumbs/a.jpg", 10);
        for (File video : new File[]{a, b}) {
            long id = MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
            // Each video has two thumbnail rows, and is listed once.
            MediaRows.add(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumb, MediaStore.Video.Thumbnails.VIDEO_ID, id);
            MediaRows.add(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumb, MediaStore.Video.Thumbnails.VIDEO_ID, id);
        }
        // A video without a thumbnail row is listed too.
        File c = file("Movies/c.mp4", 4000);
        MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c);
        Activity videos = open(scannedHome(), R.id.tv_clean_video);
        // Three items for a, b and c: the four thumbnail rows add no entries and repeat no video.
        assertEquals(3, laidOut(videos).getAdapter().getItemCount());
        TextView delete = videos.findViewById(R.id.tv_delete);
        CheckBox all = bar(videos).findViewById(R.id.check_box);
        all.performClick();
        // The first tap on select-all only opens a dialog, and cancelling it leaves the box clear.
        tapInDialog(R.id.tv_cancel);
        assertFalse(all.isChecked());
        all.performClick();
        tapInDialog(R.id.tv_sure);
        // The selected videos' sizes, 1000 + 2000 + 4000 bytes, add up to the 7000 shown after 删除.
        assertEquals("删除" + FileSizeUtils.formatSize(videos, 7000), delete.getText().toString());
        delete.performClick();
        tapInDialog(R.id.tv_sure);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());
        // Once nothing is selected after the delete, the label drops the size.
        assertEquals("删除", delete.getText().toString());
    }

    @Test
    public void pictureCleanerDeletesTheTickedPicture() throws Exception {
        MediaRows.install();
        File a = file("DCIM/a.jpg", 1000);
        File b = file("DCIM/b.jpg", 1000);
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, a);
        MediaRows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, b);
        Activity pictures = open(scannedHome(), R.id.tv_clean_picture);
        tapRow(laidOut(pictures), 0);
        // Unlike the audio and video screens, this one needs no confirmation: settling after the
        // click is enough for a.jpg to go while b.jpg stays.
        pictures.findViewById(R.id.tv_delete).performClick();
        settle();
        assertFalse(a.exists());
        assertTrue(b.exists());
    }

    @Test
    public void weChatCleanerOnAndroid11AndLaterGoesStraightToItsResult() throws Exception {
        installApp("com.tencent.mm", "WeChat");
        Activity weChat = open(scannedHome(), R.id.rl_we_chat);
        Intent result = next(weChat);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The screen forwards to the result screen with code 120 and finishes itself instead of
        // showing a list.
        assertEquals(120, result.getIntExtra("result_act", 0));
        assertTrue(weChat.isFinishing());
    }

    @Test
    public void weChatPicturesComeFromAccountFoldersOnly() throws Exception {
        File chat = file(ACCOUNT + "image/ab/p.jpg", 3000);
        file("Android/data/com.tencent.mm/MicroMsg/short/image/q.jpg", 3000);
        FragmentActivity host = start(FragmentActivity.class, new Intent());
        // commitNow attaches the fragment at once, so its view is already in the host when settle
        // lets its scan finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WeChatPictureFragment.newInstance(1)).commitNow();
        settle();
        RecyclerView list = laidOut(host);
        // Only the file under ACCOUNT is listed, not the same-size file under the "short" folder.
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        host.findViewById(R.id.tv_delete).performClick();
        assertFalse(chat.exists());
    }

    @Test
    public void weChatVideosAreListedAndDeleted() throws Exception {
        File video = file(ACCOUNT + "video/v.mp4", 3000);
        WeChatVideoCleanActivity videos = start(WeChatVideoCleanActivity.class, new Intent(app(), WeChatVideoCleanActivity.class));
        // Select-all here opens no dialog, and the delete right after it removes the one video.
        bar(videos).findViewById(R.id.check_box).performClick();
        settle();
        videos.findViewById(R.id.tv_delete).performClick();
        assertFalse(video.exists());
    }

    @Test
    public void weChatVoiceAsksForATickEachTimeDeleteIsTapped() throws Exception {
        File voice = file(ACCOUNT + "voice2/ab/v.amr", 3000);
        // The paused executor holds every task handed to AsyncTask, so the voice scan stays
        // pending until runAll.
        org.robolectric.android.util.concurrent.PausedExecutorService scan = new org.robolectric.android.util.concurrent.PausedExecutorService();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(scan);
        WeChatVoiceActivity voices = start(WeChatVoiceActivity.class, new Intent(app(), WeChatVoiceActivity.class));
        // 全选 does nothing while the scan runs.
        CheckBox all = bar(voices).findViewById(R.id.check_box);
        all.performClick();
        assertFalse(all.isChecked());
        scan.runAll();
        settle();
        CheckBox box = laidOut(voices).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_box);
        box.setChecked(true);
        voices.findViewById(R.id.tv_delete).performClick();
        // The negative button dismisses the delete dialog without deleting.
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        box.setChecked(false);
        voices.findViewById(R.id.tv_delete).performClick();
        // With the only tick removed, delete shows this toast and the file is kept.
        assertEquals("请勾选要删除的文件", ShadowToast.getTextOfLatestToast());
        assertTrue(voice.exists());
    }

    @Test
    public void bigFilesOverTheThresholdAreListedLargestFirstAndCleanedForAVip() throws Exception {
        // The 8 MiB and 9 MiB files are listed and the 5 MiB one is not, so the screen's threshold
        // lies above 5 MiB and at most 8 MiB.
        File big = file("Movies/big.mp4", 8 * 1024 * 1024);
        File bigger = file("Movies/bigger.zip", 9 * 1024 * 1024);
        file("Movies/small.mp4", 5 * 1024 * 1024);
        vip();
        Activity manager = open(scannedHome(), R.id.item_bigfile_clean);
        RecyclerView list = laidOut(manager);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("bigger.zip", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        // Ticks big.mp4 at position 1; the tick opens a dialog, which is confirmed before the
        // clean.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).performClick();
        tapInDialog(R.id.tv_sure);
        manager.findViewById(R.id.tv_clean).performClick();
        idle(8000);
        assertFalse(big.exists());
        assertTrue(bigger.exists());
    }

    @Test
    public void apkFilesAreCleanedBehindThePayGate() throws Exception {
        File apk = file("Download/old.apk", 3000);
        MainActivity home = scannedHome();
        Activity manager = open(home, R.id.item_apkfile_clean);
        laidOut(manager).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        settle();
        // Without vip(), the clean tap opens ChoosePayActivity and the installer file is kept.
        manager.findViewById(R.id.tv_clean).performClick();
        assertEquals(ChoosePayActivity.class.getName(), next(manager).getComponent().getClassName());
        assertTrue(apk.exists());
    }
}
