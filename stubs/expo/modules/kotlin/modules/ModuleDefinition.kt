// Stand-in for expo-modules-core's module definition DSL: it keeps what a module declares for the
// host in ModuleHolder to read.
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.functions.Queues

/**
 * Unlike expo-modules-core, which builds a ModuleDefinitionData from the builder, this stub
 * returns the builder itself.
 */
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  internal var name = ""
  internal val constants = mutableMapOf<String, Any?>()
  internal val functions = mutableMapOf<String, AsyncFunctionComponent>()
  internal val activityDestroyListeners = mutableListOf<() -> Unit>()
  internal val destroyListeners = mutableListOf<() -> Unit>()
  internal val activityContracts = mutableListOf<AppContextActivityResultCaller.() -> Unit>()

  fun Name(name: String) {
    this.name = name
  }

  fun Constants(vararg constants: Pair<String, Any?>) {
    this.constants.putAll(constants)
  }

  /** A function whose returned value resolves its promise. */
  fun <R> AsyncFunction(name: String, body: () -> R) =
    AsyncFunction(name).register { _, promise -> promise.resolve(body().takeUnless { it is Unit }) }

  /** A function that settles the promise it is given. */
  fun <P0, P1> AsyncFunction(name: String, body: (P0, P1, Promise) -> Unit) =
    AsyncFunction(name).register { arguments, promise -> body(arguments[0] as P0, arguments[1] as P1, promise) }

  /** The start of `AsyncFunction(name) Coroutine { ... }`. */
  fun AsyncFunction(name: String) = AsyncFunctionBuilder(this, name)

  fun OnActivityDestroys(body: () -> Unit) {
    activityDestroyListeners += body
  }

  fun OnDestroy(body: () -> Unit) {
    destroyListeners += body
  }

  fun RegisterActivityContracts(body: AppContextActivityResultCaller.() -> Unit) {
    activityContracts += body
  }
}

class AsyncFunctionBuilder(private val definition: ModuleDefinitionBuilder, private val name: String) {
  internal fun register(body: suspend (List<Any?>, Promise) -> Unit) =
    AsyncFunctionComponent(body).also { definition.functions[name] = it }
}

class AsyncFunctionComponent(internal val body: suspend (List<Any?>, Promise) -> Unit) {
  internal var queue = Queues.DEFAULT

  fun runOnQueue(queue: Queues) = apply { this.queue = queue }
}
