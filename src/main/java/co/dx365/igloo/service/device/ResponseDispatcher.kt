/*
 * Contract for receiving raw response bytes and for teardown through onDestroy.
 */
package co.dx365.igloo.service.device

interface ResponseDispatcher {
    fun onResponseReceived(byteArray: ByteArray)
    fun onDestroy()
}
