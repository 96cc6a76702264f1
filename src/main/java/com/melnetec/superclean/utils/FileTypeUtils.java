/*
 * Classifies a path by its extension, ignoring case; a null path matches no kind.
 */
package com.melnetec.superclean.utils;

import java.util.Locale;

/**
 * File kinds by extension, as the WeChat screens sort them.
 */
public class FileTypeUtils {
    private static boolean endsWith(String path, String... extensions) {
        // Lowercasing with the root locale lets "IMG.JPG" match ".jpg".
        String lower = path == null ? "" : path.toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideo(String path) {
        return endsWith(path, ".mp4", ".3gp", ".mov", ".avi", ".mkv");
    }

    /** WeChat keeps voice messages as .amr and .silk. */
    public static boolean isVoice(String path) {
        return endsWith(path, ".amr", ".silk");
    }

    public static boolean isAudioFile(String path) {
        // Voice formats also count as audio, so "a.amr" passes both isVoice and isAudioFile.
        return isVoice(path) || endsWith(path, ".mp3", ".aac", ".wav", ".m4a", ".ogg", ".flac");
    }

    public static boolean isImage(String path) {
        return endsWith(path, ".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp");
    }

    public static boolean isArchive(String path) {
        return endsWith(path, ".zip", ".rar", ".7z", ".tar", ".gz");
    }
}
