/*
 * Suspending lookups that turn short codes or LOINC numbers into interpretation types, assays and
 * measure units.
 */
package co.dx365.dxcare.core.data.interpretation

/**
 * Таблица интерпретации
 */
interface DxDictionary {
    suspend fun getInterpretationType(shortCode: Int): InterpretationType

    suspend fun getLoincAssay(loincNum: String): LoincAssay

    suspend fun getMeasureUnit(shortCode: Int): MeasureUnit
}
