/*
 * Measures configured cache folders under external storage and reports each folder's total size to
 * the JunkSizeStats method chosen by the list the folder came from. startScan turns each existing
 * root into a ScanTask on taskQueue. A few workers then list folders, queue subfolder tasks and
 * send one partial CacheEntity per task to resultQueue. Only the calling thread drains
 * resultQueue, merging partials into the root's entity in entityMap. A root is done when its
 * received results equal its pendingCounters count, and startScan returns and shuts the executor
 * down once every started root is done.
 */
package com.melnetec.superclean.manager

import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.common.android.library_common.logutil.LogUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicLong

class CacheScanner {
    // 文件数量
    private var fileCount = 0L
    // 文件夹数量
    private var folderCount = 1L
    // 系统缓存文件路径列表
    private var systemCachePaths: List<String> = listOf()
    // 缓存文件路径列表
    private var cachePaths: List<String> = listOf()
    // 广告缓存文件路径列表
    private var adCachePaths: List<String> = listOf()
    private val externalRoot = Environment.getExternalStorageDirectory().absolutePath
    private var pathEntities = hashMapOf<String, CacheEntity>()
    /**
     * Maps each absolute root path to the JunkSizeStats method that receives its result; it is
     * filled after scanFolder, which works because no worker runs until those loops have finished.
     */
    private var callbackByPath = hashMapOf<String,(String,Long)->Unit>()
    /**
     * startedScans counts roots that were queued and finishedScans counts roots whose every task
     * has reported; startScan ends when the two are equal.
     */
    private var startedScans = 0
    private var finishedScans = 0
    // 线程池
    private val executor: ExecutorService = Executors.newFixedThreadPool(6)
    // 所有文件夹的文件收集
    private val entityMap = ConcurrentHashMap<String, CacheEntity>()
    // 所有文件夹的扫描计数器（用于判断扫描完成）
    private val pendingCounters = ConcurrentHashMap<String, AtomicLong>()
    // 任务收集
    private val taskQueue = LinkedBlockingQueue<ScanTask>()
    // 结果收集
    private val resultQueue = LinkedBlockingQueue<CacheEntity>()


    /**
     * Walks a folder depth-first on the calling thread, adding the length of every nested folder
     * and file to cacheEntity.size and every file path to apks; a folder whose children can't be
     * listed adds nothing.
     */
    private fun accumulateFolder(cacheEntity:CacheEntity, folder: CacheFileNode){
        Log.i("jdoe", " caches canFolder-0 ${folder.path}")
        //遍历获取子文件列表
        val files = folder.listChildren() ?: return
        Log.i("jdoe", " caches canFolder-1 ${folder.path} ${files.size}")
        fileCount += files.size
        for (file in files) {
            if (file.isDirectory) {
                folderCount+=1
                //统计当前文件夹大小
                cacheEntity.size += file.length()
                accumulateFolder(cacheEntity,file)
            }
            if (file.isFile) {
                cacheEntity.size += file.length()
                cacheEntity.apks.add(file.path)
            }
        }

    }


    /**
     * Clears per-scan bookkeeping so a new startScan begins with no roots, counters or callbacks;
     * fileCount and folderCount are not cleared and keep growing across scans.
     */
    private fun reset(){
        callbackByPath.clear()
        startedScans = 0
        finishedScans = 0
        entityMap.clear()
        pendingCounters.clear()
        finishedCounts.clear()
    }

