// Stand-in for the carrier number-authentication SDK's result listener (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth

interface TokenResultListener {
  fun onTokenSuccess(result: String)

  fun onTokenFailed(result: String)
}
