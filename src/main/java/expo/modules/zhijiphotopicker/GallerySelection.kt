/*
 * Expo record for a pick result; its defaults describe a cancelled pick with no assets.
 */
package expo.modules.zhijiphotopicker

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class GallerySelection : Record {
  @Field
  var canceled: Boolean = true

  @Field
  var assets: List<GalleryPhoto> = emptyList()
}
