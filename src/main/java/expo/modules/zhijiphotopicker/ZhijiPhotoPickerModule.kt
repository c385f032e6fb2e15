/*
 * Exposes two async JavaScript functions that open the device gallery through an activity-result
 * contract and return the chosen images' metadata. Both functions pass the caller's remaining
 * limit into a GalleryRequest and share selectImages, which checks the limit and allows only one
 * open picker at a time. It then maps the contract outcome to an empty selection, a coded error or
 * read metadata.
 */
package expo.modules.zhijiphotopicker

import android.content.ActivityNotFoundException
import expo.modules.kotlin.activityresult.AppContextActivityResultLauncher
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class ZhijiPhotoPickerModule : Module() {
  /**
   * Assigned during contract registration; selectImages needs that to have run, or launching fails
   * on an uninitialized property.
   */
  private lateinit var launcher: AppContextActivityResultLauncher<GalleryRequest, GalleryOutcome>
  private val pickerOpen = AtomicBoolean(false)

  override fun definition() = ModuleDefinition {
    Name("ZhijiPhotoPicker")

    RegisterActivityContracts {
      launcher = registerForActivityResult(GalleryContract())
    }

    AsyncFunction("pickImagesAsync") Coroutine { remainingLimit: Int ->
      selectImages(GalleryRequest(remainingLimit))
    }

    AsyncFunction("pickImagesFromAppAsync") Coroutine { remainingLimit: Int ->
      selectImages(GalleryRequest(remainingLimit, true))
    }
  }

  suspend fun selectImages(request: GalleryRequest): GallerySelection {
    // A remainingLimit of 0 or below is rejected before the busy flag is taken, so nothing needs
    // resetting.
    if (request.limit < 1) {
      throw CodedException("GALLERY_SELECTION_LIMIT", "No remaining photo slots.", null)
    }
    // Only one caller wins the swap; a second concurrent call fails here, outside the try, so its
    // finally cannot clear the first call's flag.
    if (!pickerOpen.compareAndSet(false, true)) {
      throw CodedException("GALLERY_BUSY", "Gallery selection is already active.", null)
    }
    return try {
      when (val outcome = launcher.launch(request)) {
        // User cancellation resolves to a default selection instead of an error.
        GalleryOutcome.Cancelled -> GallerySelection()
        is GalleryOutcome.Failure -> throw CodedException(outcome.code, "Gallery result rejected.", null)
        is GalleryOutcome.Selected -> readSelection(outcome)
      }
    } catch (exception: CancellationException) {
      // Cancellation and already coded errors pass through unchanged
      throw exception
    } catch (exception: CodedException) {
      throw exception
    } catch (exception: ActivityNotFoundException) {
      throw CodedException("GALLERY_UNAVAILABLE", "Device gallery is unavailable.", exception)
    } catch (exception: Exception) {
      throw CodedException("GALLERY_READ_FAILED", "Cannot read selected gallery images.", exception)
    } finally {
      // Runs on every exit path after the flag was taken, so later calls can open the picker
      // again.
      pickerOpen.set(false)
    }
  }

  private suspend fun readSelection(outcome: GalleryOutcome.Selected): GallerySelection =
    withContext(Dispatchers.IO) {
      // Metadata reading needs the content resolver; without a live context the call fails.
      val context = appContext.reactContext ?: throw Exceptions.ReactContextLost()
      val reader = GalleryMetadataReader(context.contentResolver)
      GallerySelection().apply {
        canceled = false
        // One read per URI, in outcome order; any read failure reaches the generic catch as
        // GALLERY_READ_FAILED.
        assets = outcome.uris.map { reader.read(it) }
      }
    }
}
