/*
 * Wraps a filesystem path in a CacheFileNode, using DocumentFile for paths that StoragePathHelper
 * places under Android/data on API levels above Q, and java.io.File everywhere else. Scanners call
 * fromPath once for a root and then walk listChildren, which picks the right kind of node again
 * for each child.
 */
package com.melnetec.superclean.manager

import android.os.Build
import androidx.documentfile.provider.DocumentFile
import com.melnetec.superclean.application.App
import com.melnetec.superclean.utils.StoragePathHelper
import java.io.File

object FileFactory {
    /**
     * Throws IllegalArgumentException for a null or empty path.
     */
    fun fromPath(path:String?): CacheFileNode {
        if (path == null || path.isEmpty()) {
            throw IllegalArgumentException("path is empty or null")
        }
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && StoragePathHelper.isInAndroidData(path)) {
            DocumentFileNode(path)
        } else {
            JavaFileNode(path)
        }
    }

    class JavaFileNode(path:String): CacheFileNode {
        override val path: String get() = file.absolutePath
        private var file: File

        init {
            file = File(path)
        }

        /**
         * Wraps an existing File: the primary constructor first builds a File from the absolute
         * path, then this one replaces it with the given object.
         */
        private constructor(file: File) : this(file.absolutePath) {
            this.file = file
        }

        override val isDirectory: Boolean get() = file.isDirectory

        override fun listChildren(): Array<CacheFileNode>? {
            // Each child is checked again, so a java.io walk that reaches a path under
            // Android/data switches to DocumentFileNode there; returns null when File.listFiles
            // does.
            return file.listFiles()?.map {
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && StoragePathHelper.isInAndroidData(it.absolutePath)){
                        val absolutePath = it.absolutePath
                        DocumentFileNode(absolutePath)
                    }else{
                        JavaFileNode(file = it)
                    }

            }?.toTypedArray()
        }

        override fun exists(): Boolean{
            return file.exists()
        }

        override fun delete(): Boolean{
            return file.delete()
        }

        override val isFile: Boolean get() = file.isFile

        override val name: String get() = file.name
        override fun length(): Long = file.length()

    }

    class DocumentFileNode : CacheFileNode {
        override val path: String
        private var documentFile:DocumentFile

        /**
         * Requires App.instance to be set, or the !! throws; path becomes the file path mapped
         * back from the document URI, falling back to the given path.
         */
        constructor(path: String) {
            documentFile = StoragePathHelper.getDocumentFile(App.instance!!, path)
            this.path = StoragePathHelper.safPathToFilePath(documentFile.uri.path) ?: path
        }

        private constructor(documentFile: DocumentFile) {
            this.documentFile = documentFile
            // A child built from a DocumentFile has no input path, so the fallback is the URI
            // string.
            this.path = StoragePathHelper.safPathToFilePath(documentFile.uri.path) ?: documentFile.uri.toString()
        }

        override val isDirectory: Boolean get() = documentFile.isDirectory
        /**
         * Children of a DocumentFileNode always stay DocumentFileNode.
         */
        override fun listChildren(): Array<CacheFileNode>? {
            return documentFile.listFiles()?.map {
                DocumentFileNode(it)
            }?.toTypedArray()
        }
        override fun exists(): Boolean{
            return documentFile.exists()
        }
        override fun delete(): Boolean{
            return documentFile.delete()
        }

        override val isFile: Boolean get() = documentFile.isFile
        /**
         * Nullable because DocumentFile may report no name.
         */
        override val name: String? get() = documentFile.name
        override fun length(): Long = documentFile.length()
    }
}
