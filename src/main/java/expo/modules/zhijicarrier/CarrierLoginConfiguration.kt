/*
 * Parses the serialized login configuration: two legal documents under "documents" and five theme
 * colors under "theme". Any missing or invalid field makes parse throw.
 */
package expo.modules.zhijicarrier

import android.graphics.Color
import org.json.JSONObject

internal data class CarrierLoginConfiguration(
  val agreement: CarrierLegalDocument,
  val privacy: CarrierLegalDocument,
  val theme: CarrierTheme
) {
  /**
   * Maps a protocol link URL back to its document, and returns null for a null or unknown URL. The
   * two URLs never collide because their authorities differ.
   */
  fun documentFor(url: String?): CarrierLegalDocument? {
    return listOf(agreement, privacy).firstOrNull { it.url == url }
  }

  companion object {
    fun parse(serialized: String): CarrierLoginConfiguration {
      val root = JSONObject(serialized)
      val documents = root.getJSONObject("documents")
      val themeJson = root.getJSONObject("theme")
      val agreement = CarrierLegalDocument.parse("agreement", documents.getJSONObject("agreement"))
      val privacy = CarrierLegalDocument.parse("privacy", documents.getJSONObject("privacy"))
      // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
      // IllegalArgumentException on anything it cannot read.
      val theme = CarrierTheme(
        page = Color.parseColor(themeJson.getString("page")),
        surface = Color.parseColor(themeJson.getString("surface")),
        primary = Color.parseColor(themeJson.getString("primary")),
        ink = Color.parseColor(themeJson.getString("ink")),
        muted = Color.parseColor(themeJson.getString("muted"))
      )
      return CarrierLoginConfiguration(agreement, privacy, theme)
    }
  }
}
