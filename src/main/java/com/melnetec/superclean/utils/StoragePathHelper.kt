/*
 * Converts between file-system paths under primary external storage and Storage Access Framework
 * document URIs for the Android/data tree, and manages the tree grant needed to read that
 * directory. Paths are encoded by stripping the storage root and percent-encoding slashes after a
 * fixed Android/data tree prefix. documentUriToPath and safPathToFilePath reverse this for the
 * encoded and decoded forms. hasPersistedAccess looks for a persisted read grant on exactly the
 * Android/data tree URI, requestAndroidDataAccess opens the picker to obtain one, and
 * persistUriPermission keeps the grant the picker returns.
 */
package com.melnetec.superclean.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.UriPermission
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import androidx.documentfile.provider.DocumentFileHelper

/**
 * 外部存储路径与 SAF URI 转换工具
 */
object StoragePathHelper {
    @JvmField
    val instance = this


    /**
     * Read once when the object is first used; every conversion below depends on this prefix.
     */
    private val externalRootPath: String = Environment.getExternalStorageDirectory().absolutePath

    private val androidDataPath: String = externalRootPath + "/Android/data"

    fun getRootPath(): String = externalRootPath

    /** 文件系统路径转 SAF Document URI */
    fun toSafDocumentUriString(path: String): String {
        // Removes a single trailing slash, e.g. "/storage/emulated/0/Android/data/x/" maps to
        // ".../document/primary%3AAndroid%2Fdata%2Fx". The storage root prefix is stripped.
        val normalized = if (path.endsWith("/")) path.substring(0, path.length - 1) else path
        // Only the root followed by a slash is removed, so a path outside the root is encoded
        // whole, with its leading slash turned into %2F.
        return "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata" +
                "/document/primary%3A" +
                normalized.replace("$externalRootPath/", "")
                    .replace("/", "%2F")
    }

    /** SAF Document URI 转文件系统路径 */
    fun documentUriToPath(uri: String): String? {
        // Inverse of toSafDocumentUriString, e.g. ".../document/primary%3AAndroid%2Fdata%2Fx"
        // becomes the root plus "/Android/data/x". Any URI without the prefix yields null.
        return if (uri.contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary")) {
            uri.replace(
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A",
                getRootPath() + "/"
            ).replace("%2F", "/")
        } else null
    }

    /** SAF tree 路径转文件系统路径 */
    fun safPathToFilePath(path: String?): String? {
        if (path == null) return null
        // Handles the decoded form, where colons appear literally as in a Uri path; any other
        // input returns null.
        return if (path.contains("/tree/primary:Android/data/document/primary:")) {
            path.replace("/tree/primary:Android/data/document/primary:", getRootPath() + "/")
        } else null
    }

    /** 根据路径获取 SAF DocumentFile */
    fun getDocumentFile(context: Context, path: String): DocumentFile {
        val uri = Uri.parse(toSafDocumentUriString(path))
        // The !! throws when fromTreeUri returns null, and the exception reaches the caller.
        return DocumentFileHelper.fromTreeUri(context, uri)!!
    }

    /** 是否为 Android/data 目录下的 SAF 访问 URI */
    fun isAndroidDataTreeUri(uri: Uri?): Boolean {
        if (uri == null) return false
        // Exact string match, so a tree URI for a subfolder of Android/data does not count.
        return "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata" == uri.toString()
    }

    /** 是否为 Android/data 目录或其子路径 */
    fun isInAndroidData(path: String?): Boolean {
        return path?.startsWith(androidDataPath) == true
    }

    /** 是否已持久获得 Android/data 读取权限 (Android 11+) */
    fun hasPersistedAccess(context: Context): Boolean {
        // Below Android 11, no grant is checked and access is reported as available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return true
        return try {
            for (permission in context.contentResolver.persistedUriPermissions) {
                if (permission.isReadPermission && isAndroidDataTreeUri(permission.uri)) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** 请求 Android/data 目录访问授权 */
    fun requestAndroidDataAccess(activity: Activity, guideIntent: Intent, requestCode: Int) {
        val androidDataUri = Uri.parse(
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"
        )
        val rootDoc = DocumentFile.fromTreeUri(activity, androidDataUri)
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            )
            // rootDoc!! throws if fromTreeUri gives null; the initial URI opens the picker at
            // Android/data.
            putExtra("android.provider.extra.INITIAL_URI", rootDoc!!.uri)
        }
        activity.startActivityForResult(intent, requestCode)
        // guideIntent is started right after the picker request, so both launches happen in one
        // call.
        activity.startActivity(guideIntent)
    }

    /** 持久化授予的 URI 权限 */
    @SuppressLint("WrongConstant")
    fun persistUriPermission(context: Context?, intent: Intent?) {
        // A null context, intent or intent data returns without persisting anything.
        if (context == null || intent == null) return
        val uri = intent.data ?: return
        // Masking with 3 keeps FLAG_GRANT_READ_URI_PERMISSION and FLAG_GRANT_WRITE_URI_PERMISSION,
        // so the write access that was granted is persisted with the read access.
        context.contentResolver.takePersistableUriPermission(uri, intent.flags and 3)
    }
}
