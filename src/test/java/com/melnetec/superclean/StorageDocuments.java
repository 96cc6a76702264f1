/*
 * Registers a documents ContentProvider under the external-storage authority and serves it from
 * real files under Environment.getExternalStorageDirectory(). install() must run before any code
 * looks the authority up: it makes the provider findable through the PROVIDER_INTERFACE intent and
 * attaches an instance to the authority. query() builds a MatrixCursor with one row for the
 * document itself or, for a .../children URI, one row per entry of its directory. call() acts only
 * on deleteDocument, which removes the file tree depth-first. query, addRow and call all map IDs
 * to files through file(), so the mapping is the same everywhere.
 */
package com.melnetec.superclean;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's shared-storage documents provider, which Robolectric lacks: document "primary:x"
 * is the file x below the storage root. The app reads Android/data through it on Android 11+.
 */
public class StorageDocuments extends ContentProvider {
    /**
     * The authority install() registers; only URIs with exactly this authority reach this
     * provider.
     */
    static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * The ResolveInfo lets a PackageManager query for DocumentsContract.PROVIDER_INTERFACE find
     * the provider, and create(info) attaches an instance under the same ProviderInfo so the
     * content resolver routes AUTHORITY to it. Without either step, one of the two lookups finds
     * nothing.
     */
    static void install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.packageName = "com.android.externalstorage";
        info.name = StorageDocuments.class.getName();
        info.exported = true;
        ResolveInfo resolve = new ResolveInfo();
        resolve.providerInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), resolve);
        Robolectric.buildContentProvider(StorageDocuments.class).create(info);
    }

    /**
     * Assumes the ID starts with "primary:" and cuts that many characters (8) off the front:
     * "primary:Android/data" maps to <storage root>/Android/data.
     */
    private static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    /**
     * Fills only the requested columns, in projection order, and puts null in any column it does
     * not know. Directories report MIME_TYPE_DIR and everything else octet-stream. Every row
     * offers delete and write, whatever the file is.
     */
    private static void addRow(MatrixCursor cursor, String[] projection, String documentId) {
        File file = file(documentId);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case Document.COLUMN_DOCUMENT_ID: row[i] = documentId; break;
                case Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                case Document.COLUMN_MIME_TYPE: row[i] = file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream"; break;
                case Document.COLUMN_SIZE: row[i] = file.length(); break;
                case Document.COLUMN_LAST_MODIFIED: row[i] = file.lastModified(); break;
                case Document.COLUMN_FLAGS: row[i] = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE; break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // DocumentsContract.getDocumentId takes the segment after "document", so a children URI
        // yields its parent's ID here.
        String documentId = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        File file = file(documentId);
        // file.list() gives null for a missing path or a plain file, which leaves the cursor
        // empty. Child IDs append "/name" to the parent's, so child "x" of "primary:Android/data"
        // becomes "primary:Android/data/x".
        if (uri.getPath().endsWith("/children")) {
            String[] names = file.list();
            for (String name : names == null ? new String[0] : names) {
                addRow(cursor, projection, documentId + "/" + name);
            }
        } else if (file.exists()) {
            addRow(cursor, projection, documentId);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // DocumentsContract.deleteDocument reaches a provider through call() with this method
        // name, passing the document URI in extras under "uri". Any other method does nothing and
        // still gets an empty Bundle.
        if ("android:deleteDocument".equals(method)) {
            delete(file(DocumentsContract.getDocumentId(extras.getParcelable("uri"))));
        }
        return new Bundle();
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. listFiles() returns
     * null for a plain file, which ends the recursion. Failed deletes are not reported.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
