// Stand-in for the carrier number-authentication SDK's login page config. The Builder keeps every
// value it is given under the setter's name less "set", so the built page can be read back.
package com.mobile.auth.gatewayauth

class AuthUIConfig private constructor(private val values: Map<String, Any?>) {
  /**
   * Reads back any value by its setter's name less "set"; the SDK's own config has no such lookup.
   */
  operator fun get(key: String) = values[key]

  class Builder {
    private val values = mutableMapOf<String, Any?>()

    private fun put(key: String, value: Any?) = apply { values[key] = value }

    fun setNavText(value: String) = put("NavText", value)
    fun setNavTextColor(value: Int) = put("NavTextColor", value)
    fun setNavTextSizeDp(value: Int) = put("NavTextSizeDp", value)
    fun setNavColor(value: Int) = put("NavColor", value)
    fun setNavReturnHidden(value: Boolean) = put("NavReturnHidden", value)
    fun setNavReturnImgDrawable(value: Any?) = put("NavReturnImgDrawable", value)
    fun setStatusBarColor(value: Int) = put("StatusBarColor", value)
    fun setBottomNavColor(value: Int) = put("BottomNavColor", value)
    fun setLightColor(value: Boolean) = put("LightColor", value)
    fun setPageBackgroundDrawable(value: Any?) = put("PageBackgroundDrawable", value)
    fun setLogoImgDrawable(value: Any?) = put("LogoImgDrawable", value)
    fun setLogoWidth(value: Int) = put("LogoWidth", value)
    fun setLogoHeight(value: Int) = put("LogoHeight", value)
    fun setLogoOffsetY(value: Int) = put("LogoOffsetY", value)
    fun setNumberColor(value: Int) = put("NumberColor", value)
    fun setNumberSizeDp(value: Int) = put("NumberSizeDp", value)
    fun setNumberTypeface(value: Any?) = put("NumberTypeface", value)
    fun setNumFieldOffsetY(value: Int) = put("NumFieldOffsetY", value)
    fun setSloganTextColor(value: Int) = put("SloganTextColor", value)
    fun setSloganTextSizeDp(value: Int) = put("SloganTextSizeDp", value)
    fun setSloganOffsetY(value: Int) = put("SloganOffsetY", value)
    fun setLogBtnText(value: String) = put("LogBtnText", value)
    fun setLogBtnTextColor(value: Int) = put("LogBtnTextColor", value)
    fun setLogBtnTextSizeDp(value: Int) = put("LogBtnTextSizeDp", value)
    fun setLogBtnBackgroundDrawable(value: Any?) = put("LogBtnBackgroundDrawable", value)
    fun setLogBtnMarginLeftAndRight(value: Int) = put("LogBtnMarginLeftAndRight", value)
    fun setLogBtnHeight(value: Int) = put("LogBtnHeight", value)
    fun setLogBtnOffsetY(value: Int) = put("LogBtnOffsetY", value)
    fun setSwitchAccHidden(value: Boolean) = put("SwitchAccHidden", value)
    fun setSwitchAccText(value: String) = put("SwitchAccText", value)
    fun setSwitchAccTextColor(value: Int) = put("SwitchAccTextColor", value)
    fun setSwitchAccTextSizeDp(value: Int) = put("SwitchAccTextSizeDp", value)
    fun setSwitchOffsetY(value: Int) = put("SwitchOffsetY", value)
    fun setAppPrivacyOne(name: String, url: String) = put("AppPrivacyOne", listOf(name, url))
    fun setAppPrivacyTwo(name: String, url: String) = put("AppPrivacyTwo", listOf(name, url))
    fun setVendorPrivacyPrefix(value: String) = put("VendorPrivacyPrefix", value)
    fun setVendorPrivacySuffix(value: String) = put("VendorPrivacySuffix", value)
    fun setPrivacyBefore(value: String) = put("PrivacyBefore", value)
    fun setPrivacyEnd(value: String) = put("PrivacyEnd", value)
    fun setAppPrivacyColor(base: Int, link: Int) = put("AppPrivacyColor", listOf(base, link))
    fun setPrivacyTextSizeDp(value: Int) = put("PrivacyTextSizeDp", value)
    fun setPrivacyMargin(value: Int) = put("PrivacyMargin", value)
    fun setPrivacyOffsetY_B(value: Int) = put("PrivacyOffsetY_B", value)
    fun setProtocolGravity(value: Int) = put("ProtocolGravity", value)
    fun setCheckboxHidden(value: Boolean) = put("CheckboxHidden", value)
    fun setPrivacyState(value: Boolean) = put("PrivacyState", value)
    fun setPrivacyAlertIsNeedShow(value: Boolean) = put("PrivacyAlertIsNeedShow", value)
    fun setPrivacyAlertIsNeedAutoLogin(value: Boolean) = put("PrivacyAlertIsNeedAutoLogin", value)
    fun setProtocolAction(value: String) = put("ProtocolAction", value)
    fun setPackageName(value: String) = put("PackageName", value)
    fun setWebNavColor(value: Int) = put("WebNavColor", value)
    fun setWebNavTextColor(value: Int) = put("WebNavTextColor", value)

    fun create() = AuthUIConfig(values.toMap())
  }
}
