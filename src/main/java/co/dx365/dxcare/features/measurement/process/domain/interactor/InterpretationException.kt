/*
 * Sealed singleton errors for result interpretation, so a when over them is exhaustive, and each
 * one carries a fixed message.
 */
package co.dx365.dxcare.features.measurement.process.domain.interactor

sealed class InterpretationException : Exception() {
    /**
     * Narrows Throwable's nullable message to a non-null String.
     */
    abstract override val message: String

    object EmptyResultException : InterpretationException() {
        override val message = "Interpretation list is empty"
    }

    object InvalidControlLineException : InterpretationException() {
        override val message =
            "Control line is invalid (value = ConcentrationStatus.CONTROL_LINE_BELOW_THRESHOLD or ConcentrationStatus.NOT_VALID)"
    }
}
