/*
 * Checks the legal page end to end: a real requestToken call builds the stub login page, and the
 * privacy links read from that page are opened the way the SDK would open them.
 */
package expo.modules.zhijicarrier

import android.os.Looper.getMainLooper
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.pelranex.app.DISPLAY_CONFIGURATION
import com.pelranex.app.host
import com.pelranex.app.openProtocolPage
import com.pelranex.app.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarrierProtocolActivityTest {
  private val context = RuntimeEnvironment.getApplication()
  private val carrier = host(ZhijiCarrierModule())

  private fun openLoginPage(): AuthUIConfig {
    carrier.call("requestToken", "auth-code", DISPLAY_CONFIGURATION)
    shadowOf(getMainLooper()).idle()
    return PhoneNumberAuthHelper.getInstance(context, null).authUIConfig!!
  }

  /**
   * privacy is One or Two, which picks AppPrivacyOne or AppPrivacyTwo; index 1 of the stored pair
   * is the URL.
   */
  private fun link(loginPage: AuthUIConfig, privacy: String) = (loginPage["AppPrivacy$privacy"] as List<*>)[1] as String

  @Test
  fun thePrivacyLinkOpensItsDocumentOnTheProtocolPage() {
    val loginPage = openLoginPage()
    val page = openProtocolPage(loginPage, link(loginPage, "One"))

    assertFalse(page.isFinishing)
    assertEquals(
      listOf("用户协议", "2026.1", "一、服务内容", "本协议约定登录服务。"),
      shownTexts(page)
    )
  }

  @Test
  fun thePageClosesWithoutADocumentToShow() {
    val loginPage = openLoginPage()
    // A version that is not in the configuration and a missing URL extra both close the page.
    assertTrue(openProtocolPage(loginPage, "zhiji-legal://privacy/2025.9").isFinishing)
    assertTrue(openProtocolPage(loginPage, null).isFinishing)

    // After the login is cancelled, even a link that matches a document closes the page.
    carrier.call("cancel")
    shadowOf(getMainLooper()).idle()
    assertTrue(openProtocolPage(loginPage, link(loginPage, "Two")).isFinishing)
  }
}
