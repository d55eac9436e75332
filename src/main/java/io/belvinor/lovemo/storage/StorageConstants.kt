package io.belvinor.lovemo.storage

/** Shared constants for widget storage. */
object StorageConstants {
    /**
     * Changing this name points at a new, empty preferences file.
     */
    const val WIDGET_STORAGE_PREFS = "lovemo_storage"
    const val REQUEST_TOKEN = "request_token"
}
