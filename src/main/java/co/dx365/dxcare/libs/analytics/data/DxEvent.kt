/*
 * Defines the closed set of analytics events, each pairing a name string with an EventType tag.
 * Singleton objects leave params null, while data classes build a params map from their
 * constructor values when created. Because the class is sealed, a when over DxEvent can cover
 * every case exhaustively.
 */
package co.dx365.dxcare.libs.analytics.data

sealed class DxEvent {

    /**
     * The name need not match the EventType constant: ChangeScreenState is named
     * change_screen_state but typed CHANGE_CURRENT_STATE.
     */
    abstract val name: String
    /**
     * Nullable in the base, so subclasses can override it with a non-null map built from their
     * constructor values.
     */
    open val params: HashMap<String, Any>? = null
    abstract val type: EventType

    object FirstOpen : DxEvent() {
        override val name: String = "first_open"
        override val type: EventType = EventType.FIRST_OPEN
    }

    object SessionStart : DxEvent() {
        override val name: String = "session_start"
        override val type: EventType = EventType.SESSION_START
    }

    object NewMeasurementTabSelected: DxEvent() {
        override val name: String = "new_measurement_tab_selected"
        override val type: EventType = EventType.NEW_MEASUREMENT_TAB_SELECTED
    }

    object SettingsTabSelected: DxEvent() {
        override val name: String = "settings_tab_selected"
        override val type: EventType = EventType.SETTINGS_TAB_SELECTED
    }

    /**
     * name, params and type sit in the class body, so the generated equals, hashCode and toString
     * use only constructor values such as screenTag.
     */
    data class ScreenView(val screenTag: String) : DxEvent() {
        override val name: String = "screen_view"
        override val params =
            hashMapOf<String, Any>("moduleName" to screenTag)

        override val type: EventType = EventType.SCREEN_VIEW
    }

    data class ChangeScreenState(
        val state: ChangeScreenStateType
    ) :
        DxEvent() {
        override val name: String = "change_screen_state"
        /**
         * Built once per instance, so ChangeScreenState(ON_TIMER_STARTED) yields
         * {newStateName=timer}.
         */
        override val params =
            hashMapOf<String, Any>(
                "newStateName" to state.value
            )
        override val type: EventType = EventType.CHANGE_CURRENT_STATE
    }

    data class MeasurementStarted(
        val measurementId: String,
        val mode: MeasurementMode
    ) : DxEvent() {
        override val name: String = "start_measurement"
        /**
         * measurementFlow is always clinical, and WITH_TIMER gives measurementMode endpoint.
         */
        override val params =
            hashMapOf<String, Any>(
                "measurementId" to measurementId,
                "measurementMode" to mode.value,
                "measurementFlow" to "clinical"
            )
        override val type: EventType = EventType.MEASUREMENT_STARTED
    }

    data class MeasurementFinished(
        val measurementId: String,
        val validity: ValidityType,
        val message: String
    ) : DxEvent() {
        override val name: String = "finish_measurement"
        /**
         * validity goes in as a Boolean, so MEASUREMENT_FAILED yields validity=false rather than a
         * string.
         */
        override val params =
            hashMapOf<String, Any>(
                "measurementId" to measurementId,
                "validity" to validity.value,
                "message" to message
            )
        override val type: EventType = EventType.MEASUREMENT_FINISHED
    }
}
