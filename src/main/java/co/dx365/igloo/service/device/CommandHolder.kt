/*
 * Pairs one command's bytes with read and send mutexes that both start locked.
 */
package co.dx365.igloo.service.device

import kotlinx.coroutines.sync.Mutex

internal class CommandHolder(val commandBytes: ByteArray){

    val readLock = Mutex(locked = true)
    val sendLock = Mutex(locked = true)

}
