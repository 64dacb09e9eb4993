/*
 * Builds a content Uri for a file through the app's FileProvider.
 */
package co.dx365.dxcore.usecases

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class GetUriWithProviderUseCaseImpl(private val context: Context) : GetUriWithProviderUseCase {
    override fun invoke(file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider",
            file
        )
    }

}
