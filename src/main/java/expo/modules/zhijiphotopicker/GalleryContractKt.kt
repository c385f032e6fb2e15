package expo.modules.zhijiphotopicker

internal const val IMAGE_MIME_TYPE = "image/*"

/**
 * Used by createIntent when the request does not ask for a chooser.
 */
internal const val XIAOMI_GALLERY_PACKAGE = "com.miui.gallery"
