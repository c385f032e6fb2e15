/*
 * Builds the gateway-auth SDK's AuthUIConfig for the one-tap number login screen from a parsed
 * CarrierLoginConfiguration and its theme colors. The logo, number, slogan, login button and
 * switch-account link sit at fixed vertical offsets that stack top-down (44, 152, 198, 260, 338).
 * The two legal documents become the app privacy links, so their URLs are the zhiji-legal URLs
 * built by CarrierLegalDocument.parse, which CarrierLoginConfiguration.documentFor maps back to a
 * document.
 */
package expo.modules.zhijicarrier

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import com.mobile.auth.gatewayauth.AuthUIConfig

internal object CarrierAuthorizationUi {
  fun create(
    activity: Activity,
    configuration: CarrierLoginConfiguration,
    background: CarrierBackgroundDrawable
  ): AuthUIConfig {
    val theme = configuration.theme
    // Rounded button fill: 16 times the display density turns 16dp into pixels, for example 32px
    // corners at density 2.0.
    val logButtonBackground = GradientDrawable().apply {
      setColor(theme.primary)
      cornerRadius = 16 * activity.resources.displayMetrics.density
    }
    // mutate() gives this drawable its own state so setTint does not recolor other uses of the
    // shared system icon; if the lookup returns null the whole chain yields null.
    val navigationReturnDrawable: Drawable? = activity.getDrawable(
      android.R.drawable.ic_menu_close_clear_cancel
    )?.mutate()?.apply {
      setTint(theme.primary)
    }
    // The host app's launcher icon serves as the logo.
    val logoDrawable = activity.applicationInfo.loadIcon(activity.packageManager)

    // The privacy checkbox is visible and starts unchecked, and the SDK's privacy alert is turned
    // off.
    return AuthUIConfig.Builder()
      .setNavText("知颜知己")
      .setNavTextColor(theme.ink)
      .setNavTextSizeDp(17)
      .setNavColor(theme.surface)
      .setNavReturnHidden(false)
      .setNavReturnImgDrawable(navigationReturnDrawable)
      .setStatusBarColor(theme.surface)
      .setBottomNavColor(theme.page)
      .setLightColor(true)
      .setPageBackgroundDrawable(background)
      .setLogoImgDrawable(logoDrawable)
      .setLogoWidth(76)
      .setLogoHeight(76)
      .setLogoOffsetY(44)
      .setNumberColor(theme.ink)
      .setNumberSizeDp(28)
      .setNumberTypeface(Typeface.DEFAULT_BOLD)
      .setNumFieldOffsetY(152)
      .setSloganTextColor(theme.muted)
      .setSloganTextSizeDp(14)
      .setSloganOffsetY(198)
      .setLogBtnText("本机号码一键登录")
      .setLogBtnTextColor(theme.surface)
      .setLogBtnTextSizeDp(17)
      .setLogBtnBackgroundDrawable(logButtonBackground)
      .setLogBtnMarginLeftAndRight(28)
      .setLogBtnHeight(52)
      .setLogBtnOffsetY(260)
      .setSwitchAccHidden(false)
      .setSwitchAccText("使用其他方式登录")
      .setSwitchAccTextColor(theme.primary)
      .setSwitchAccTextSizeDp(14)
      .setSwitchOffsetY(338)
      .setAppPrivacyOne("《${configuration.agreement.title}》", configuration.agreement.url)
      .setAppPrivacyTwo("《${configuration.privacy.title}》", configuration.privacy.url)
      .setVendorPrivacyPrefix("《")
      .setVendorPrivacySuffix("》")
      .setPrivacyBefore("我已阅读并同意")
      .setPrivacyEnd("，并授权知颜知己获取本机号码及读取剪贴板识别邀请码")
      .setAppPrivacyColor(theme.muted, theme.primary)
      .setPrivacyTextSizeDp(13)
      .setPrivacyMargin(28)
      .setPrivacyOffsetY_B(48)
      .setProtocolGravity(Gravity.LEFT)
      .setCheckboxHidden(false)
      .setPrivacyState(false)
      .setPrivacyAlertIsNeedShow(false)
      .setPrivacyAlertIsNeedAutoLogin(false)
      .setProtocolAction(
        CarrierProtocolActivity.action(activity.packageName)
      )
      .setPackageName(activity.packageName)
      .setWebNavColor(theme.surface)
      .setWebNavTextColor(theme.ink)
      .create()
  }
}
