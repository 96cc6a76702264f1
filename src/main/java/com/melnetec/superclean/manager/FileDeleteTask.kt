/*
 * Deletes a list of paths on a background thread. doInBackground casts each parameter to a list of
 * strings, and deletePaths uses only the first list, deleting files directly and directories by
 * walking down into them. Each failed delete is logged and the work carries on.
 */
package com.melnetec.superclean.manager

import android.os.AsyncTask
import android.util.Log
import com.common.android.library_common.logutil.LogUtil

class FileDeleteTask : AsyncTask<Any?, Any?, Any?>() {
    private fun deleteFile(file: CacheFileNode) {
        if (!file.delete()) {
            LogUtil.error("delFile failure " + file.path)
        }
    }

    // 递归删除指定目录
    private fun deleteFolder(file: CacheFileNode) {
        // A null listing counts as empty. Children are removed first so the folder is empty when
        // its own delete runs.
        val files: Array<CacheFileNode> = file.listChildren() ?: emptyArray()
        for (child in files) {
            if (child.isDirectory) {
                deleteFolder(child)
            } else {
                deleteFile(child)
            }
        }
        if (!file.delete()) {
            LogUtil.error("delFolder failure " + file.path)
        }
    }

    protected fun deletePaths(vararg paths: List<String>?) {
        if (paths.size == 0) {
            return
        }
        // Lists after the first are ignored, and a null list deletes nothing.
        val list: List<String>? = paths[0]
        Log.i("appdev", "list " + list?.size)
        Log.i("appdev", "list $list")
        if (list != null) {
            for (path in list) {
                val src: CacheFileNode = FileFactory.fromPath(path)
                if (!src.exists()) {
                    continue
                }
                if (src.isFile) {
                    deleteFile(src)
                } else {
                    deleteFolder(src)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun doInBackground(vararg params: Any?): Any? {
        // Each parameter must be a List<String> or null, or the cast throws.
        deletePaths(*params.map { it as List<String>? }.toTypedArray())
        return Unit
    }
}
