/*
 * Pick parameters: maximum image count and whether to show a chooser.
 */
package expo.modules.zhijiphotopicker

import java.io.Serializable

data class GalleryRequest(
  val limit: Int,
  val chooseApplication: Boolean = false,
) : Serializable
