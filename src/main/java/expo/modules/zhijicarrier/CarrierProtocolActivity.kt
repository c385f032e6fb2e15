/*
 * Lays out a legal document as scrolling text from a configuration held in the companion object.
 * onCreate takes that configuration once, finds the document by the intent's URL extra, and shows
 * its title, its version, then each section's title and body, colored from the configuration's
 * theme. install and clear are the only writers of that configuration, so a page created after
 * clear always closes at once.
 */
package expo.modules.zhijicarrier

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.mobile.auth.gatewayauth.Constant

/**
 * The legal-document page that the carrier SDK opens for a privacy link on its login page. The SDK
 * starts action(packageName) with the document's zhiji-legal URL, and the page shows that document
 * from the configuration the module installed. With no match, the page closes.
 */
class CarrierProtocolActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Read once into a local so that the null check and the later theme reads all see the same
    // configuration.
    val configuration = installed
    val document = configuration?.documentFor(intent.getStringExtra(Constant.PROTOCOL_WEB_VIEW_URL))
    if (configuration == null || document == null) {
      finish()
      return
    }
    val theme = configuration.theme
    title = document.title
    // Pixels per dp: at density 2.0 the 20 dp padding below is 40 px, and toInt truncates any
    // fraction.
    val density = resources.displayMetrics.density
    val content = LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      val padding = (20 * density).toInt()
      setPadding(padding, padding, padding, padding)
    }
    // textSize is in sp, and each text gets 8 dp of top spacing from the one above it.
    fun addText(text: String, color: Int, sizeSp: Float, bold: Boolean = false) {
      content.addView(TextView(this).apply {
        this.text = text
        setTextColor(color)
        textSize = sizeSp
        if (bold) typeface = Typeface.DEFAULT_BOLD
        setPadding(0, (8 * density).toInt(), 0, 0)
      })
    }
    addText(document.title, theme.ink, 22f, bold = true)
    addText(document.version, theme.muted, 13f)
    for (section in document.sections) {
      addText(section.title, theme.primary, 17f, bold = true)
      addText(section.body, theme.ink, 15f)
    }
    setContentView(ScrollView(this).apply {
      setBackgroundColor(theme.page)
      addView(content)
    })
  }

  companion object {
    // Written by the module on the main thread and read when the page is created, also on it.
    private var installed: CarrierLoginConfiguration? = null

    /**
     * For com.pelranex.app this gives com.pelranex.app.ZHIJI_CARRIER_PROTOCOL.
     */
    fun action(packageName: String) = "$packageName.ZHIJI_CARRIER_PROTOCOL"

    internal fun install(configuration: CarrierLoginConfiguration) {
      installed = configuration
    }

    fun clear() {
      installed = null
    }
  }
}
