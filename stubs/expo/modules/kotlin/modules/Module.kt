// Stand-in for expo-modules-core's Module: the base class of a native module that the host creates.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext
    internal set

  abstract fun definition(): ModuleDefinitionBuilder
}
