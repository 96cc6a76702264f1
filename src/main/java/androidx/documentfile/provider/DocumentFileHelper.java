package androidx.documentfile.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Opens a document inside a granted tree by its document URI, which DocumentFile.fromTreeUri
 * cannot do: fromTreeUri always starts at the tree's root.
 */
public class DocumentFileHelper {
    public static DocumentFile fromTreeUri(Context context, Uri documentUri) {
        // A plain tree URI carries no document id, so it falls back to starting at the tree root.
        if (!DocumentsContract.isDocumentUri(context, documentUri)) {
            return DocumentFile.fromTreeUri(context, documentUri);
        }
        return new TreeDocumentFile(null, context, documentUri);
    }
}
