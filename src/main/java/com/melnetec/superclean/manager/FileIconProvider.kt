/*
 * Picks an icon for a file path by its extension. getFileIcon fills the extension table on first
 * use, then looks up the uppercased text after the last dot. Unknown extensions and paths with no
 * usable dot get the generic drawable. Extensions mapped to otherFactory (PNG, JPG, MP4) return
 * null, and the rest build their drawable through their factory object.
 */
package com.melnetec.superclean.manager

import android.graphics.drawable.Drawable
import android.util.ArrayMap
import com.melnetec.superclean.R
import com.melnetec.superclean.application.App

object FileIconProvider {
    @JvmField
    val instance = this


    private val iconFactories = ArrayMap<String, (() -> Drawable)>()
    private val otherFactory: () -> Drawable = OtherIcon

    private fun registerIcons() {
        // Only the first call fills the table, so later calls reuse the same entries.
        if (iconFactories.isNotEmpty()) return
        iconFactories["ZIP"] = ZipIcon
        iconFactories["MP3"] = MusicIcon
        iconFactories["PDF"] = DocIcon
        iconFactories["PPT"] = DocIcon
        iconFactories["DOC"] = DocIcon
        iconFactories["EXCEL"] = DocIcon
        iconFactories["PNG"] = otherFactory
        iconFactories["JPG"] = otherFactory
        iconFactories["MP4"] = otherFactory
    }

    fun getFileIcon(path: String): Drawable? {
        registerIcons()
        val index = path.lastIndexOf(".")
        // index > 0 treats a dot at position 0 as no extension. The search covers the whole path,
        // so "dir.v2/file" yields "V2/FILE", which misses the table and falls back to the generic
        // icon.
        if (index > 0) {
            val lastName = path.substring(index + 1).uppercase()
            var iconFactory = iconFactories[lastName]
            if (iconFactory == null) {
                return App.instance.getDrawable(R.drawable.ic_mt_other)
            } else if (otherFactory === iconFactory) {
                return null
            }
            return iconFactory.invoke()
        } else {
            return App.instance.getDrawable(R.drawable.ic_mt_other)
        }
    }

    private object ZipIcon : () -> Drawable {
        override fun invoke(): Drawable {
            // The !! throws if the resource lookup returns null.
            return App.instance.getDrawable(R.drawable.ic_mt_zip)!!
        }
    }

    private object MusicIcon : () -> Drawable {
        override fun invoke(): Drawable {
            return App.instance.getDrawable(R.drawable.ic_mt_music)!!
        }
    }

    private object DocIcon : () -> Drawable {
        override fun invoke(): Drawable {
            return App.instance.getDrawable(R.drawable.ic_mt_doc)!!
        }
    }

    private object OtherIcon : () -> Drawable {
        override fun invoke(): Drawable {
            return App.instance.getDrawable(R.drawable.ic_mt_other)!!
        }
    }
}
