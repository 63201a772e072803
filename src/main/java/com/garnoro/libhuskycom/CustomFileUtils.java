/*
 * Stores a text string as an entry in the shared MediaStore images collection and reads it back by
 * display name. saveFile inserts a pending row, writes the bytes through a file descriptor, then
 * clears the pending flag. getFileContent queries rows whose DISPLAY_NAME matches, opens each one
 * by its id-based content Uri, and returns the first non-empty text. inputStreamToString joins the
 * lines read from a stream and closes that stream.
 */
package com.garnoro.libhuskycom;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CustomFileUtils {
    private static String TAG = CustomFileUtils.class.getName();


    public static void saveFile(Context context, String saveFileName, String fileContent) {

        Log.d(TAG, "saveFileName=" + saveFileName + " fileContent=" + fileContent);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, saveFileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        // IS_PENDING=1 hides the new row from other apps until the write finishes; it is reset to
        // 0 at the end. IS_PENDING and VOLUME_EXTERNAL_PRIMARY are Android 10 (API 29) constants.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        // insert returns the new row's content Uri, which is then opened for writing below.
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        try {
            ParcelFileDescriptor parcelFileDescriptor = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                parcelFileDescriptor = resolver.openFileDescriptor(uri, "w", null);
            }
            FileOutputStream fos = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fos.write(fileContent.getBytes());
                fos.close();
                Log.d(TAG, "写入 fileContent:" + fileContent);
            } catch (IOException e) {

                e.printStackTrace();
            }

            // values is cleared so that the update changes only IS_PENDING and does not rewrite
            // the name and MIME type.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("TAG=" + e.toString());
        }
    }

    public static String getFileContent(Context context, String fileName) {
        // Only the primary external images collection is searched; if no row has this exact
        // display name, the result stays empty.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID};
        String where_clause = MediaStore.Images.Media.DISPLAY_NAME + "=?";
        Cursor query_cursor = resolver.query(uri, columns, where_clause, new String[]{fileName}, null);
        // result starts empty, so no match or only unreadable matches yield the empty string,
        // never null.
        String result = "";
        if (query_cursor != null) {
            while (query_cursor.moveToNext()) {
                 /* 拿到uri*/
                int id = query_cursor.getInt(query_cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // Builds the row's own Uri by appending its _ID to the collection Uri, so id 42
                // gives .../images/media/42.
                Uri external_uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString());
                try {
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        parcelFileDescriptor = resolver.openFileDescriptor(external_uri, "r", null);
                    }
                    FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                    result = CustomFileUtils.inputStreamToString(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Stops at the first matching row with non-empty content. Otherwise later rows
                // with the same name are tried, and result holds whatever the last row gave.
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
            query_cursor.close();
        }
        Log.d(TAG, "getSaveContent=" + result);
        return result;
    }


    /**
     * Reads the stream line by line and appends the two characters "/n" after each line, so "a\nb"
     * becomes "a/nb/n". The reader uses the default charset. The stream is closed even after a
     * read error, and text read before the error is still returned.
     */
    public static String inputStreamToString(InputStream _input) {
        BufferedReader read = new BufferedReader(new InputStreamReader(_input));
        StringBuilder builder = new StringBuilder();
        try {
            String temp = "";
            while ((temp = read.readLine()) != null) {
                builder.append(temp);
                builder.append("/n");
            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            try {
                _input.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
