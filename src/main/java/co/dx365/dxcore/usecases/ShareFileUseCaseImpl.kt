package co.dx365.dxcore.usecases

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import co.dx365.dxcare.core.domain.usecases.ShareFileUseCase
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.SafeActivityHolder
import co.dx365.dxcore.utils.asFailure
import co.dx365.dxcore.utils.asSuccess

class ShareFileUseCaseImpl(
    private val safeActivityHolder: SafeActivityHolder
) : ShareFileUseCase {
    override fun invoke(uri: Uri, mimeTypes: String, comment: String?): Outcome<Unit> {

        // A missing activity is returned as a Failure.
        val activity = try { safeActivityHolder.requireActivity } catch (e: Exception) { return e.asFailure() }

        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.type = mimeTypes
        // A null comment is stored as a null extra, and the same text is used for the subject, the
        // body and the chooser title.
        share.putExtra(Intent.EXTRA_SUBJECT, comment)
        share.putExtra(Intent.EXTRA_TEXT, comment)

        return try {
            val chooser = Intent.createChooser(share, comment)
            // Every app that can take the share intent is granted read access to the Uri up front,
            // because the chosen target is not known before it starts.
            val resInfoList = activity.packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity.startActivity(chooser)
            Unit.asSuccess()
        } catch (e: Exception) {
            e.asFailure()
        }
    }
}
