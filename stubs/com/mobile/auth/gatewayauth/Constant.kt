// Stand-in for the carrier number-authentication SDK's constants: the intent extras with which the SDK
// starts the protocol action for a privacy link on its login page.
package com.mobile.auth.gatewayauth

object Constant {
  const val PROTOCOL_WEB_VIEW_URL = "url"
  const val PROTOCOL_WEB_VIEW_NAME = "name"
}
