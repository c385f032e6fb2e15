/*
 * Stands in for a gallery's content provider so that picked URIs can be queried for their type and
 * size without real files.
 */
package com.pelranex.app

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns

/** Serves images at content://AUTHORITY/<size in bytes>, or with no size at content://AUTHORITY/unknown. */
class TestImageProvider : ContentProvider() {
  override fun onCreate() = true

  override fun getType(uri: Uri) = "image/jpeg"

  /**
   * One row with only the size column: a path of 2048 gives 2048L, and a path that is not a
   * number, such as unknown, gives a null size.
   */
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
    MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment?.toLongOrNull())) }

  override fun insert(uri: Uri, values: ContentValues?): Uri? = null

  override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

  companion object {
    const val AUTHORITY = "com.pelranex.app.test.images"

    fun uri(path: String): Uri = Uri.parse("content://$AUTHORITY/$path")
  }
}
