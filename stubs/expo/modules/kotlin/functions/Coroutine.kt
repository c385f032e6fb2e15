// Stand-in for expo-modules-core's function queues and `Coroutine` function bodies.
package expo.modules.kotlin.functions

import expo.modules.kotlin.modules.AsyncFunctionBuilder

enum class Queues { DEFAULT, MAIN }

/** A suspending body of one argument; what it returns resolves the promise. */
@Suppress("FunctionName", "UNCHECKED_CAST")
infix fun <P0, R> AsyncFunctionBuilder.Coroutine(body: suspend (P0) -> R) =
  register { arguments, promise -> promise.resolve(body(arguments[0] as P0)) }
