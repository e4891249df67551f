package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * STAND-IN (not app code): Android's own storage documents provider, which the Storage Access
 * Framework tree Hensu.Welrelin_Uri points into. It speaks the documents protocol that DocumentFile
 * and DocumentsContract use (query of a document and of its children, createDocument,
 * deleteDocument, renameDocument, openFile) over a folder on this machine, {@link #root}.
 * Document ids are "root:" plus the path relative to that folder. It extends ContentProvider, not
 * DocumentsProvider, because Robolectric's ContentResolver calls the 5-argument query.
 * The host registers it under {@link #AUTHORITY}.
 */
public class DocumentsStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    static final String ROOT_ID = "root:";
    static final String[] DEFAULT_PROJECTION = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    /** The folder on this machine that holds the documents. */
    public static File root;

    /** The tree URI of the whole folder, as the folder picker hands it back. */
    public static Uri treeUri() {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, ROOT_ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    static File file(String documentId) {
        return new File(root, documentId.substring(ROOT_ID.length()));
    }

    static String documentId(File f) {
        String rel = root.toPath().relativize(f.toPath()).toString();
        return ROOT_ID + rel;
    }

    static String documentId(Uri uri) {
        List<String> seg = uri.getPathSegments();
        // tree/<id>/document/<id>[/children] or document/<id>
        return seg.size() >= 4 ? seg.get(3) : seg.get(1);
    }

    static String mimeType(File f) {
        if (f.isDirectory()) return Document.MIME_TYPE_DIR;
        String t = URLConnection.guessContentTypeFromName(f.getName());
        return t != null ? t : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] cols = projection != null ? projection : DEFAULT_PROJECTION;
        MatrixCursor c = new MatrixCursor(cols);
        // For a document that does not exist, or a folder whose children cannot be listed, this
        // gives an empty cursor; Android's storage provider gives a null cursor instead.
        File f = file(documentId(uri));
        if (uri.getPath().endsWith("/children")) {
            File[] children = f.listFiles();
            if (children != null) for (File child : children) addRow(c, cols, child);
        } else if (f.exists()) {
            addRow(c, cols, f);
        }
        return c;
    }

    void addRow(MatrixCursor c, String[] cols, File f) {
        Object[] row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            switch (cols[i]) {
                case Document.COLUMN_DOCUMENT_ID: row[i] = documentId(f); break;
                case Document.COLUMN_DISPLAY_NAME: row[i] = f.getName(); break;
                case Document.COLUMN_MIME_TYPE: row[i] = mimeType(f); break;
                case Document.COLUMN_LAST_MODIFIED: row[i] = f.lastModified(); break;
                case Document.COLUMN_SIZE: row[i] = f.isDirectory() ? null : f.length(); break;
                case Document.COLUMN_FLAGS:
                    row[i] = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME
                            | (f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
                    break;
                default: row[i] = null;
            }
        }
        c.addRow(row);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable("uri");
        File f = file(documentId(uri));
        Bundle out = new Bundle();
        try {
            switch (method) {
                case "android:createDocument": {
                    String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
                    File made = new File(f, name);
                    // An existing name gets " (n)" before the extension, as Android does.
                    for (int n = 1; made.exists(); n++) {
                        int dot = name.lastIndexOf('.');
                        made = new File(f, dot > 0 ? name.substring(0, dot) + " (" + n + ")" + name.substring(dot) : name + " (" + n + ")");
                    }
                    boolean ok = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? made.mkdirs() : made.createNewFile();
                    if (!ok) throw new IOException("cannot create " + made);
                    out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, documentId(made)));
                    return out;
                }
                case "android:deleteDocument":
                    FileUtils.forceDelete(f);
                    return out;
                case "android:renameDocument": {
                    File renamed = new File(f.getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
                    if (renamed.exists() || !f.renameTo(renamed)) throw new IOException("cannot rename " + f);
                    out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, documentId(renamed)));
                    return out;
                }
                default:
                    // Other documents methods, such as copying or moving, fall to
                    // ContentProvider.call and get null here, where Android's DocumentsProvider
                    // would carry them out.
                    return super.call(method, arg, extras);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        File f = file(documentId(uri));
        return f.exists() ? mimeType(f) : null;
    }

    // Like DocumentsProvider, the table-style calls are not part of the documents protocol.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}
