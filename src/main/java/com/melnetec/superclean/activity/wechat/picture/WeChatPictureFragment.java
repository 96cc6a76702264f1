/*
 * Lists pictures or videos in a three-column grid, with a select-all box and a delete button that
 * shows the checked total. initData starts a thread that runs scan, then posts the results back
 * through the RecyclerView so the list and the adapter are changed on the main thread, and then
 * posts ET_Clean(608). scan picks its source by type: MediaStore for 0, the WeiXin pictures folder
 * for 2 and 3, and a recursive walk of each account folder otherwise. Deleting drops a row only
 * when its file was really deleted.
 */
package com.melnetec.superclean.activity.wechat.picture;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.cleanvideo.ThreeDecoration;
import com.melnetec.superclean.activity.cleanvideo.VideoCleanAdapter;
import com.melnetec.superclean.base.BaseFragment;
import com.melnetec.superclean.bean.VideoFileBean;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.FileTypeUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A grid of pictures or videos to delete: 0 every picture on the device, 1 WeChat chat pictures, 2 pictures taken in WeChat, 3 pictures saved from
 * WeChat, 4 chat videos. Posts ET_Clean(608) when its scan ends.
 */
public class WeChatPictureFragment extends BaseFragment {
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Handed to the adapter at creation. It is filled once, after the scan, and shrunk by
     * deletion, and each change is followed by notifyDataSetChanged.
     */
    private final List<VideoFileBean> files = new ArrayList<>();
    private VideoCleanAdapter adapter;

    public static WeChatPictureFragment newInstance(int type) {
        WeChatPictureFragment fragment = new WeChatPictureFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_we_chat_picture;
    }

    @Override
    protected void initData() {
        int type = requireArguments().getInt("type");
        adapter = new VideoCleanAdapter(mContext, files);
        // The listener's arguments are ignored; the total is recomputed from every file's check
        // flag.
        adapter.setListener((selected, sizeChange) -> updateDeleteText());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new ThreeDecoration(10));
        recyclerView.setAdapter(adapter);
        new Thread(() -> {
            List<VideoFileBean> found = scan(mContext, type);
            // Posting to the view's queue moves the list update back to the main thread.
            recyclerView.post(() -> {
                files.addAll(found);
                adapter.notifyDataSetChanged();
                llEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
                // Posted even when nothing was found, so a listener such as
                // WeChatVideoCleanActivity can stop its progress image.
                EventBus.getDefault().post(new ET_Clean(608));
            });
        }).start();
    }

    /**
     * Static and free of UI work, so it can run on the scan thread. Any type other than 0, 2, 3 or
     * 4 falls through to the chat image walk.
     */
    static List<VideoFileBean> scan(Context context, int type) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        List<VideoFileBean> found = new ArrayList<>();
        if (type == 0) {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Skips rows whose path is null or whose file no longer exists; each picture's
                    // own path doubles as its thumbnail.
                    if (path != null && new File(path).exists()) {
                        found.add(new VideoFileBean(path, cursor.getLong(1), path));
                    }
                }
            }
            return found;
        }
        if (type == 2 || type == 3) {
            File[] saved = new File(root + "/Pictures/WeiXin").listFiles();
            if (saved != null) {
                for (File file : saved) {
                    // Type 2 keeps names starting with wx_camera and type 3 keeps the rest,
                    // because the prefix test must equal (type == 2). A wx_camera file scanned as
                    // type 3 gives true == false, so it is skipped.
                    if (FileTypeUtils.isImage(file.getPath()) && file.getName().startsWith("wx_camera") == (type == 2)) {
                        found.add(new VideoFileBean(file.getPath(), file.length(), file.getPath()));
                    }
                }
            }
            return found;
        }
        // Only entries whose name is exactly 32 characters long are walked as account folders.
        File[] accounts = new File(root + "/Android/data/com.tencent.mm/MicroMsg").listFiles((dir, name) -> name.length() == 32);
        if (accounts != null) {
            for (File account : accounts) {
                collect(new File(account, type == 4 ? "video" : "image"), type == 4, found);
            }
        }
        return found;
    }

    private static void collect(File dir, boolean video, List<VideoFileBean> found) {
        File[] children = dir.listFiles();
        // A missing or unreadable folder gives null and is passed over.
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                collect(file, video, found);
            } else if (video ? FileTypeUtils.isVideo(file.getPath()) : FileTypeUtils.isImage(file.getPath())) {
                // Videos get a null thumbnail path, while images use their own path.
                found.add(new VideoFileBean(file.getPath(), file.length(), video ? null : file.getPath()));
            }
        }
    }

    private void updateDeleteText() {
        long size = 0;
        for (VideoFileBean file : files) {
            // Sums the sizes of the checked files; with none checked, the button shows the bare
            // label.
            if (file.isCheck()) size += file.getSize();
        }
        tvDelete.setText(size == 0 ? "删除" : "删除" + FileSizeUtils.formatSize(mContext, size));
    }

    @OnClick({R.id.check_box, R.id.tv_delete})
    public void onClick(View view) {
        if (view.getId() == R.id.check_box) {
            // Copies the box state to every file, so unticking it also clears every selection.
            for (VideoFileBean file : files) {
                file.setCheck(checkBox.isChecked());
            }
        } else {
            Iterator<VideoFileBean> iterator = files.iterator();
            while (iterator.hasNext()) {
                VideoFileBean file = iterator.next();
                // A file whose delete fails stays in the list and stays checked.
                if (file.isCheck() && new File(file.getPath()).delete()) {
                    iterator.remove();
                }
            }
            // After deleting, unticks select-all and shows the empty view once no rows remain.
            checkBox.setChecked(false);
            llEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
        adapter.notifyDataSetChanged();
        updateDeleteText();
    }
}
