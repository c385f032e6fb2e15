package expo.modules.zhijicarrier

import android.content.Intent
import android.os.Looper.getMainLooper
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.Constant
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.pelranex.app.DISPLAY_CONFIGURATION
import com.pelranex.app.host
import com.pelranex.app.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

  /** Starts the protocol action as the SDK does for a privacy link, resolved by the package manager. */
  private fun openProtocolPage(loginPage: AuthUIConfig, url: String?): CarrierProtocolActivity {
    val intent = Intent(loginPage["ProtocolAction"] as String).setPackage(context.packageName)
    url?.let { intent.putExtra(Constant.PROTOCOL_WEB_VIEW_URL, it) }
    val resolved = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
    intent.setClassName(resolved.packageName, resolved.name)
    return Robolectric.buildActivity(CarrierProtocolActivity::class.java, intent).setup().get()
  }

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
    assertTrue(openProtocolPage(loginPage, "zhiji-legal://privacy/2025.9").isFinishing)
    assertTrue(openProtocolPage(loginPage, null).isFinishing)

    carrier.call("cancel")
    shadowOf(getMainLooper()).idle()
    assertTrue(openProtocolPage(loginPage, link(loginPage, "Two")).isFinishing)
  }
}
