/*
 * Runs the new-measurement form. It seeds a State from an optional MeasurementInfo and the last
 * stored employee name. It then folds each user Action into a new State inside viewModelScope.
 * Some actions update fields such as age, patient ID or employee name. Others fire side effects:
 * dialogs and error signals through dispatchSignal, navigation, or an HTTP form post that turns a
 * scanned patient ID into MeasurementInfo entries for the assay list screen. Both Continue and the
 * QR lookup need igloo to report a device name at that moment.
 */
package co.dx365.dxcare.features.measurement.new_.domain

import android.util.Log
import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SendDataToIglooUseCase
import co.dx365.dxcare.features.measurement.common.data.LastEmployeeStore
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.domain.age.ageAsText
import co.dx365.dxcore.utils.exhaustive
import co.dx365.igloo.service.Igloo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.http.Parameters
import java.lang.reflect.Type
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * When measurementInfo is non-null it prefills the form and supplies the doctor, lab test request,
 * test name and measurement ID used on Continue; when it is null, Continue starts disabled.
 */
internal class NewMeasurementViewModelImpl(
    val sendDataToIgloo: SendDataToIglooUseCase,
    navigation: Navigation,
    lastEmployeeStore: LastEmployeeStore,
    val igloo: Igloo,
    val measurementInfo: MeasurementInfo?,
) : NewMeasurementViewModel() {

    // Receives the content of a scanned QR code; currently does nothing
    fun applyQRCodeBytes(qrcodeString: String) {

    }
    /**
     * Holds the State shown to the UI; init assigns it, and every value the action scan emits then
     * replaces it.
     */
    override var mutableStateFlow : MutableStateFlow<State>
    init {
        // With measurementInfo age 42, selectedAge starts as the plain text "42", while later
        // selections go through ageAsText.
        mutableStateFlow =  MutableStateFlow(State(
            canContinue = measurementInfo != null,
            selectedAge = measurementInfo?.patientAge?.toString() ?: "",
            employeeName = lastEmployeeStore.name ?: "",
            patientId = measurementInfo?.patientId ?: "",
            isMale = measurementInfo?.isMale
        ))

        // Actions are handled one at a time, in order, for the life of viewModelScope, so the
        // network call in the QR branch holds back every later action until it ends.
        viewModelScope.launch {
            // These copies live outside State because State keeps only the age text, and the
            // branches below read the latest raw values.
            var selectedAge: Int? = measurementInfo?.patientAge
            var patientId: String? = measurementInfo?.patientId

            // scan emits the initial State first, then whatever each branch returns; branches that
            // return state unchanged cause no UI update, since MutableStateFlow drops equal
            // values.
            actionFlow.scan(initial = mutableStateFlow.value) { state, action ->
                when (action) {
                    is Action.ByUser.OnAgeClicked -> {
                        // The dialog opens at the last chosen age, or at DEFAULT_AGE when no age
                        // has been chosen or supplied.
                        val dialogState = ageSelectionDialogState.copy(
                            defaultAgeValue = selectedAge ?: DEFAULT_AGE
                        )
                        dispatchSignal(Signal.ShowAgeSelectionDialog(dialogState))
                        state
                    }
                    is Action.ByUser.OnAgeSelected -> {
                        // Stored as an Int so the next age dialog opens at this value.
                        selectedAge = action.age
                        state.copy(
                            selectedAge = action.age.ageAsText
                        )
                    }

                    is Action.ByUser.OnContinueClicked -> {
                        // Without a connected device the branch logs, signals GeneralError and
                        // returns the state untouched, so no navigation happens.
                        val deviceName = igloo.device?.deviceName
                        if (deviceName == null) {
                            appLogger.logEvent(
                                CoroutineScope::class.java.name,
                                UnclassifiedEvent.Error(
                                    errorCode = "APP_ERROR",
                                    message = "Device got lost before measurement get started",
                                    cause = Exception("Device got lost before measurement get started", null)
                                )
                            )
                            dispatchSignal(Signal.GeneralError)
                            return@scan state
                        }
                        // Continue is enabled only with a non-blank ID or a supplied
                        // measurementInfo, so a null here means Continue arrived while disabled;
                        // the thrown exception escapes collect and ends this coroutine.
                        val patientId = patientId
                            ?: throw IllegalArgumentException("Inconsistent state: continue clicked when mandatory Patient ID is missing")

                        // Age, gender and incubation come from the action, not from State; missing
                        // measurementInfo fields become "", and an existing measurementId is
                        // reused so the same measurement keeps its ID.
                        navigation.forwardTo(Destination.MeasurementScreen(MeasurementInfo(
                            patientId = patientId,
                            doctorId = measurementInfo?.doctorId ?: "",
                            labTestRequestId = measurementInfo?.labTestRequestId ?: "",
                            testName = measurementInfo?.testName ?: "",
                            patientAge = action.patientAge,
                            isMale = action.isMale,
                            employeeName = state.employeeName,
                            isIncubationRequired = action.isIncubationRequired,
                            deviceName = deviceName,
                            measurementId = measurementInfo?.measurementId ?:  UUID.randomUUID().toString()
                        )))

                        state
                    }

                    Action.ByUser.OnCloseClicked -> {
                        navigation.goBack()
                        state
                    }

                    is Action.ByUser.OnEmployeeNameUpdated -> {
                        // Editing the employee name keeps Continue tied to whether a non-blank
                        // patient ID is currently set.
                        state.copy(
                            canContinue = !patientId.isNullOrBlank(),
                            employeeName = action.name,
                        )
                    }

                    is Action.ByUser.OnPatientIdUpdated -> {
                        // Raw text is kept even when blank; a blank ID turns Continue off.
                        patientId = action.patientId
                        state.copy(
                            canContinue = action.patientId.isNotBlank()
                        )
                    }

                    Action.ByUser.OnExitClicked -> {
                        navigation.goToMainScreen()
                        state
                    }

                    is Action.ByUser.OnPatientQRIdUpdated ->{
                        val deviceName = igloo.device?.deviceName
                        if (deviceName == null) {
                            appLogger.logEvent(
                                CoroutineScope::class.java.name,
                                UnclassifiedEvent.Error(
                                    errorCode = "APP_ERROR",
                                    message = "Device got lost before measurement get started",
                                    cause = Exception("Device got lost before measurement get started", null)
                                )
                            )
                            dispatchSignal(Signal.GeneralError)
                            return@scan state
                        }

                        // Fetches the lab test requests for the digits of the scanned patient ID
                        val client = HttpClient {}
                        try{
                            // Keeps only the digit runs, so "AB-12/34" is posted as "1234"; input
                            // with no digits posts an empty patientId.
                            val digits = Regex("\\d+").findAll(action.patientId).map { it.value }.joinToString("")
                            val formData = Parameters.build {
                                append("patientId", digits)
                            }
                            // The system property, when set, overrides the endpoint;
                            // FormDataContent sends the parameters form-url-encoded, and the
                            // response body is read as a String.
                            val json = client.post<String>(System.getProperty("dxcare.labtest.url") ?: "https://api.example/admin/index.php/api/Igloo/igloolabTestRequest") {
                                body = FormDataContent(formData)
                            }
                            val jsonObject = JSONObject(json)
                            // Only the string "1" passes this equality check; any other value
                            // leaves the screen as it is, and a missing key throws into the catch
                            // below.
                            if(jsonObject.get("success")=="1")
                            {
                                val details=jsonObject.get("details")
                                print(details)
                                val gson = Gson ()
                                // TypeToken keeps the List element type so Gson builds
                                // RequestAssay objects.
                                val type: Type = object : TypeToken<List<RequestAssay>>() {}.type
                                val testlist: List<RequestAssay> = gson.fromJson(jsonObject.get("details").toString(),type)
                                val measurementInfoList = ArrayList<MeasurementInfo>()
                                testlist.forEach({
                                    // Age is parsed with toInt, so non-numeric text throws into
                                    // the catch and nothing is navigated; isMale is true only for
                                    // exactly "Male", the positional false fills
                                    // isIncubationRequired, and each entry gets its own UUID.
                                    measurementInfoList.add(MeasurementInfo(
                                        patientId = it.patientId,
                                        doctorId = it.doctorId,
                                        labTestRequestId = it.labTestRequestid,
                                        testName = it.title,
                                        patientAge =it.Age.toInt(),
                                        isMale = (it.gender=="Male"),
                                        employeeName = "",
                                        false,
                                        deviceName = deviceName,
                                        measurementId = UUID.randomUUID().toString()
                                    ))
                                })
                                // Navigates even when the details list is empty.
                                navigation.forwardTo(Destination.NewListAssaysScreen(measurementInfoList))
                            }
                        }catch (e:Exception){
                            // Cancellation is rethrown so that cancelling the scope still stops
                            // this coroutine; other failures are only printed, and the state stays
                            // unchanged.
                            if (e is CancellationException) throw e
                            println("POST request failed: ${e.message}")

                        }finally {
                            // Runs on success, failure and cancellation alike, so each lookup's
                            // client is released.
                            client.close()
                        }
                        state
                    }

                    // Returning to the main screen first puts the device picker, opened in
                    // NEW_MEASUREMENT mode, directly above it.
                    Action.ByUser.OnGenericErrorButtonClicked -> {
                        navigation.goToMainScreen()
                        navigation.forwardTo(Destination.DevicesScreen(Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT))
                        state
                    }

                    // No state change; the scanned result arrives separately as QRCodeScanned.
                    Action.ByUser.OnScanQRCodeClicked -> {
                        state
                    }
                    is Action.ByUser.QRCodeScanned -> {
                        Log.i("NewMeasurementViewModel", "action QRCodeScanned called")
                        Log.i("NewMeasurementViewModel", "setMetaData object is: ${sendDataToIgloo}")
                        // The scanned text is handed to applyQRCodeBytes, and the form state is
                        // left as it is.
                        applyQRCodeBytes(action.qrcodeString)
                        state
                    }
                }.exhaustive
            }.collect {
                // Publishes each folded state to the UI.
                mutableStateFlow.value = it
            }
        }
    }
}
