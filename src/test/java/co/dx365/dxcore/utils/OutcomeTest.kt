/*
 * Checks how Success and Failure chain. A success runs through flatMap, onSuccess and then while
 * onError stays silent, and a failure skips the success handlers until recover turns it back into
 * a success. The second test has runCatching and flatMap turn a thrown exception into a Failure
 * that holds that same instance, and has onError skip a Failure that holds a
 * CancellationException.
 */
package co.dx365.dxcore.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CancellationException

class OutcomeTest {

    @Test
    fun `a success runs through the chain and a failure skips to recover`() {
        val seen = mutableListOf<String>()
        val success = Success(2)
            .flatMap { Success(it * 3) }
            .onSuccess { seen += "success $it" }
            .onError { seen += "error" }
            .then { seen += "then $it" }
        assertEquals(Success(6), success)

        val error = IllegalStateException("no reader")
        val recovered = Success(2)
            .flatMap<Int, Int> { Failure(error) }
            .onSuccess { seen += "not reached" }
            .onError { seen += "error ${it.message}" }
            .recover { Success(it.error.message!!.length) }
        // recover receives the Failure, and "no reader" has 9 characters, hence Success(9).
        assertEquals(Success(9), recovered)
        // The then entry prints the whole outcome, so then is handed the Success itself rather
        // than the bare 6.
        assertEquals(listOf("success 6", "then Success(data=6)", "error no reader"), seen)
    }

    @Test
    fun `a throw becomes a failure and onError leaves cancellation alone`() {
        val error = IllegalArgumentException("bad frame")
        val caught = runCatching<Unit> { throw error }
        assertTrue(caught is Failure)
        assertSame(error, (caught as Failure).error)
        assertEquals(Failure(error), Success(1).flatMap<Int, Int> { throw error })

        var reported = false
        Failure(CancellationException()).onError { reported = true }
        assertEquals(false, reported)
    }
}
