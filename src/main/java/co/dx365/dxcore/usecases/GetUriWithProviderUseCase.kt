/*
 * Turns a file into a Uri that other apps can be given.
 */
package co.dx365.dxcore.usecases

import android.net.Uri
import java.io.File

interface GetUriWithProviderUseCase {
    operator fun invoke(file: File): Uri
}
