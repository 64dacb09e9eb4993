/*
 * Sets the settings view model's types: a list of items as state, Action as input and Signal as
 * output.
 */
package co.dx365.dxcare.feature.settings.menu.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

abstract class SettingsViewModel :
    BaseSignallingViewModel<List<SettingListItem>, Action, Signal>()
