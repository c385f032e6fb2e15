/*
 * Result of one gallery pick: selected URIs, a cancellation, or a failure code.
 */
package expo.modules.zhijiphotopicker

import android.net.Uri

sealed interface GalleryOutcome {
  data class Selected(
    val uris: List<Uri>,
  ) : GalleryOutcome

  data object Cancelled : GalleryOutcome

  data class Failure(
    val code: String,
  ) : GalleryOutcome
}
