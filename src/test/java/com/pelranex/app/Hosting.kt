/*
 * Helpers that let Robolectric tests stand in for the app's host, the carrier SDK and a gallery
 * app. They wire modules to a started Activity, wait on main-looper work that background threads
 * post, replay how the SDK opens the legal page from a built login page, and read back what a page
 * shows. DISPLAY_CONFIGURATION is the JSON that both carrier test classes and the example pass to
 * requestToken.
 */
package com.pelranex.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.Constant
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModuleHolder
import expo.modules.kotlin.modules.Module
import expo.modules.zhijicarrier.CarrierProtocolActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Creates the module as Expo's host would, with a started Activity as the current one. */
fun <T : Module> host(module: T, activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()) =
  ModuleHolder(module, AppContext(activity, activity.applicationContext))

/** Runs the main looper until the condition holds, for work that hops to background threads. */
fun runMainUntil(condition: () -> Boolean) {
  val deadline = System.currentTimeMillis() + 10_000
  while (!condition()) {
    // check throws IllegalStateException once 10 seconds have passed, so a condition that never
    // holds fails the test instead of hanging it.
    check(System.currentTimeMillis() < deadline) { "Timed out waiting on the main looper." }
    // idle runs what is queued on the main looper, and the short sleep gives background threads
    // time to post more.
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(2)
  }
}

/** Starts the login page's protocol action with the URL as the SDK does, resolved by the package manager. */
fun openProtocolPage(loginPage: AuthUIConfig, url: String?): CarrierProtocolActivity {
  val context = RuntimeEnvironment.getApplication()
  val intent = Intent(loginPage["ProtocolAction"] as String).setPackage(context.packageName)
  url?.let { intent.putExtra(Constant.PROTOCOL_WEB_VIEW_URL, it) }
  // resolveActivity gives null when no Activity in this package handles the action, and the !!
  // then throws.
  val resolved = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
  intent.setClassName(resolved.packageName, resolved.name)
  return Robolectric.buildActivity(CarrierProtocolActivity::class.java, intent).setup().get()
}

/** The texts that the Activity shows, in order. */
fun shownTexts(activity: Activity): List<String> {
  // Depth-first in child order, so the list follows the order in which the views were added.
  fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }
  return texts(activity.window.decorView.findViewById(android.R.id.content)!!)
}

/** What a gallery app hands back for the picked images. */
fun galleryResult(vararg uris: Uri) = Intent().apply {
  // The first URI makes the ClipData and the rest are added as items; with no URIs, first() throws
  // NoSuchElementException.
  clipData = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
}

/** A display configuration as the app's JavaScript passes it to requestToken. */
val DISPLAY_CONFIGURATION = """
  {"documents": {
    "agreement": {"title": "用户协议", "version": "2026.1", "sections": [{"title": "一、服务内容", "body": "本协议约定登录服务。"}]},
    "privacy": {"title": "隐私政策", "version": "2026.2", "sections": [{"title": "一、信息收集", "body": "我们仅收集登录所需的本机号码。"}]}},
   "theme": {"page": "#FFF8F2", "surface": "#FFFFFF", "primary": "#D0566C", "ink": "#2B2024", "muted": "#8A7C80"}}
""".trimIndent()
