package com.melnetec.superclean.manager

/**
 * A file or folder the scan and the delete task walk, read through java.io or, inside
 * Android/data, through the granted document tree.
 */
interface CacheFileNode {
    val path: String
    val isDirectory: Boolean
    val isFile: Boolean
    val name: String?

    fun listChildren(): Array<CacheFileNode>?

    fun exists(): Boolean

    fun delete(): Boolean

    fun length(): Long
}
