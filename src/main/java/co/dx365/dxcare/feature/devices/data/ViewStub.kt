/*
 * Holds a mutable stub type and click action; the action defaults to doing nothing.
 */
package co.dx365.dxcare.feature.devices.data

import co.dx365.dxcare.feature.devices.ui.ViewStubType

class ViewStub(
    var viewStubType: ViewStubType,
    var buttonAction: () -> Unit = {}
) {
    fun buttonActionClicked() {
        buttonAction()
    }
}
