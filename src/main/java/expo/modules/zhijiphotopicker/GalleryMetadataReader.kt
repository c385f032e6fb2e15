/*
 * Builds a GalleryPhoto for one URI from the resolver's MIME type and the OpenableColumns size
 * column; any value the provider does not report stays null.
 */
package expo.modules.zhijiphotopicker

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

class GalleryMetadataReader(
  private val resolver: ContentResolver,
) {
  fun read(uri: Uri): GalleryPhoto {
    val photo = GalleryPhoto()
    photo.uri = uri.toString()
    photo.mimeType = resolver.getType(uri)

    val projection = arrayOf(OpenableColumns.SIZE)
    resolver.query(uri, projection, null, null, null)?.use { cursor ->
      val index = cursor.getColumnIndex(OpenableColumns.SIZE)
      // Size stays null when the query returns no row, lacks the column or holds NULL.
      if (cursor.moveToFirst() && index >= 0 && !cursor.isNull(index)) {
        photo.fileSize = cursor.getLong(index)
      }
    }

    return photo
  }
}
