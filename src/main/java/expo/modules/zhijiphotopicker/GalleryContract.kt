/*
 * Turns a GalleryRequest into an image pick intent and turns the returned intent into a
 * GalleryOutcome. createIntent either wraps the intent in an app chooser or binds it to one fixed
 * gallery package. parseResult collects URIs from both clip data and data, removes duplicates,
 * then checks emptiness, the limit and the URI scheme in that order, so the first failing check
 * decides the failure code.
 */
package expo.modules.zhijiphotopicker

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import expo.modules.kotlin.activityresult.AppContextActivityResultContract

class GalleryContract : AppContextActivityResultContract<GalleryRequest, GalleryOutcome> {
  override fun createIntent(context: Context, input: GalleryRequest): Intent {
    val intent = Intent(Intent.ACTION_PICK)
      .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE)
      .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.limit > 1)

    return if (input.chooseApplication) {
      Intent.createChooser(intent, "选择相册应用")
    } else {
      intent.setPackage(XIAOMI_GALLERY_PACKAGE)
    }
  }

  override fun parseResult(input: GalleryRequest, resultCode: Int, intent: Intent?): GalleryOutcome {
    // Cancellation is checked first so it is reported apart from the failure cases.
    if (resultCode == Activity.RESULT_CANCELED) return GalleryOutcome.Cancelled
    if (resultCode != Activity.RESULT_OK || intent == null) {
      return GalleryOutcome.Failure("GALLERY_INVALID_RESULT")
    }

    val uris = mutableListOf<Uri>()
    intent.clipData?.let { clipData ->
      for (index in 0 until clipData.itemCount) {
        val uri = clipData.getItemAt(index).uri
          ?: return GalleryOutcome.Failure("GALLERY_INVALID_RESULT")
        uris += uri
      }
    }
    // A URI present in both clip data and data appears twice here and is collapsed by distinct
    // below.
    intent.data?.let(uris::add)

    val selected = uris.distinct()
    if (selected.isEmpty()) return GalleryOutcome.Failure("GALLERY_INVALID_RESULT")
    // Counted after deduplication: with limit 3, four distinct URIs give GALLERY_SELECTION_LIMIT.
    if (selected.size > input.limit) return GalleryOutcome.Failure("GALLERY_SELECTION_LIMIT")
    // A single non-content URI, such as a file URI, rejects the whole selection.
    if (selected.any { it.scheme != ContentResolver.SCHEME_CONTENT }) {
      return GalleryOutcome.Failure("GALLERY_URI_UNSUPPORTED")
    }

    return GalleryOutcome.Selected(selected)
  }
}

internal const val IMAGE_MIME_TYPE = "image/*"

internal const val XIAOMI_GALLERY_PACKAGE = "com.miui.gallery"
