/*
 * Drives requestToken and cancel through the stub host and the stub carrier SDK. The tests play
 * the user by setting the consent box and by reporting SDK results through the listener the module
 * registered, and they idle the main looper after each step so the module's main-thread work has
 * run before the assertions. They cover which codes keep a request open or reject it, rejections
 * made before any page opens, the timeout, the page's links and its animated background.
 */
package expo.modules.zhijicarrier

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper.getMainLooper
import android.os.SystemClock
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.pelranex.app.DISPLAY_CONFIGURATION
import com.pelranex.app.host
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.HostPromise
import expo.modules.kotlin.ModuleHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZhijiCarrierModuleTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val carrier = host(ZhijiCarrierModule(), activity)
  /**
   * A getter, so each use reads the stub's single helper afresh.
   */
  private val sdk get() = PhoneNumberAuthHelper.getInstance(activity, null)

  private fun request(carrier: ModuleHolder = this.carrier, authCode: String = "auth-code", configuration: String = DISPLAY_CONFIGURATION) =
    carrier.call("requestToken", authCode, configuration).also { shadowOf(getMainLooper()).idle() }

  private fun report(code: String, token: String? = null) {
    // putOpt leaves out a null token, so report(code) sends only the code.
    sdk.authListener!!.onTokenSuccess(JSONObject().put("code", code).putOpt("token", token).toString())
    shadowOf(getMainLooper()).idle()
  }

  private fun assertRejected(code: String, promise: HostPromise) {
    assertTrue(promise.settled)
    assertEquals(code, promise.code)
    // Every rejection must also have closed the login page.
    assertFalse(sdk.loginPageShown)
  }

  @Test
  fun requestTokenResolvesWithTheTokenAfterConsentAndLogin() {
    val promise = request()
    assertTrue(sdk.loginPageShown)
    assertFalse(promise.settled)

    sdk.setProtocolChecked(true)
    // Code 600000 with a token resolves the promise, and it does so only because the box was
    // checked first.
    report("600000", "carrier-token")

    assertEquals("carrier-token", promise.value)
    assertFalse(sdk.loginPageShown)
  }

  @Test
  fun cancelAndDestroyEventsEndThePendingLogin() {
    val cancelled = request()
    carrier.call("cancel")
    shadowOf(getMainLooper()).idle()
    assertRejected("LOGIN_CANCELLED", cancelled)

    val activityGone = request()
    // The Activity being destroyed ends the login with the same code as cancel.
    carrier.onActivityDestroys()
    shadowOf(getMainLooper()).idle()
    assertRejected("LOGIN_CANCELLED", activityGone)

    val moduleGone = request()
    carrier.onDestroy()
    shadowOf(getMainLooper()).idle()
    assertRejected("LOGIN_CANCELLED", moduleGone)
  }

  @Test
  fun sdkAvailableIsOffered() {
    assertEquals(true, carrier.constants["sdkAvailable"])
  }

  @Test
  fun requestsThatCannotOpenThePageAreRejected() {
    // A blank auth code rejects with PROVIDER_NOT_CONFIGURED; a missing or finished Activity
    // rejects with PROVIDER_UNAVAILABLE.
    assertRejected("PROVIDER_NOT_CONFIGURED", request(authCode = " "))
    assertRejected("PROVIDER_UNAVAILABLE", request(ModuleHolder(ZhijiCarrierModule(), AppContext(null, activity))))
    activity.finish()
    assertRejected("PROVIDER_UNAVAILABLE", request())
  }

  @Test
  fun invalidDisplayConfigurationsAreRejected() {
    // Copies the shared configuration through JSONObject and applies one change, leaving
    // DISPLAY_CONFIGURATION itself as it is.
    fun edited(edit: JSONObject.() -> Unit) = JSONObject(DISPLAY_CONFIGURATION).apply(edit).toString()
    val agreement = { root: JSONObject -> root.getJSONObject("documents").getJSONObject("agreement") }
    // Malformed JSON, a missing privacy document, a blank section body and a primary that is not a
    // color each reject with PROVIDER_UNAVAILABLE.
    listOf(
      "{",
      edited { getJSONObject("documents").remove("privacy") },
      edited { agreement(this).getJSONArray("sections").getJSONObject(0).put("body", " ") },
      edited { getJSONObject("theme").put("primary", "rose") }
    ).forEach { assertRejected("PROVIDER_UNAVAILABLE", request(configuration = it)) }
  }

  @Test
  fun aLoginNeedsTheConsentBoxAndAToken() {
    val unchecked = request()
    // Without the consent box checked, even a success report rejects with CONSENT_REQUIRED.
    report("600000", "carrier-token")
    assertRejected("CONSENT_REQUIRED", unchecked)

    val blank = request()
    sdk.setProtocolChecked(true)
    // A blank token that comes with the success code rejects with PROVIDER_UNAVAILABLE.
    report("600000", " ")
    assertRejected("PROVIDER_UNAVAILABLE", blank)
  }

  @Test
  fun pageEventsKeepTheRequestOpenAndEndingCodesRejectIt() {
    val open = request()
    // None of these codes may settle the request or close the page.
    listOf("600001", "600024", "700002", "700003", "700004", "700006", "700007", "700008", "700009").forEach(::report)
    assertFalse(open.settled)
    assertTrue(sdk.loginPageShown)

    mapOf(
      "700000" to "LOGIN_CANCELLED",
      "700001" to "LOGIN_SWITCHED",
      "600015" to "LOGIN_TIMEOUT",
      "600011" to "PROVIDER_UNAVAILABLE"
    ).forEach { (sdkCode, code) ->
      val promise = request()
      report(sdkCode)
      assertRejected(code, promise)
    }
  }

  @Test
  fun aLateCallbackOfAnEndedRequestIsIgnored() {
    request()
    // Kept from the first request; after cancel and a new request, a report through this listener
    // must not settle the new promise.
    val earlierListener = sdk.authListener!!
    carrier.call("cancel")
    val current = request()

    sdk.setProtocolChecked(true)
    earlierListener.onTokenSuccess("""{"code":"600000","token":"stale-token"}""")
    shadowOf(getMainLooper()).idle()

    assertFalse(current.settled)
    assertTrue(sdk.loginPageShown)
  }

  @Test
  fun thePageTimesOutAfterFiveMinutes() {
    // Robolectric runs the page's breathing background while it idles, which moves its clock on.
    val openedAt = SystemClock.uptimeMillis()
    val promise = request()
    // Idles up to 299 s after the page opened, counted from openedAt because the animation has
    // already moved the clock on; one more second then reaches 300 000 ms and the timeout.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(openedAt + 299_000 - SystemClock.uptimeMillis()))
    assertFalse(promise.settled)
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertRejected("LOGIN_TIMEOUT", promise)
  }

  @Test
  fun theLoginPageLinksBothDocumentsThroughTheProtocolAction() {
    request()
    val page = sdk.authUIConfig!!
    assertEquals(listOf("《用户协议》", "zhiji-legal://agreement/2026.1"), page["AppPrivacyOne"])
    assertEquals(listOf("《隐私政策》", "zhiji-legal://privacy/2026.2"), page["AppPrivacyTwo"])
    // The action is scoped by the app's package name.
    assertEquals(CarrierProtocolActivity.action("com.pelranex.app"), page["ProtocolAction"])
    // The consent box starts unchecked on the page.
    assertEquals(false, page["PrivacyState"])
  }

  @Test
  fun theBackgroundBreathesOnlyWithAnimationsOnAndDrawsWithEmptyBounds() {
    val theme = CarrierLoginConfiguration.parse(DISPLAY_CONFIGURATION).theme
    fun invalidationsAfterStart(): Int {
      var invalidations = 0
      // Counts invalidations over 500 ms of running, through a callback that does nothing but
      // count.
      val background = CarrierBackgroundDrawable(activity, theme)
      background.callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) { invalidations++ }
        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = Unit
        override fun unscheduleDrawable(who: Drawable, what: Runnable) = Unit
      }
      background.start()
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
      background.stop()
      return invalidations
    }
    assertTrue(invalidationsAfterStart() > 0)
    // A duration scale of 0 turns animators off, so no invalidation may happen; the scale is reset
    // to 1 so later tests animate again.
    ValueAnimator.setDurationScale(0f)
    assertEquals(0, invalidationsAfterStart())
    ValueAnimator.setDurationScale(1f)

    // setBounds is never called, so the drawable draws with empty bounds and must not throw.
    CarrierBackgroundDrawable(activity, theme).draw(Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
  }
}
