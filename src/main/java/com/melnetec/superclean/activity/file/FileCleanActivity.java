/*
 * Shows file categories, such as PDF, Word and APK, with their total sizes in a three-column grid,
 * and opens a per-category list on tap. Once storage permission is held, FileScanTask queries
 * MediaStore's Files table on a background thread. It sorts the rows into the FileType objects
 * from FileTypeRepository by extension and writes each type's total size, display size and item
 * list into them. The callback then sets a FileTypeAdapter over those types and toggles the empty
 * view. An OK result for REQUEST_CODE_123 replaces this page with the clean result page.
 */
package com.melnetec.superclean.activity.file;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.utils.AdPositions;
import com.common.android.library_common.util_common.DensityUtil;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.FG_CleanResult;
import com.melnetec.superclean.application.AppConstants;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.FileType;
import com.melnetec.superclean.utils.FileTypeRepository;
import com.melnetec.superclean.utils.AppNavigator;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

import ads.AdLoadCallback;

import display.ScreenUtils;

/***
 *    <pre>
 *     desc   : 文件清理
 *    </pre>
 * */
public class FileCleanActivity extends AC_Base {

    /**
     * Matched in onRequestPermissionsResult to pick out this screen's storage request.
     */
    private static final int REQUEST_PERMISSION = 17;

