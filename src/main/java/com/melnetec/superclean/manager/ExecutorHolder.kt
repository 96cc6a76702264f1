package com.melnetec.superclean.manager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The one background thread the scan manager loads the app list on.
 */
object ExecutorHolder {
    /**
     * A single thread, so submitted tasks run one at a time in submit order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun executor(): ExecutorService = executor
}
