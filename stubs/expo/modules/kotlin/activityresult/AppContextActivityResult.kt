// Stand-in for expo-modules-core's activity-result contracts: a launcher starts its contract's intent
// for result from the current Activity and suspends until the host hands the result back.
package expo.modules.kotlin.activityresult

import android.content.Context
import android.content.Intent
import expo.modules.kotlin.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Unlike the library's contract, this stub puts no Serializable bound on the input type.
 */
interface AppContextActivityResultContract<I, O> {
  fun createIntent(context: Context, input: I): Intent

  fun parseResult(input: I, resultCode: Int, intent: Intent?): O
}

class AppContextActivityResultLauncher<I, O>(
  private val appContext: AppContext,
  private val contract: AppContextActivityResultContract<I, O>
) {
  suspend fun launch(input: I): O = withContext(Dispatchers.Main) {
    val activity = checkNotNull(appContext.currentActivity) { "There is no current Activity." }
    suspendCancellableCoroutine { continuation ->
      appContext.startForResult(activity, contract.createIntent(activity, input)) { resultCode, data ->
        continuation.resume(contract.parseResult(input, resultCode, data))
      }
    }
  }
}

class AppContextActivityResultCaller(private val appContext: AppContext) {
  fun <I, O> registerForActivityResult(contract: AppContextActivityResultContract<I, O>) =
    AppContextActivityResultLauncher(appContext, contract)
}
