/*
 * Defines the contract for turning a test's metadata and its per-line concentrations,
 * interpretation codes and statuses into an outcome. The sealed Result keeps empty results and an
 * invalid control line apart from a successful interpretation list.
 */
package co.dx365.igloo.service.interpretator

import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.igloo.data.models.commands.metadata.MetadataModel

private const val CONTROL_LINE_INDEX = 0

interface Interpreter {
    suspend fun interpret(
        metadata: MetadataModel,
        concentrations: List<Float>,
        interpretationCodes: List<Int>,
        statuses: List<Int>
    ): Result

    sealed class Result {
        object EmptyResults : Result()
        object ControlLineInvalid : Result()
        data class Success(val interpretation: List<InterpretationResult>) : Result()
    }
}
