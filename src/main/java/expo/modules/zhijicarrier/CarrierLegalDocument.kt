package expo.modules.zhijicarrier

import android.net.Uri
import org.json.JSONObject

internal data class CarrierLegalDocument(
  val title: String,
  val version: String,
  val sections: List<CarrierLegalSection>,
  val url: String
) {
  companion object {
    const val LOCAL_PROTOCOL_SCHEME = "zhiji-legal"

    /**
     * A missing key throws JSONException. A blank field or an empty section list fails require().
     */
    fun parse(kind: String, document: JSONObject): CarrierLegalDocument {
      val title = document.getString("title")
      require(title.isNotBlank())
      val version = document.getString("version")
      require(version.isNotBlank())
      val sectionArray = document.getJSONArray("sections")
      require(sectionArray.length() > 0)
      val sections = buildList {
        for (index in 0 until sectionArray.length()) {
          val section = sectionArray.getJSONObject(index)
          val sectionTitle = section.getString("title")
          require(sectionTitle.isNotBlank())
          val sectionBody = section.getString("body")
          require(sectionBody.isNotBlank())
          add(CarrierLegalSection(sectionTitle, sectionBody))
        }
      }
      val url = Uri.Builder()
        .scheme(LOCAL_PROTOCOL_SCHEME)
        .authority(kind)
        .appendPath(version)
        .build()
        .toString()
      return CarrierLegalDocument(title, version, sections, url)
    }
  }
}
