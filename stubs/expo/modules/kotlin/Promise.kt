// Stand-in for expo-modules-core's Promise: the JavaScript promise that an AsyncFunction settles.
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  /**
   * Only this form of reject is declared here, unlike Expo's Promise, which also has a reject that
   * takes a CodedException.
   */
  fun reject(code: String, message: String?, cause: Throwable?)
}

/**
 * The promise the stand-in host hands to a function. It keeps how it was settled, and settling it
 * twice is an error, as it is for a JavaScript promise bridged by Expo.
 */
class HostPromise : Promise {
  var value: Any? = null
    private set
  var code: String? = null
    private set
  var message: String? = null
    private set
  @Volatile
  var settled = false
    private set

  override fun resolve(value: Any?) {
    check(!settled) { "The promise is already settled." }
    this.value = value
    settled = true
  }

  override fun reject(code: String, message: String?, cause: Throwable?) {
    check(!settled) { "The promise is already settled." }
    this.code = code
    this.message = message
    settled = true
  }
}
