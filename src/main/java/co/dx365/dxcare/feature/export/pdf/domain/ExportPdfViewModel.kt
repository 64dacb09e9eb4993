/*
 * Defines the contract for the PDF export screen: the UI sends actions, state moves from Loading
 * to a Preview holding the PDF's Uri and bitmap, and one-off errors go out as signals.
 */
package co.dx365.dxcare.feature.export.pdf.domain

import android.graphics.Bitmap
import android.net.Uri
import co.dx365.dxcare.core.domain.BaseSignallingViewModel
import java.util.Locale

public abstract class ExportPdfViewModel : BaseSignallingViewModel<ExportPdfViewModel.State, ExportPdfViewModel.Action, ExportPdfViewModel.Signal>() {
    public sealed class State {

        public object Loading : State()

        public class Preview(
            public val pdfUri: Uri,
            public val pdfBitmap: Bitmap
        ) : State()
    }

    public sealed class Action {
        public sealed class ByUi : Action() {

            public object OnBackClicked : ByUi()
            public object OnExportClicked : ByUi()
            public data class OnUiShown(val locale: Locale) : ByUi()

        }

        /**
         * These actions sit outside ByUi and report whether creating the PDF succeeded.
         */
        public class OnPdfCreated(val pdf: PdfResult) : Action()
        public object OnFailedToCreatePdf : Action()
    }

    public sealed class Signal {
        public object ShowGenericError : Signal()
    }

}
