/*
 * Lazily loads three lookup lists (measure units, interpretation types, LOINC assays) through
 * context-based use cases on a background coroutine and answers lookups from them. Each suspend
 * getter first calls fetchDictionaries, which returns at once when all three lists are non-empty
 * and otherwise awaits the Deferred from parseDictionariesAsync. Because that Deferred is kept in
 * a volatile field, callers arriving while a parse is running await the same work instead of
 * starting another. Lookups use first, so a missing key throws.
 */
package co.dx365.igloo.service.interpretator

import android.content.Context

import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.dxcare.core.data.interpretation.InterpretationType
import co.dx365.dxcare.core.data.interpretation.LoincAssay
import co.dx365.dxcare.core.data.interpretation.MeasureUnit
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.appLogger

import java.io.IOException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class DxDictionaryImpl(private val context: Context) : DxDictionary {

    @Volatile
    private var measureUnits: List<MeasureUnit> = listOf()
    @Volatile
    private var interpretationTypes: List<InterpretationType> = listOf()
    @Volatile
    private var loincAssays: List<LoincAssay> = listOf()

    /**
     * Holds the running or failed parse; null before the first parse and after a successful one.
     */
    @Volatile
    private var deferred: Deferred<Boolean>? = null

    override suspend fun getMeasureUnit(shortCode: Int): MeasureUnit {
        fetchDictionaries()
        // Throws NoSuchElementException when no unit has this code, including when parsing failed
        // and the list is still empty.
        return measureUnits.first { muCode ->
            muCode.code == shortCode
        }
    }

    override suspend fun getInterpretationType(shortCode: Int): InterpretationType {
        fetchDictionaries()
        return interpretationTypes.first { it.shortCode == shortCode }
    }

    override suspend fun getLoincAssay(loincNum: String): LoincAssay {
        fetchDictionaries()
        return loincAssays.first { it.loincNum == loincNum }
    }

    /**
     * Waits for dictionaries parsing, starts parsing on background thread if it wasn't started before
     */
    private suspend fun fetchDictionaries() {
        // If any list is empty, even one that parsed to zero entries, every call goes through the
        // await path again.
        if (measureUnits.isNotEmpty() && interpretationTypes.isNotEmpty() && loincAssays.isNotEmpty()) {
            return
        }
        val parsingSuccess = parseDictionariesAsync().await()
        // A failure is only logged, so the caller's following first() on an empty list throws.
        if (!parsingSuccess) {
            appLogger.logEvent(
                DxDictionaryImpl::class.java.name,
                UnclassifiedEvent.Error(
                    "APP_ERROR", "Can't parse DxDictionaries.",
                    Exception("Can't parse DxDictionaries.", null)
                )
            )
        }
    }

    /**
     * Run [parseDictionaries] on background thread
     */
    private fun parseDictionariesAsync(): Deferred<Boolean> {
        deferred?.let {
            return it
        }
        // GlobalScope keeps the parse running even if a waiting caller's coroutine is cancelled.
        return GlobalScope
            .async(Dispatchers.Default) {
                parseDictionaries()
            }
            .also {
                deferred = it
            }
    }

    /**
     * Uses [GetMeasureUnitsUseCase], [GetInterpretationsUseCase] and [GetLoincUseCase] for parsing dictionaries
     * @return True if parsing success, False otherwise
     */
    private fun parseDictionaries(): Boolean {
        val startTimeMs = System.currentTimeMillis()
        try {
            // The lists are assigned in this order, so an IOException partway through leaves the
            // earlier lists filled and the later ones empty.
            measureUnits = GetMeasureUnitsUseCase(context).getMeasureUnits()
            interpretationTypes = GetInterpretationsUseCase(context).getInterpretationTypes()
            loincAssays = GetLoincUseCase(context).getLoincList()
        } catch (exception: IOException) {
            appLogger.logEvent(
                DxDictionaryImpl::class.java.name,
                UnclassifiedEvent.Error(
                    "APP_ERROR", "Failed to parse files",
                    Exception("Failed to parse files", exception)
                )
            )
            return false
        }

        val duration = System.currentTimeMillis() - startTimeMs
        val result = "DxDictionary initialized in $duration msec: " +
            "${measureUnits.size} measure units, " +
            "${loincAssays.size} loinc assays, " +
            "${interpretationTypes.size} interpretation types"
        appLogger.logEvent(DxDictionaryImpl::class.java.name, UnclassifiedEvent.Info(result))

        // memory information
        val runtime = Runtime.getRuntime()
        val totalHeapSizeInKB = runtime.totalMemory() / 1024
        // Free memory is converted separately, e.g. a total of 8192 KB with 3 MB free gives 8192 -
        // 3072 = 5120 KB used.
        val usedMemInKB = totalHeapSizeInKB - runtime.freeMemory() / 1024
        appLogger.logEvent(
            DxDictionaryImpl::class.java.name,
            UnclassifiedEvent.Info("DxCareApp uses $usedMemInKB/$totalHeapSizeInKB KB")
        )
        // Cleared only on success, so a later call that still finds an empty list starts a new
        // parse. After a failure the stored Deferred keeps returning false.
        deferred = null
        return true
    }
}
