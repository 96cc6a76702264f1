/*
 * Collects scan results as path and size entries in five category lists with running byte totals.
 * Each add method appends one entry and adds its size to totalSize. Only the cache and temporary
 * adds also update their own counters. The getters compute their sums when read, and reset empties
 * everything so the same instance can serve a new scan.
 */
package com.melnetec.superclean.manager

class JunkSizeStats {

    /**
     * size can be changed after the entry is added, but the stored totals do not follow such
     * changes.
     */
    class FileEntry(val path: String, var size: Long) {
        override fun toString(): String {
            return "FileEntry(path='$path', size=$size)"
        }
    }

    var totalSize: Long = 0
    var cacheSize: Long = 0
    var temporarySize: Long = 0
    val apkFiles = ArrayList<FileEntry>()
    val logFiles = ArrayList<FileEntry>()
    val temporaryFiles = ArrayList<FileEntry>()
    val cacheFiles = ArrayList<FileEntry>()
    val residualFiles = ArrayList<FileEntry>()

    fun addResidual(path: String, size: Long) {
        // Residual entries count only toward totalSize, so their own total comes from
        // sumSizes(residualFiles).
        totalSize += size

        residualFiles.add(FileEntry(path, size))
    }

    fun addTemporary(path: String, size: Long) {
        totalSize += size
        temporarySize += size

        temporaryFiles.add(FileEntry(path, size))
    }


    fun addCache(path: String, size: Long) {
        totalSize += size
        cacheSize += size

        cacheFiles.add(FileEntry(path, size))
    }

    fun addLog(path: String, size: Long) {
        totalSize += size
        logFiles.add(FileEntry(path, size))
    }

    fun addApk(path: String, size: Long) {
        totalSize += size
        apkFiles.add(FileEntry(path, size))
    }

    /** Large files found by the full walk. */
    val bigFileSize: Long get() = sumSizes(cacheFiles)

    /** APK files found by the full walk. */
    val apkSize: Long get() = sumSizes(temporaryFiles)

    /** Everything the scan found. */
    val junkSize: Long get() = totalSize

    /**
     * Clears the counters and all five lists, so the results of one scan do not leak into the
     * next.
     */
    fun reset() {
        totalSize = 0
        cacheSize = 0
        temporarySize = 0
        apkFiles.clear()
        logFiles.clear()
        temporaryFiles.clear()
        cacheFiles.clear()
        residualFiles.clear()
    }

    /**
     * Adds the sizes on each call without caching. For example, entries of 10 and 25 give 35, and
     * an empty list gives 0.
     */
    fun sumSizes(files: List<FileEntry>): Long {
        var size = 0L
        for (file in files) {
            size += file.size
        }
        return size
    }
}
