// Stand-in for expo-modules-core's records: a Record's @Field properties are what JavaScript reads.
package expo.modules.kotlin.records

interface Record

@Retention(AnnotationRetention.RUNTIME)
annotation class Field
