/*
 * Holds the five ARGB colors that style the login screen and its background.
 */
package expo.modules.zhijicarrier

internal data class CarrierTheme(
  val page: Int,
  val surface: Int,
  val primary: Int,
  val ink: Int,
  val muted: Int
)
