/*
 * Declares one suspending call that ends with the pairing outcome.
 */
package co.dx365.igloo.domain.usecases

import co.dx365.dxcore.utils.Outcome

/**
 * Waits for the bonding that connecting to an unbonded reader starts.
 */
interface BindDeviceInteractor {
    suspend fun getPairingResult(): Outcome<Unit>
}
