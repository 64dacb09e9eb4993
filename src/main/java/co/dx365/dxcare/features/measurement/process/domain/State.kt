/*
 * Data class combining TitleState and IglooTestState; equality and copy cover both fields.
 */
package co.dx365.dxcare.features.measurement.process.domain

data class State(
    val titleState: TitleState,
    val iglooTestState: IglooTestState,
)
