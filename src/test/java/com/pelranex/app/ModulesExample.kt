/*
 * Runs one pass through both modules on a Robolectric Activity and prints each outcome. First
 * comes a carrier login in which the example plays the user and reports the SDK's result itself,
 * then a two-image gallery pick that is answered through the shared AppContext. The steps must run
 * in this order, since each one reads the state that the step before it left in the stub SDK or
 * the Activity.
 */
package com.pelranex.app

import android.app.Activity
import android.os.Looper.getMainLooper
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModuleHolder
import expo.modules.zhijicarrier.ZhijiCarrierModule
import expo.modules.zhijiphotopicker.GallerySelection
import expo.modules.zhijiphotopicker.ZhijiPhotoPickerModule
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: runs both modules as Expo's host does, plays the user and the gallery app, and prints what
 * comes back. Run it with `mvn -B test -Dtest=ModulesExample`.
 */
@RunWith(RobolectricTestRunner::class)
class ModulesExample {
  @Test
  fun run() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // One AppContext for both modules, so the result handed to it later reaches the picker's
    // waiting callback.
    val appContext = AppContext(activity, activity.applicationContext)
    val carrier = ModuleHolder(ZhijiCarrierModule(), appContext)
    val picker = ModuleHolder(ZhijiPhotoPickerModule(), appContext)
    println("${carrier.name}.sdkAvailable = ${carrier.constants["sdkAvailable"]}")

    val login = carrier.call("requestToken", "example-auth-code", DISPLAY_CONFIGURATION)
    shadowOf(getMainLooper()).idle()
    // The stub keeps one helper per process, so this is the helper the module configured; once
    // that helper exists, the arguments are ignored.
    val sdk = PhoneNumberAuthHelper.getInstance(activity, null)
    println("login page shown: ${sdk.loginPageShown}")

    // The user taps the privacy link, and the SDK starts the protocol action with its URL.
    val loginPage = sdk.authUIConfig!!
    // The stub stores each privacy link as [name, url], so index 1 is the URL.
    val privacyUrl = (loginPage["AppPrivacyTwo"] as List<*>)[1] as String
    val page = openProtocolPage(loginPage, privacyUrl)
    println("protocol page for $privacyUrl shows: ${shownTexts(page)}")

    // The user checks the consent box and taps the login button; the SDK reports the token.
    sdk.setProtocolChecked(true)
    sdk.authListener!!.onTokenSuccess(JSONObject().put("code", "600000").put("token", "example-token").toString())
    shadowOf(getMainLooper()).idle()
    println("requestToken settled: value=${login.value} code=${login.code}; login page shown: ${sdk.loginPageShown}")

    Robolectric.setupContentProvider(TestImageProvider::class.java, TestImageProvider.AUTHORITY)
    val pick = picker.call("pickImagesAsync", 2)
    // The call runs in a coroutine, so this waits until the Activity has recorded the Intent it
    // started.
    runMainUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
    val gallery = shadowOf(activity).nextStartedActivityForResult
    println("gallery started: ${gallery.intent}")
    // The path segments are the sizes that the provider reports: 204800 and 51200 bytes.
    val result = galleryResult(TestImageProvider.uri("204800"), TestImageProvider.uri("51200"))
    appContext.onActivityResult(gallery.requestCode, Activity.RESULT_OK, result)
    runMainUntil { pick.settled }
    val selection = pick.value as GallerySelection
    println("pickImagesAsync settled: canceled=${selection.canceled}, assets=" +
      selection.assets.map { "{uri=${it.uri}, mimeType=${it.mimeType}, fileSize=${it.fileSize}}" })
  }
}
