package co.dx365.dxcare.navigation.api.transition

import android.view.View

/**
 * Contains a link to the element that needs to be shared between screens.
 */
class SharedElement(val sharedView: View, val transitionName: String)
