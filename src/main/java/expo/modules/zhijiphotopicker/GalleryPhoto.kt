/*
 * Expo record for one picked image; mimeType and fileSize may be null.
 */
package expo.modules.zhijiphotopicker

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class GalleryPhoto : Record {
  @Field
  var uri: String = ""

  @Field
  var mimeType: String? = null

  @Field
  var fileSize: Long? = null
}
