package co.dx365.dxcare.navigation.api

/**
 * Key under which a destination is passed between screens.
 */
const val DESTINATION_KEY: String = "DESTINATION_KEY"
