/*
 * Walks the tree from StoragePathHelper.getRootPath in one depth-first pass and files results into
 * a JunkSizeStats: installer files as temporary junk and large media-like files as cache. Folders
 * under Android/data are not entered. The companion maps a path to a display category label
 * through two arrays matched by position.
 */
package com.melnetec.superclean.manager

import android.util.Log
import com.melnetec.superclean.utils.StoragePathHelper
import java.util.Locale

// 单次遍历扫描器 — 所有文件只读一次
class MediaFileScanner {
    /**
     * Entries seen across every scan by this instance; it is only written to the debug log.
     */
    private var totalFiles = 0L

    private fun scanFolderRecursive(scanResult: JunkSizeStats, folder: CacheFileNode) {
        val files = folder.listChildren() ?: return
        if (DEBUG) Log.d("jdoe", "Processing: ${folder.path}, entries: ${files.size}")
        totalFiles += files.size
        for (file in files) {
            if(file.isDirectory){
                if(StoragePathHelper.isInAndroidData(file.path)) continue
                scanFolderRecursive(scanResult,file)
            }
            if(file.isFile){
                when {
                    // Names ending in .apk or .apk.tp, matched case-sensitively, go to temporary
                    // junk at any size.
                    file.name!!.endsWith(".apk") -> scanResult.addTemporary(file.path,file.length())
                    file.name!!.endsWith(".apk.tp") -> scanResult.addTemporary(file.path,file.length())
                    // Other files count only above 5 * 1024 * 1024 = 5,242,880 bytes; a 6 MiB
                    // clip.MP4 gives suffix ".mp4" and is added to cache, while a 4 MiB one is
                    // skipped.
                    file.length() > 5 * 1024 *1024 -> {
                        val suffixIndex = file.name!!.lastIndexOf(".")
                        // suffixIndex > 0 leaves out names with no dot or only a leading one, such
                        // as ".mp4".
                        if(suffixIndex > 0) {
                            val suffix = file.name!!.substring(suffixIndex).lowercase(Locale.ROOT)
                            if(MEDIA_EXTENSIONS.contains(suffix))
                                scanResult.addCache(file.path,file.length())
                        }
                    }
                }
            }

        }
    }

    fun scan(scanResult: JunkSizeStats) {
        val folder = FileFactory.fromPath(StoragePathHelper.getRootPath())
        if (!folder.exists()) {
            return
        }
        if (!folder.isDirectory) {
            return
        }
        val start = System.currentTimeMillis()
        scanFolderRecursive(scanResult,folder)
        if (DEBUG) Log.d("jdoe", "Scan complete: totalFiles=$totalFiles, mediaFiles, time=${System.currentTimeMillis() - start}ms")
    }

    companion object {
        private const val DEBUG = false
        private val MEDIA_EXTENSIONS = arrayOf(
            ".mp4", ".mov", ".mp3",
            ".jpg", ".jpeg", ".bmp", ".png", ".tif", ".gif",
            ".pdf", ".ppt", ".doc", ".xlsx", ".zip", ".apk"
        )

        /**
         * Must keep the same length and order as MEDIA_EXTENSIONS, since categoryOf reads a label
         * by the matching index.
         */
        private val CATEGORY_LABELS = arrayOf(
            "视频", "视频", "音乐",
            "图片", "图片", "图片", "图片", "图片", "图片",
            "pdf", "ppt", "doc", "xlsx", "压缩包", "安装包"
        )

        /** The name a confirm dialog shows for a file: its last path segment. */
        fun formatPath(path: String): String = path.substringAfterLast('/')

        fun categoryOf(path: String): String {
            val suffixIndex = path.lastIndexOf(".")
            if (suffixIndex > 0) {
                val suffix = path.substring(suffixIndex).lowercase(Locale.ROOT)
                // Each non-matching extension maps to -1, so max is the matching index or -1;
                // "a/b.JPG" gives ".jpg" at index 3 and so the label at position 3.
                val index = MEDIA_EXTENSIONS.mapIndexed { index, s -> if(s == suffix) index else -1 }.max()
                if(index >= 0 && index < MEDIA_EXTENSIONS.size) return CATEGORY_LABELS[index]
            }
            // Returned when there is no dot past position 0 or the suffix isn't listed; a last dot
            // inside a folder name yields a suffix such as ".y/z" that matches nothing.
            return "未知"
        }
    }
}
