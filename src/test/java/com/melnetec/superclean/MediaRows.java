/*
 * Serves media rows from one static list to any ContentResolver call on the MediaStore authority,
 * once install has registered the provider. Tests call install first, since it empties the list,
 * and then add rows. query filters the list by the URI's kind and by an optional "column=number"
 * selection, and delete removes rows by the id at the end of the URI. The list is static, so it
 * outlasts any provider instance and every query in a test sees the same rows.
 */
package com.melnetec.superclean;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's MediaStore, which Robolectric lacks: rows the test adds, by kind (audio, video,
 * images, file or video thumbnails), listed for any projection and deleted by id.
 */
public class MediaRows extends ContentProvider {
    /**
     * Besides the real columns, each row keeps "kind" and "sub" from the URI it was added under; a
     * query for all columns returns them like any other column.
     */
    private static final List<Map<String, Object>> ROWS = new ArrayList<>();

    static void install() {
        ROWS.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaRows.class).create(info);
    }

    /** Adds a row for the file, of the kind named by its content URI; returns its id. */
    static long add(Uri kind, File file, Object... columns) {
        Map<String, Object> row = new HashMap<>();
        // Ids count from 1 in the order rows are added: the first row gets 1, the third gets 3.
        long id = ROWS.size() + 1;
        List<String> segments = kind.getPathSegments();
        row.put("kind", segments.get(1));
        row.put("sub", segments.size() > 2 ? segments.get(2) : "media");
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Drops everything from the first dot: "large.mp3" gives "large", and "a.b.jpg" gives "a".
        row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceAll("\\..*", ""));
        // lastModified is in milliseconds, while MediaStore dates are in seconds.
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        // Extra columns come as name, value pairs and overwrite the defaults above; an odd count
        // throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < columns.length; i += 2) {
            row.put((String) columns[i], columns[i + 1]);
        }
        ROWS.add(row);
        return id;
    }

    private static boolean matches(Uri uri, Map<String, Object> row, String selection) {
        List<String> segments = uri.getPathSegments();
        // A URI whose second segment is "file" sees every kind but leaves out thumbnail rows; any
        // other URI must match both kind and sub.
        if (segments.get(1).equals("file")) {
            if (row.get("sub").equals("thumbnails")) return false;
        } else if (!segments.get(1).equals(row.get("kind")) || !segments.get(2).equals(row.get("sub"))) {
            return false;
        }
        if (selection != null) {
            // Only a selection that is wholly a column, an equals sign and digits filters rows.
            // Anything else, such as text with spaces or "?" placeholders, lets every row through,
            // and selectionArgs are never read. For "video_id=4", a row whose video_id is the Long
            // 4 matches, because String.valueOf gives "4"; a row without that column gives "null"
            // and fails.
            Matcher m = Pattern.compile("(\\w+)=(\\d+)").matcher(selection);
            if (m.matches() && !String.valueOf(row.get(m.group(1))).equals(m.group(2))) return false;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> columns = new ArrayList<>();
        // With no projection, the columns are the union of every row's keys in first-seen order,
        // and cells for columns a row lacks are null.
        if (projection == null) {
            for (Map<String, Object> row : ROWS) {
                for (String key : row.keySet()) if (!columns.contains(key)) columns.add(key);
            }
        } else {
            columns.addAll(java.util.Arrays.asList(projection));
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        // sortOrder is ignored, so rows come out in the order they were added.
        for (Map<String, Object> row : ROWS) {
            if (matches(uri, row, selection)) {
                Object[] values = new Object[columns.size()];
                for (int i = 0; i < values.length; i++) values[i] = row.get(columns.get(i));
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // parseId reads the last path segment as a long and throws if it is not a number; the
        // selection is ignored.
        long id = ContentUris.parseId(uri);
        // Both ids are Long, so equals compares values; the result is 1 when a row was removed and
        // 0 otherwise.
        return ROWS.removeIf(row -> row.get(MediaStore.MediaColumns._ID).equals(id)) ? 1 : 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
