/*
 * Base for view models that expose a nullable list of items of type T.
 */
package co.dx365.dxcare.feature.devices.ui.base

abstract class BaseViewModel<T> {
    abstract val data: List<T>?
}
