/*
 * Puts the text on the system clipboard as a plain-text clip that replaces the previous one, with
 * the text also used as the clip's label.
 */
package co.dx365.dxcare.feature.settings.igloo.udi.domain

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class CopyToClipboardUseCase(
    private val context: Context
) {
    operator fun invoke(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
