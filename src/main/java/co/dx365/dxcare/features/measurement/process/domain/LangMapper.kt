/*
 * Declares a class with no members or state, only a no-argument constructor.
 */
package co.dx365.dxcare.features.measurement.process.domain

class LangMapper
