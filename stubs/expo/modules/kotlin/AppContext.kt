// Stand-in for expo-modules-core's AppContext: what the host gives each module (the current Activity
// and the app's Context as reactContext), and where the host delivers activity results to launchers.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * currentActivity is a settable field here, while Expo's AppContext gets the current Activity from
 * the host.
 */
class AppContext(
  var currentActivity: Activity?,
  val reactContext: Context?
) {
  private val pendingResults = mutableMapOf<Int, (Int, Intent?) -> Unit>()
  private var nextRequestCode = 1

  /** Starts the intent for result from the Activity; onResult gets the result code and data. */
  internal fun startForResult(activity: Activity, intent: Intent, onResult: (Int, Intent?) -> Unit) {
    val requestCode = nextRequestCode++
    activity.startActivityForResult(intent, requestCode)
    pendingResults[requestCode] = onResult
  }

  /** Called by the host with an Activity's result; a request code that nothing waits for is ignored. */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    pendingResults.remove(requestCode)?.invoke(resultCode, data)
  }
}
