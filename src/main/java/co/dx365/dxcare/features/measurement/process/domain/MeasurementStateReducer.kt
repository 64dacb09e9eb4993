/*
 * Turns each measurement Action into the next State for the cartridge test flow. It calls into the
 * view model to stop sessions, wait for cartridges, read metadata, start countdowns and track
 * analytics, and into Navigation to change screens. Most device events return a copy of the state
 * with a new titleState and iglooTestState. User navigation actions and multi-result delivery only
 * cause side effects and fall through to return the state unchanged. Several branches use require
 * on the current iglooTestState, so the test flow must move from preparing through incubating and
 * completing before a result can be shown.
 */
package co.dx365.dxcare.features.measurement.process.domain

import co.dx365.dxcare.libs.analytics.data.ChangeScreenStateType
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.data.ValidityType
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation

import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

import org.json.JSONObject

/**
 * Holds no state of its own: counters, timers and stores live on the view model passed in, so the
 * reducer works only alongside that instance.
 */
internal class MeasurementStateReducer(
    private val viewModel: MeasurementViewModelImpl,
    private val navigation: Navigation
) {
    /**
     * Suspends because the version-3 metadata branch makes an HTTP request. A require that fails
     * throws IllegalArgumentException, and no new state is returned.
     */
    suspend fun reduce(currentState: State, input: Action): State {
        when (input) {
            Action.ByUser.OnBackClicked -> {
                viewModel.stopSessionIfNeeded()
                navigation.goBack()
            }
            Action.ByUser.OnExitClicked -> {
                // While a test is preparing, incubating or completing, exit only asks for
                // confirmation. In any other state it resets the indication, stops the session and
                // leaves at once.
                when (currentState.iglooTestState) {
                    is IglooTestState.IglooPreparingTest, is IglooTestState.IglooIncubatingTest, is IglooTestState.IglooCompletingTest -> {
                        viewModel.dispatchSignal(Signal.ShowExitConfirmation)
                    }
                    else -> {
                        viewModel.measurementInteractor.resetIndication()
                        viewModel.stopSessionIfNeeded()
                        navigation.goToMainScreen()
                    }
                }
            }
            // Repeats the immediate-exit steps of OnExitClicked, in the same order, once the user
            // has confirmed.
            Action.ByUser.OnExitConfirmed -> {
                viewModel.measurementInteractor.resetIndication()
                viewModel.stopSessionIfNeeded()
                navigation.goToMainScreen()
            }
            Action.ByUser.OnAndroidBackClicked -> {
                // The system back key acts as the plain back button only while waiting for a
                // cartridge or after a test error. Every other state goes through the exit
                // handling above, so a running test still asks for confirmation.
                val action: Action.ByUser = when (currentState.iglooTestState) {
                    is IglooTestState.IglooWaitingForCartridge -> Action.ByUser.OnBackClicked
                    is IglooTestState.IglooTestError -> Action.ByUser.OnBackClicked
                    else -> Action.ByUser.OnExitClicked
                }
                // Sends the chosen action back through the view model rather than handling it
                // here, so it reaches reduce again as its own action.
                viewModel.sendAction(action)
            }
            is Action.ByUser.OnExportClicked -> {
                // Export is only valid on a result screen. The require also lets the compiler read
                // measurementResult from the narrowed state on the next line.
                require(currentState.iglooTestState is IglooTestState.IglooTestResult)
                navigation.forwardTo(
                    Destination.ExportPdfScreen(currentState.iglooTestState.measurementResult),
                    input.sharedElement
                )
            }
            // Does nothing here, and the state falls through unchanged.
            Action.ByUser.OnScanQRCodeClicked -> { }
            is Action.ByUser.QRCodeScanned -> {
                // The scanned text is written as metadata before it is read back. The read should
                // then arrive later as OnMetaDataReceived, which requires the IglooPreparingTest
                // state set just below.
                viewModel.metaDataWriteString(input.qrcodeString)
                viewModel.getMetaData()
                return currentState.copy(
                    titleState = TitleState.Preparing(false),
                    iglooTestState = IglooTestState.IglooPreparingTest
                )
            }
            Action.OnCartridgeRequested -> {
                viewModel.awaitCartridge()
                return currentState.copy(
                    iglooTestState = IglooTestState.IglooWaitingForCartridge
                )
            }
            Action.OnCartridgeInserted -> {
                // Starts processing and a metadata read. The title is Preparing(false), the same
                // as after a QR scan.
                viewModel.measurementInteractor.processTest()
                viewModel.getMetaData()
                return currentState.copy(
                    titleState = TitleState.Preparing(false),
                    iglooTestState = IglooTestState.IglooPreparingTest
                )
            }
            Action.OnCartridgeOutside -> {
                // The return-cartridge countdown is started with 10, and its timer is attached to
                // the new state before it is returned. The cartridge is pulled while incubating,
                // whose state carries the test name.
                val timerState = viewModel.startReturnCartridgeCountDown(10)
                return currentState.copy(
                    titleState = TitleState.Error,
                    iglooTestState = IglooTestState.IglooWaitingForReturnCartridge(
                        testName = (currentState.iglooTestState as? IglooTestState.IglooIncubatingTest)?.testName.orEmpty()
                    ).also { state ->
                        state.timerState = timerState
                    }
                )
            }

            // Handled the same way as OnCartridgeRequested and OnMetadataRequested: wait for a
            // cartridge and show that waiting state.
            Action.OnUploadMetadataReceived -> {
                viewModel.awaitCartridge()
                return currentState.copy(
                    iglooTestState = IglooTestState.IglooWaitingForCartridge
                )
            }
            is Action.OnMetaDataReceived -> {
                // The counter goes up on every metadata arrival, before the state check. A
                // delivery that then fails the require still counts.
                viewModel.errorCounter += 1
                val meta = input.metadata
                require(currentState.iglooTestState == IglooTestState.IglooPreparingTest)
                // Example: on the fourth arrival since the last reset, with meta.id 42, the
                // counter returns to 0 and the user sees the wrong-code state for id 42. An id of
                // 0 never triggers this and lets the counter keep growing.
                if (viewModel.errorCounter >= 4 && meta.id != 0 ) {
                    viewModel.errorCounter = 0
                    return currentState.copy(
                        iglooTestState = IglooTestState.IglooWrongCodeScanned(
                            requiredID = meta.id
                        )
                    )
                }
                // Metadata of any version other than 3 already holds what the test needs, so the
                // flow moves straight on to incubation or completion.
                if (meta.version != 3) {
                    // Whether to incubate comes from the view model's measurementInfo, not from
                    // the metadata.
                    val newTestState = if (viewModel.measurementInfo.isIncubationRequired) {
                        viewModel.dxAnalytic.trackEvent(DxEvent.ChangeScreenState(ChangeScreenStateType.ON_TIMER_STARTED))
                        // The countdown takes both times in seconds. fullTestTime is multiplied by
                        // 60, so a value of 15 gives 900 seconds, while incubationTimeSec is
                        // passed as it is.
                        IglooTestState.IglooIncubatingTest(
                            testName = meta.testName
                        ).also { test ->
                            test.timerState = viewModel.startIncubationCountDown(
                                fullTestTimeSec = meta.fullTestTime*60,
                                incubationTimeSec = meta.incubationTimeSec
                            )
                        }
                    } else {
                        // With no incubation, the flow asks for results at once and goes straight
                        // to the completing state.
                        viewModel.awaitResults()
                        IglooTestState.IglooCompletingTest(
                            testName = meta.testName
                        )
                    }
                    return currentState.copy(
                        titleState = TitleState.Empty,
                        iglooTestState = newTestState
                    )
                } else {
                    // Version 3 metadata is fetched from the calibration service by id
                    val client = HttpClient()
                    try {
                        // A system property, when set, replaces the default base address. The id
                        // is added as the last path segment, so id 42 gives base + "/42".
                        val url = (System.getProperty("dxcare.calibration.url") ?: "https://calibration-service.example/calibration") + "/${meta.id}"
                        val response: HttpResponse =
                            client.get(url)
                        // Only status 200 counts as success. Any other status shows the
                        // upload-metadata state for this id.
                        if (response.status.value == 200) {
                            val metaString: String = response.receive()
                            val obj = JSONObject(metaString)
                            // Only the "metadata" field of the response body is written back to
                            // the view model. If that field is missing, JSONObject throws, and the
                            // catch below handles it.
                            viewModel.metaDataWriteString(obj["metadata"].toString())
                            // The flow stays in the preparing state while the cartridge is started
                            // and requested with the fetched metadata.
                            viewModel.startAndRequestCartridge()
                            return currentState.copy(
                                titleState = TitleState.Preparing(false),
                                iglooTestState = IglooTestState.IglooPreparingTest
                            )
                        } else {
                            return currentState.copy(
                                titleState = TitleState.Empty,
                                iglooTestState = IglooTestState.IglooUploadMetadata(meta.id)
                            )
                        }
                    } catch (e: Exception) {
                        // Network, parsing and response-reading failures all end in the same
                        // upload-metadata state as a non-200 reply.
                        return currentState.copy(
                            titleState = TitleState.Empty,
                            iglooTestState = IglooTestState.IglooUploadMetadata(meta.id)
                        )
                    } finally {
                        client.close()
                    }
                }
            }
            is Action.OnMetadataRequested -> {
                viewModel.awaitCartridge()
                return currentState.copy(
                    iglooTestState = IglooTestState.IglooWaitingForCartridge
                )
            }
            Action.OnIncubationTimeFinished -> {
                // Only a running incubation can finish. The narrowed state supplies the test name
                // that is carried into the completing state.
                require(currentState.iglooTestState is IglooTestState.IglooIncubatingTest)
                viewModel.awaitResults()
                return currentState.copy(
                    iglooTestState = IglooTestState.IglooCompletingTest(
                        testName = currentState.iglooTestState.testName
                    )
                )
            }
            is Action.OnTestResultsReceived -> {
                // Results are accepted only while completing. They are tracked as a success with
                // the measurement id and an empty third argument.
                require(currentState.iglooTestState is IglooTestState.IglooCompletingTest)
                viewModel.dxAnalytic.trackEvent(DxEvent.ChangeScreenState(ChangeScreenStateType.ON_MEASUREMENT_SUCCESSFUL))
                viewModel.dxAnalytic.trackEvent(
                    DxEvent.MeasurementFinished(
                        measurementId = viewModel.measurementInfo.measurementId,
                        validity = ValidityType.MEASUREMENT_SUCCESSFUL,
                        ""
                    )
                )
                // Stores the employee of this measurement as the last one, which happens only on a
                // successful result.
                viewModel.lastEmployeeStore.name = viewModel.measurementInfo.employeeName
                return currentState.copy(
                    titleState = TitleState.Started(
                        patientId = viewModel.measurementInfo.patientId
                    ),
                    iglooTestState = input.result.assayResult.mapToTestResultState(
                        input.result
                    )
                )
            }
            is Action.OnTestMultiResultsReceived -> {
                require(currentState.iglooTestState is IglooTestState.IglooCompletingTest)
                viewModel.dxAnalytic.trackEvent(DxEvent.ChangeScreenState(ChangeScreenStateType.ON_MEASUREMENT_SUCCESSFUL))
                viewModel.dxAnalytic.trackEvent(
                    DxEvent.MeasurementFinished(
                        measurementId = viewModel.measurementInfo.measurementId,
                        validity = ValidityType.MEASUREMENT_SUCCESSFUL,
                        ""
                    )
                )
                viewModel.lastEmployeeStore.name = viewModel.measurementInfo.employeeName
                // Multi-assay results go to their own screen instead of changing the state, so
                // this branch returns the state unchanged.
                navigation.forwardTo(
                    Destination.MultiAssayScreen(input.result),
                    input.sharedElement
                )
            }
            Action.OnBleAdapterDisabled -> {
                return currentState.copy(
                    titleState = TitleState.Error,
                    iglooTestState = IglooTestState.IglooBleAdapterDisabled
                )
            }
            Action.OnTestTimeout -> {
                viewModel.dxAnalytic.trackEvent(DxEvent.ChangeScreenState(ChangeScreenStateType.ON_MEASUREMENT_TIMEOUT))
                return currentState.copy(
                    titleState = TitleState.Error,
                    iglooTestState = IglooTestState.IglooTestTimeout
                )
            }
            Action.OnTestError -> {
                // Processing is started again before the error state is shown. The redo and
                // invalid-control-line branches below do the same.
                viewModel.measurementInteractor.processTest()
                viewModel.dxAnalytic.trackEvent(DxEvent.ChangeScreenState(ChangeScreenStateType.ON_MEASUREMENT_FAILED))
                return currentState.copy(
                    titleState = TitleState.Error,
                    iglooTestState = IglooTestState.IglooTestError
                )
            }
            Action.OnRedoTestError -> {
                viewModel.measurementInteractor.processTest()
                viewModel.dxAnalytic.trackEvent(DxEvent.ChangeScreenState(ChangeScreenStateType.ON_MEASUREMENT_FAILED))
                return currentState.copy(
                    titleState = TitleState.Error,
                    iglooTestState = IglooTestState.IglooRedoTest
                )
            }
            Action.OnControlLineInvalid -> {
                viewModel.measurementInteractor.processTest()
                return currentState.copy(
                    titleState = TitleState.Error,
                    iglooTestState = IglooTestState.InvalidControlLine
                )
            }
        }
        // Reached only by branches that do not return their own copy: back, exit, export, the QR
        // button and multi-result navigation.
        return currentState
    }
}