    /**
     * 扫描文件夹
     */
    private fun scanFolder(cachePath:String): CacheEntity? {
        // An empty path is rejected here, since FileFactory.fromPath throws on it.
        if(TextUtils.isEmpty(cachePath)) return null
        Log.i("jdoe", "scanFolder file: $cachePath")
        val folder = FileFactory.fromPath(cachePath!!)
        // Missing paths and plain files are not queued and don't count toward startedScans, so no
        // result is awaited for them.
        if(!folder.exists()) return null
        if (!folder.isDirectory) {
            Log.i("jdoe", "cache scan file: $cachePath")
            return null
        }
        LogUtil.log("cache start gotoScan ${cachePath}")
        startedScans += 1
        val cacheEntity = CacheEntity(cachePath)
        entityMap[cachePath] = cacheEntity
        // The count starts at 1 for the root task itself; a task that queues more work raises it
        // before sending its own result, so the results received can't reach the count until the
        // whole tree is done.
        val counter = AtomicLong(1)
        pendingCounters[cachePath] = counter
        taskQueue.put(ScanTask(cacheEntity, folder))
        return cacheEntity
    }

    /**
     * Each setter stores paths relative to external storage and returns this for chaining; the
     * lists are read at the next startScan.
     */
    fun setSystemCaches(systemCaches: ArrayList<String>) : CacheScanner{
        this.systemCachePaths = systemCaches
        return this
    }

    fun setCaches(caches: ArrayList<String>) : CacheScanner{
        this.cachePaths = caches
        return this
    }

    fun setAdCaches(adCaches: ArrayList<String>): CacheScanner {
        this.adCachePaths = adCaches
        return this
    }

