// Stand-in for the host side of Expo's runtime: it creates a module with its app context, reads its
// definition and calls its functions by name, as Expo does for the app's JavaScript.
package expo.modules.kotlin

import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ModuleHolder(module: Module, appContext: AppContext) {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private val definition = module.run {
    this.appContext = appContext
    definition()
  }

  val name get() = definition.name
  val constants: Map<String, Any?> get() = definition.constants

  init {
    val caller = AppContextActivityResultCaller(appContext)
    definition.activityContracts.forEach { it(caller) }
  }

  /**
   * Calls the function on its queue (the main thread for Queues.MAIN, else a background thread) and
   * returns its promise, which a CodedException thrown by the function rejects with its code.
   */
  fun call(function: String, vararg arguments: Any?): HostPromise {
    val component = definition.functions.getValue(function)
    val promise = HostPromise()
    scope.launch(if (component.queue == Queues.MAIN) Dispatchers.Main else Dispatchers.Default) {
      try {
        // Only a CodedException rejects the promise here, whereas Expo rejects it for any
        // exception that the function throws.
        component.body(arguments.toList(), promise)
      } catch (exception: CodedException) {
        promise.reject(exception.code, exception.message, exception)
      }
    }
    return promise
  }

  fun onActivityDestroys() = definition.activityDestroyListeners.forEach { it() }

  fun onDestroy() {
    definition.destroyListeners.forEach { it() }
    scope.cancel()
  }
}
