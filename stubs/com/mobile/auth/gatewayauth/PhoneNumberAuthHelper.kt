// Stand-in for the carrier number-authentication SDK, a sign-in service that needs a SIM and the
// carrier's network. One helper per process keeps its listener, login page config and checkbox state.
// getLoginToken only reports the page-opened event ({"code":"600001"}); what the user does on the
// page next is reported through authListener by whoever plays the user (a test or the example).
package com.mobile.auth.gatewayauth

import android.content.Context

class PhoneNumberAuthHelper private constructor(private var listener: TokenResultListener?) {
  val authListener get() = listener
  var authUIConfig: AuthUIConfig? = null
    private set
  var loginPageShown = false
    private set
  private var checked = false

  fun setAuthListener(listener: TokenResultListener?) {
    this.listener = listener
  }

  fun setAuthSDKInfo(info: String) = Unit

  fun setAuthUIConfig(config: AuthUIConfig) {
    authUIConfig = config
  }

  fun setProtocolChecked(checked: Boolean) {
    this.checked = checked
  }

  fun queryCheckBoxIsChecked() = checked

  /**
   * Ignores the context and the timeout and draws nothing, unlike the SDK, which opens its login
   * page and itself reports what the user does there.
   */
  fun getLoginToken(context: Context, timeoutMs: Int) {
    loginPageShown = true
    listener?.onTokenSuccess("""{"code":"600001"}""")
  }

  fun hideLoginLoading() = Unit

  fun quitLoginPage() {
    loginPageShown = false
  }

  fun clearPreInfo() = Unit

  companion object {
    private var instance: PhoneNumberAuthHelper? = null

    @JvmStatic
    fun getInstance(context: Context, listener: TokenResultListener?) =
      instance ?: PhoneNumberAuthHelper(listener).also { instance = it }
  }
}