    /**
     * Blocks the caller until every queued root is fully counted. Example: a root holding two
     * subfolders raises its counter from 1 to 3 before its own result is sent, so that root
     * completes on its third result.
     */
    fun startScan(scanResult: JunkSizeStats) {
        reset()
        val start = System.currentTimeMillis()

        val systemCacheCB: (String, Long) -> Unit = { path: String, size: Long ->
            scanResult.addApk(path, size)
        }
        val logCB: (String, Long) -> Unit = { path: String, size: Long ->
            scanResult.addLog(path, size)
        }
        val residualCB: (String, Long) -> Unit = { path: String, size: Long ->
            scanResult.addResidual(path, size)
        }
        systemCachePaths.forEach {
            // Paths are joined by plain concatenation, so each configured entry needs its own
            // leading slash; "/x" becomes externalRoot + "/x".
            val abPath = "${externalRoot}$it"
            scanFolder(abPath)
            callbackByPath[abPath] = systemCacheCB
        }
        cachePaths.forEach {
            val abPath = "${externalRoot}$it"
            scanFolder(abPath)
            callbackByPath[abPath] = logCB
        }
        adCachePaths.forEach {
            val abPath = "${externalRoot}$it"
            scanFolder(abPath)
            callbackByPath[abPath] = residualCB
        }
        // 没有可扫描的目录时直接结束，否则会一直等待结果
        if (startedScans == 0) {
            executor.shutdown()
            return
        }
        // 启动扫描工作线程
        val workerCount = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) 6 else 3
        repeat(workerCount) { startWorker() }
        // 等待直到所有根目录扫描完成
        while (true) {
            // take blocks until some worker sends a result; results from different roots arrive
            // interleaved and are matched by key.
            val result = resultQueue.take()
            // Workers send separate partial entities rather than writing to these shared ones, so
            // the merge happens on this thread alone.
            val entity = entityMap[result.key]
            entity?.let {
                it.apks.addAll(result.apks)
                it.size += result.size
            }

            val counter = pendingCounters[result.key]
            // finishedCounts is a plain HashMap that only this thread reads and writes.
            val finished = finishedCounts.getOrDefault(result.key, 0L) + 1
            finishedCounts[result.key] = finished

            // Equality means every task queued for this root has reported; a counter of 3
            // completes on the third result for that key.
            if (counter != null && counter.get() == finished) {
                Log.i("jdoe", "systemCaches scanFolder file: ${result.key} size: ${entity?.apks?.size ?: 0}")
                //缓存结果
                if((entity?.apks?.size ?: 0) > 0) callbackByPath.get(result.key)?.invoke(result.key,entity?.size ?: 0L)
                finishedScans += 1
                if (finishedScans == startedScans) {
                    Log.i("jdoe", "CacheScanner end file.count ${fileCount} folder.count ${folderCount} time:${System.currentTimeMillis() - start}")
                    // 中断阻塞在队列上的工作线程
                    executor.shutdownNow()
                    return
                }
            }
        }
    }

    /**
     * Each worker takes a task, either lists its folder or uses a pre-split batch, and sends
     * exactly one result per task, which keeps the per-root counts balanced; it leaves the loop
     * when shutdownNow interrupts take.
     */
    private fun startWorker() {
        executor.submit {
            while (true) {
                val task = try {
                    taskQueue.take() // 阻塞 take 等待任务
                } catch (e: InterruptedException) {
                    break
                }
                try {
                    val key = task.entity.key
                    val folder = task.folder
                    // 获取内容（惰性获取）
                    val subFiles = task.files ?: folder.listChildren()
                    // An unlistable folder still sends an empty result so its root can finish.
                    if (subFiles == null) {
                        resultQueue.put(CacheEntity(key))
                        continue
                    }
                    // 判断是否需要拆分
                    if (subFiles.size > 80) {
                        val batches = splitIntoBatches(subFiles)
                        for (batch in batches) {
                            pendingCounters[key]?.incrementAndGet()
                            taskQueue.put(ScanTask(task.entity, folder, batch))
                        }
                        // 当前任务不直接统计，避免提前完成
                        resultQueue.put(CacheEntity(key))
                        continue
                    }
                    // 直接统计
                    fileCount += subFiles.size
                    val files = mutableListOf<String>()
                    var totalSize = 0L
                    for (sub in subFiles) {
                        // Folders add their own length and are queued for their contents; only
                        // files go into the path list.
                        if (sub.isDirectory) {
                            // 提交子文件夹任务
                            pendingCounters[key]?.incrementAndGet()
                            taskQueue.put(ScanTask(task.entity, sub))
                            folderCount += 1
                            totalSize+=sub.length()
                        } else {
                            files.add(sub.path)
                            totalSize+=sub.length()
                        }
                    }
                    // 计入文件列表
                    val childEntity = CacheEntity(key)
                    childEntity.apks.addAll(files)
                    childEntity.size = totalSize
                    resultQueue.put(childEntity)
                } catch (e: Exception) {
                    // A task that fails still sends its one result, so its root can finish.
                    resultQueue.put(CacheEntity(task.entity.key))
                }
            }
        }
    }

    /**
     * Copies source[start] through source[end - 1] into a new array; end is exclusive.
     */
    private fun copyRange(source: Array<CacheFileNode>, start: Int, end: Int): Array<CacheFileNode> {
        val result = mutableListOf<CacheFileNode>()
        for (i in start until end) {
            result.add(source[i])
        }
        return result.toTypedArray()
    }

    private val BATCH_SIZE = 80

    /**
     * Cuts source into consecutive chunks of BATCH_SIZE with a shorter final chunk, e.g. 170
     * entries give 80, 80 and 10; an empty array gives an empty list.
     */
    fun splitIntoBatches(source: Array<CacheFileNode>): List<Array<CacheFileNode>> {
        return source.asSequence()
            .windowed(size = BATCH_SIZE, step = BATCH_SIZE, partialWindows = true)
            .map { it.toTypedArray() }
            .toList()
    }

    /**
     * Results received per root key during the current scan.
     */
    private val finishedCounts = HashMap<String, Long>()

    /**
     * Totals for one root, keyed by its absolute path; workers also use it as a partial result
     * carrying one task's file paths and byte total.
     */
    class CacheEntity(val key: String) {
        val apks = ArrayList<String>()
        //总大小
        var size = 0L
    }

    /**
     * A null files means the worker lists folder itself; a non-null array is a batch already split
     * off from folder's children.
     */
    class ScanTask(val entity: CacheEntity, val folder: CacheFileNode, var files: Array<CacheFileNode>? = null)


    companion object{

        private const val DEBUG = false
    }
}