    private RecyclerView recyclerView;
    /**
     * Kept so onDestroy can cancel a scan that is still running.
     */
    private FileScanTask scanTask;
    private ViewGroup emptyView;
    private RelativeLayout adContainer;
    /**
     * Holds the loaded native ad once onAdLoaded runs.
     */
    private AdSdk.NativeAd adView;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, FileCleanActivity.class));
    }

    /**
     * 加载文件分类
     */
    private void loadFileTypes() {
        // A new task per call, since an AsyncTask instance can be executed only once.
        scanTask = new FileScanTask(getApplicationContext(), new FileScanTask.FileScanCallback() {
            @Override
            public void onFileTypesLoaded(List<FileType> fileTypes) {
                // A null or empty result leaves the grid without an adapter and the empty view
                // hidden.
                if (fileTypes == null || fileTypes.isEmpty()) return;
                boolean hasFiles = false;
                long totalSize = 0;
                // The empty view is shown only when every category sums to zero bytes; the grid
                // still lists all categories either way.
                for (FileType fileType : fileTypes) {
                    totalSize += fileType.mTypeAllSize;
                }
                if (totalSize > 0) hasFiles = true;
                recyclerView.setAdapter(new FileTypeAdapter(FileCleanActivity.this, fileTypes));
                if (hasFiles) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        // A freshly built task is PENDING, so this check passes and the scan starts here.
        if (scanTask.getStatus() != AsyncTask.Status.RUNNING) {
            scanTask.execute();
        }
    }

    private void loadAd(){
        // Returns at once unless isVip() is true.
        boolean vip_ok = CleanDataManager.getInstance().isVip();
        if(!vip_ok){
            return;
        }

        // Ad width in dp is the screen width less 12dp on each side, e.g. a 1080 px screen at
        // density 3 gives (1080 - 72) / 3 = 336dp.
        float imgWidth = DensityUtil.px2dp(this,ScreenUtils.getScreenWidth(this)-(DensityUtil.dp2px(this,12f) * 2));
        try {
            // The try covers only the loadNativeAd call itself; the first ad in the loaded list is
            // shown in adContainer.
            AdSdk.getInstance().loadNativeAd(this,AdPositions.FILE_CLEAN_NATIVE,imgWidth,1, new AdLoadCallback() {
                @Override
                public void onAdLoaded(List<AdSdk.NativeAd> list) {

                    adView = list.get(0);
                    adView.show(adContainer);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Slides out to the right, matching the page_in_right entry set in onCreate.
        overridePendingTransition(R.anim.no_anim,R.anim.page_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 returns the freed byte count, and the activity is then replaced by the clean
        // result page.
        if (RESULT_OK == resultCode){
            switch (requestCode) {
                case AppConstants.REQUEST_CODE_123:
                    // The freed byte count, defaulting to 0 when the extra is absent, is passed to
                    // the result page as a TYPE_FILE bundle.
                    long sizeLong = data.getLongExtra("EXTRA_DELETE_FILE_SIZE",0);
                    Bundle bundle = FG_CleanResult.createApkSizeBundle(FG_CleanResult.TYPE_FILE, sizeLong);
                    Intent intent = AC_ContainFGBase.createIntent(activity, FG_CleanResult.class.getName(), "", bundle);
                    startActivity(intent);
                    // Finishing after starting the result page removes this screen from the back
                    // stack.
                    activity.finish();
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_clean);

        try {
            // Portrait is locked, and any exception from the request is ignored so the page still
            // opens.
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception e){}

        overridePendingTransition(R.anim.page_in_right,R.anim.no_anim);

        ImmersionBar.with(activity)
                .statusBarColorInt(0xff19a9fe).fitsSystemWindows(true).init();

        emptyView = findViewById(R.id.ll_empty);
        // Hidden until a scan or a denied permission decides whether anything can be shown.
        emptyView.setVisibility(View.GONE);
        adContainer = findViewById(R.id.frame_ad_container);
        recyclerView = findViewById(R.id.recycler_view);
        // Three categories per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackClick(view) );
        // With permission the scan starts now; otherwise it starts from
        // onRequestPermissionsResult. loadAd runs in both cases.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadFileTypes();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != scanTask && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            scanTask.cancel(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            boolean result = true;
            // Every result must be granted; an empty grantResults array leaves result true.
            for (int e : grantResults) {
                if (e != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
            LogUtil.log("是否有读取存储权限 = " + result);
            if (result) {
                loadFileTypes();
            } else {
                // Without permission the repository's types are listed with whatever sizes they
                // already hold, and the empty view is shown.
                recyclerView.setAdapter(new FileTypeAdapter(this, FileTypeRepository.getInstance().getFileTypes()));
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

    private void onBackClick(View view){
        // Passes 6 through to AppNavigator unchanged.
        AppNavigator.navigateBack(activity, 6);
    }

    /**
     * 扫描指定类型文件
     */
    public static class FileScanTask extends AsyncTask<Void, Void, List<FileType>> {

        /**
         * The columns that parseCursor reads for each file row.
         */
        private static final String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.TITLE
        };

        private final Context context;
        private final FileScanCallback callback;

        public FileScanTask(Context context, FileScanCallback fileResultCallback) {
            this.context = context;
            this.callback = fileResultCallback;
        }

        /**
         * Skips rows with an empty path or title, stores an empty MIME type as "", and keeps only
         * rows whose SIZE parses as a positive number. A non-numeric size throws and the row is
         * dropped silently; duplicates are skipped as far as FileItem's equality decides.
         */
        private ArrayList<FileItem> parseCursor(Cursor cursor) {
            ArrayList<FileItem> items = new ArrayList<>();
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    FileItem item = new FileItem();
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                    item.mFileId = id;
                    item.mFilePath = path;
                    item.mFileName = name;
                    if (TextUtils.isEmpty(item.mFilePath) || TextUtils.isEmpty(item.mFileName)) {
                        continue;
                    }
                    String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    if (TextUtils.isEmpty(mime)) {
                        mime = "";
                    }
                    item.mMimeType = mime;
                    // 跳过大小为0的文件
                    String strSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                    try {
                        if (!TextUtils.isEmpty(strSize)) {
                            double size = Double.parseDouble(strSize);
                            if (size > 0) {
                                item.mFileSize = strSize;
                                if (!items.contains(item)) {
                                    items.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return items;
        }

        private ArrayList<FileItem> queryFiles() {
            // Queries the external volume with a selection from FileType, newest files first by
            // DATE_ADDED.
            Uri queryUri = MediaStore.Files.getContentUri("external");
            String selection = FileType.genFileExtensionLikeSelection();
            System.out.println("selection = " + selection);
            ArrayList<FileItem> arrayList = new ArrayList<>();
            Cursor cursor = context.getContentResolver()
                    .query(queryUri,
                            projection,
                            selection, null,
                            MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
                    );
            // The finally block closes the cursor even if parsing throws.
            try {
                if (null != cursor) {
                    arrayList = parseCursor(cursor);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return arrayList;
        }

        /**
         * The match is by suffix and ignores case, so ".PDF" matches ".pdf".
         */
        boolean matchesAnyExtension(String[] extensions, String targetString) {
            for (String extension : extensions) {
                if (targetString.regionMatches(true, targetString.length() - extension.length(), extension, 0, extension.length())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected List<FileType> doInBackground(Void... voids) {
            ArrayList<FileItem> items = new ArrayList<>();
            items.addAll(queryFiles());
            // The FileType objects in this list are updated in place, and the same list is
            // returned to the callback.
            List<FileType> fileTypeList = FileTypeRepository.getInstance().getFileTypes();
            System.out.println("文件总个数 = " + items.size() + " fileTypeList.size = " + fileTypeList.size());
            long size = 0;
            for (FileType fileType : fileTypeList) {
                // Reset for each type so that totals do not carry over between categories.
                size = 0;
                List<FileItem> fileItems = new ArrayList<>();
                for (FileItem item : items) {
                    String extension = fileType.mFileExt;
                    if(TextUtils.isEmpty(extension)){
                        continue;
                    }
                    String[] extensions = null;
                    // Maps a type's representative extension to its full extension list, e.g. a
                    // type whose mFileExt is ".doc" is checked against WORD_EXT.
                    switch(extension){
                        case ".pdf":
                            extensions = FileType.PDF_EXT;
                            break;
                        case ".doc":
                            extensions = FileType.WORD_EXT;
                            break;
                        case ".ppt":
                            extensions = FileType.PPT_EXT;
                            break;
                        case ".zip":
                            extensions = FileType.ARCHIVE_EXT;
                            break;
                        case ".apk":
                            extensions = FileType.APK_EXT;
                            break;
                        case ".xls":
                            extensions = FileType.EXCEL_EXT;
                            break;
                    }
                    // Items are not removed once matched, so a file is counted under every type
                    // whose extension list matches it.
                    if (matchesAnyExtension(extensions, item.mFilePath)) {
                        // mFileSize holds the size string that parseCursor accepted.
                        size += Long.parseLong(item.mFileSize);
                        fileItems.add(item);
                    }
                }
                fileType.mTypeAllSize = size;
                // calcSize splits the byte count into a display number and a unit; on null the
                // previous mSize and mSizeUnit stay.
                Pair<String, String> sizePair = FileType.calcSize(size);
                if (null != sizePair) {
                    fileType.mSize = sizePair.first;
                    fileType.mSizeUnit = sizePair.second;
                }
                fileType.mFileItems = fileItems;
                System.out.println("fileType = 【 type = " + fileType.mFileExt + " , size = " + size + " , list = " + fileItems.size() + " 】");
            }
            return fileTypeList;
        }

        @Override
        protected void onPostExecute(List<FileType> documents) {
            super.onPostExecute(documents);
            if (null != callback) {
                callback.onFileTypesLoaded(documents);
            }
        }

        /**
         * Receives the filled type list on the main thread.
         */
        public interface FileScanCallback {
            void onFileTypesLoaded(List<FileType> fileTypes);
        }
    }

    /**
     * 文件总类型
     */
    private static class FileTypeAdapter extends RecyclerView.Adapter<FileTypeAdapter.FileTypeViewHolder> {

        private List<FileType> fileTypes;
        private Activity activity;

        public FileTypeAdapter(Activity activity,List<FileType> fileTypeList) {
            this.fileTypes = fileTypeList;
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(FileTypeViewHolder holder, int position) {
            FileType fileType = fileTypes.get(position);
            holder.typeText.setText(fileType.mTypeName);
            holder.sizeText.setText(fileType.mSize + fileType.mSizeUnit);
            holder.iconView.setImageResource(fileType.mIconResId);
            // Only categories that hold files get a red size and a click listener; the others are
            // drawn grey and are not clickable.
            boolean hasFiles = fileType.mFileItems != null && !fileType.mFileItems.isEmpty();
            if (hasFiles) {
                holder.sizeText.setTextColor(0xffff2929);
                holder.itemView.setOnClickListener(v -> onItemClick(fileType, v));
            } else {
                holder.sizeText.setTextColor(0xffbbbbbb);
            }
        }

        @Override
        public FileTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_type_item, null);
            return new FileTypeViewHolder(itemView);
        }

        private void onItemClick(FileType fileType, View view) {
            // The category is identified to FileListActivity by its representative extension.
            FileListActivity.start(activity,fileType.mFileExt);
        }

        @Override
        public int getItemCount() {
            // A null list shows no cells.
            return fileTypes == null ? 0 : fileTypes.size();
        }

        /**
         * FileType RecycleViewHolder
         */
        private static class FileTypeViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views looked up once per holder from list_file_type_item.
             */
            TextView typeText, sizeText;
            ImageView iconView;

            public FileTypeViewHolder(View itemView) {
                super(itemView);
                sizeText = itemView.findViewById(R.id.tv_total_size);
                typeText = itemView.findViewById(R.id.tv_type);
                iconView = itemView.findViewById(R.id.iv_image);
            }
        }
    }
}
