/*
 * The id is fixed at construction. Copy hands that id to the clipboard use case, and back asks
 * navigation to return.
 */
package co.dx365.dxcare.feature.settings.igloo.udi.domain

import co.dx365.dxcare.navigation.api.Navigation

class DeviceIdViewModelImpl(
    override val deviceId: String,
    private val navigation: Navigation,
    private val copyToClipboardUseCase: CopyToClipboardUseCase,
) : DeviceIdViewModel() {

    override fun onCopyClicked() {
        copyToClipboardUseCase(deviceId)
    }

    override fun onBackClicked() {
        navigation.goBack()
    }
}
