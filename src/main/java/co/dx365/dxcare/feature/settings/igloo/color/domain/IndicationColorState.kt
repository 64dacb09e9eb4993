/*
 * The display states of one color entry in the chooser list.
 */
package co.dx365.dxcare.feature.settings.igloo.color.domain

enum class IndicationColorState {
    Selected,
    Applying,
    None
}
