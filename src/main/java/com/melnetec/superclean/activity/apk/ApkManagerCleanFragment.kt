package com.melnetec.superclean.activity.apk

import com.melnetec.superclean.activity.bigfile.BigFileManagerCleanFragment

/**
 * The clean animation of the APK manager: it deletes the chosen APK files like the big-file
 * clean does and then opens the APK result page.
 */
class ApkManagerCleanFragment : BigFileManagerCleanFragment() {
    /**
     * Result page code handed to the shared clean flow; per this class, the APK result page.
     */
    override val resultAct = 124

    companion object {
        @JvmStatic
        fun createInstance(cleanSize: Long): ApkManagerCleanFragment {
            val fragment = ApkManagerCleanFragment()
            // Reuses the parent's argument bundle so the clean size sits under the same key.
            fragment.arguments = BigFileManagerCleanFragment.createWithCleanSize(cleanSize).arguments
            return fragment
        }
    }
}
