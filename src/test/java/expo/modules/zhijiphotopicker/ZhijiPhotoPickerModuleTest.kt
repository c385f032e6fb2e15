/*
 * Exercises the photo picker through the stub host. Each call is followed by a wait for the Intent
 * the module starts; the test then answers as a gallery app would, handing a result code and data
 * to the shared AppContext, and waits for the promise to settle. TestImageProvider serves the
 * picked content URIs so that the module can read their type and size.
 */
package expo.modules.zhijiphotopicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.pelranex.app.TestImageProvider
import com.pelranex.app.galleryResult
import com.pelranex.app.runMainUntil
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.HostPromise
import expo.modules.kotlin.ModuleHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZhijiPhotoPickerModuleTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val appContext = AppContext(activity, activity.applicationContext)
  private val picker = ModuleHolder(ZhijiPhotoPickerModule(), appContext)

  init {
    // Registered for every test so that the picked content URIs resolve.
    Robolectric.setupContentProvider(TestImageProvider::class.java, TestImageProvider.AUTHORITY)
  }

  /** Calls the function and returns its promise with the intent that it starts for result. */
  private fun pick(function: String, limit: Int): Pair<HostPromise, Intent> {
    val promise = picker.call(function, limit)
    var started: Intent? = null
    // peek leaves the started Intent in place, so answer can later take it together with its
    // request code.
    runMainUntil { started = shadowOf(activity).peekNextStartedActivityForResult()?.intent; started != null }
    return promise to started!!
  }

  /** Plays the gallery app: hands its result back and waits for the promise. */
  private fun answer(promise: HostPromise, resultCode: Int, data: Intent?): HostPromise {
    // Takes the started Intent off the list, so the next pick's Intent is the one seen after this.
    val requestCode = shadowOf(activity).nextStartedActivityForResult.requestCode
    appContext.onActivityResult(requestCode, resultCode, data)
    runMainUntil { promise.settled }
    return promise
  }

  /**
   * Fails unless the selection is not cancelled, then compares each asset's uri, MIME type and
   * size.
   */
  private fun assets(promise: HostPromise) =
    (promise.value as GallerySelection).also { assertFalse(it.canceled) }.assets.map { Triple(it.uri, it.mimeType, it.fileSize) }

  private fun rejected(function: String, limit: Int, resultCode: Int, data: Intent?): String? {
    val (promise, _) = pick(function, limit)
    return answer(promise, resultCode, data).code
  }

  @Test
  fun pickImagesAsyncReadsEveryPickedImageFromTheGallery() {
    val (promise, intent) = pick("pickImagesAsync", 3)
    assertEquals(Intent.ACTION_PICK, intent.action)
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.data)
    assertEquals("image/*", intent.type)
    // The intent targets one fixed gallery package rather than any app that can pick images.
    assertEquals("com.miui.gallery", intent.`package`)
    // A limit of 3 allows more than one pick.
    assertTrue(intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

    answer(promise, Activity.RESULT_OK, galleryResult(TestImageProvider.uri("2048"), TestImageProvider.uri("512")))

    assertEquals(
      listOf(
        Triple("content://${TestImageProvider.AUTHORITY}/2048", "image/jpeg", 2048L),
        Triple("content://${TestImageProvider.AUTHORITY}/512", "image/jpeg", 512L)
      ),
      assets(promise)
    )
  }

  @Test
  fun pickImagesFromAppAsyncOffersTheChooserOfGalleryApps() {
    val (promise, intent) = pick("pickImagesFromAppAsync", 1)
    assertEquals(Intent.ACTION_CHOOSER, intent.action)
    // getParcelableExtra(String) is deprecated from API 33 on; the chooser carries the pick Intent
    // in EXTRA_INTENT.
    @Suppress("DEPRECATION")
    val pick = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_PICK, pick.action)
    // The default here is true, so false shows that the module turned multiple selection off for a
    // limit of 1.
    assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))

    // A single pick comes back in data, not in ClipData.
    answer(promise, Activity.RESULT_OK, Intent().setData(TestImageProvider.uri("300")))

    assertEquals(listOf(Triple("content://${TestImageProvider.AUTHORITY}/300", "image/jpeg", 300L)), assets(promise))
  }

  @Test
  fun aCancelledPickResolvesWithNoAssets() {
    val (promise, _) = pick("pickImagesAsync", 2)
    val selection = answer(promise, Activity.RESULT_CANCELED, null).value as GallerySelection
    assertTrue(selection.canceled)
    assertTrue(selection.assets.isEmpty())
  }

  @Test
  fun onlyOnePickerOpensAtATimeAndAFailureFreesIt() {
    // A limit of 0 is rejected before any gallery opens, so no started Intent is waited on.
    val noSlots = picker.call("pickImagesAsync", 0)
    runMainUntil { noSlots.settled }
    assertEquals("GALLERY_SELECTION_LIMIT", noSlots.code)

    val (first, _) = pick("pickImagesAsync", 2)
    // The first picker is still open, so this second call is refused.
    val second = picker.call("pickImagesAsync", 2)
    runMainUntil { second.settled }
    assertEquals("GALLERY_BUSY", second.code)

    // RESULT_OK without data rejects with GALLERY_INVALID_RESULT, and the next pick can still
    // open, which shows the failure freed the picker.
    answer(first, Activity.RESULT_OK, null)
    assertEquals("GALLERY_INVALID_RESULT", first.code)
    // Two picked URIs against a limit of 1 reject with GALLERY_SELECTION_LIMIT.
    assertEquals("GALLERY_SELECTION_LIMIT", rejected("pickImagesAsync", 1, Activity.RESULT_OK, galleryResult(TestImageProvider.uri("1"), TestImageProvider.uri("2"))))
  }

  @Test
  fun aMissingGalleryAppIsReported() {
    // Robolectric then throws ActivityNotFoundException for intents that nothing resolves, and the
    // module reports this as GALLERY_UNAVAILABLE.
    shadowOf(activity.application).checkActivities(true)
    val promise = picker.call("pickImagesAsync", 2)
    runMainUntil { promise.settled }
    assertEquals("GALLERY_UNAVAILABLE", promise.code)
  }

  @Test
  fun pickedUrisMustBeContentUrisAndAreTakenOnce() {
    // A file: URI rejects with GALLERY_URI_UNSUPPORTED.
    assertEquals("GALLERY_URI_UNSUPPORTED", rejected("pickImagesAsync", 2, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/a.jpg"))))

    val (promise, _) = pick("pickImagesAsync", 1)
    // The same URI in both ClipData and data gives one asset, and the unknown path gives a null
    // size.
    answer(promise, Activity.RESULT_OK, galleryResult(TestImageProvider.uri("unknown")).setData(TestImageProvider.uri("unknown")))
    assertEquals(listOf(Triple("content://${TestImageProvider.AUTHORITY}/unknown", "image/jpeg", null)), assets(promise))
  }
}
