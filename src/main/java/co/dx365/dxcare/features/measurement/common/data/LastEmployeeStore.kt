/*
 * A contract for one nullable employee name that can be read and written.
 */
package co.dx365.dxcare.features.measurement.common.data

/**
 * The employee name of the last measurement, to prefill the next one.
 */
interface LastEmployeeStore {
    var name: String?
}
