/*
 * Defines the export period screen's contract: its state holds the parsed export files, the user
 * can export or go back, and errors surface as one signal type.
 */
package co.dx365.dxcare.feature.export.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

abstract class PeriodViewModel : BaseSignallingViewModel<PeriodViewModel.State,
          PeriodViewModel.Action,
          PeriodViewModel.GeneralErrorSignal>() {

  class GeneralErrorSignal

  data class State(val exportFiles: ExportFiles)


  sealed class Action {

    sealed class ByUser : Action() {
      object OnExportClicked : ByUser()
      object OnBackClicked : ByUser()
    }

  }
}
