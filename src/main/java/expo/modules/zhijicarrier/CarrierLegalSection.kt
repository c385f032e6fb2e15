package expo.modules.zhijicarrier

/**
 * One titled part of a legal document. Both fields are non-blank, as CarrierLegalDocument.parse
 * requires.
 */
internal data class CarrierLegalSection(
  val title: String,
  val body: String
)
