/*
 * Wraps the data of a successful Outcome; out T makes Success<Int> a Success<Number>.
 */
package co.dx365.dxcore.utils

data class Success<out T>(val data: T) : Outcome<T>()
