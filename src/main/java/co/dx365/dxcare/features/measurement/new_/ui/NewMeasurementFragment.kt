/*
 * Collects the details needed before a new measurement (patient age, sex, patient id, employee
 * name and the incubation timer switch) and turns each user interaction into an Action sent to
 * NewMeasurementViewModel. Data flows one way: the views send actions, and the view model's
 * stateFlow is collected and written back into the views. Its signalFlow opens the age picker or a
 * blocking error dialog. The patient id can be typed, read by the in-app QR scanner launched from
 * the field's trailing icon, or delivered as a zxing activity result. onViewCreated wires the
 * listeners first and then starts collecting, both against the inflated binding.
 */
package co.dx365.dxcare.features.measurement.new_.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope

import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.RightSideButton
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.features.measurement.R
import co.dx365.dxcare.features.measurement.databinding.NewMeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.new_.domain.Action
import co.dx365.dxcare.features.measurement.new_.domain.AgeSelectionDialogState
import co.dx365.dxcare.features.measurement.new_.domain.NewMeasurementViewModel
import co.dx365.dxcare.features.measurement.new_.domain.Signal
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.domain.age.ageAsInt
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.hideSoftKeyboard

import com.google.zxing.integration.android.IntentIntegrator

import io.github.g00fy2.quickie.QRResult
import io.github.g00fy2.quickie.ScanCustomCode
import io.github.g00fy2.quickie.config.ScannerConfig

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NewMeasurementFragment : BaseFragment<NewMeasurementFragmentBinding>() {

    override val screenTag: String = ModuleName.NEW_MEASUREMENT_FRAGMENT.tag

    /**
     * Created lazily with the serializable "DESTINATION_KEY" argument; requireArguments throws if
     * the fragment was added without arguments.
     */
    private val viewModel: NewMeasurementViewModel by viewModel { parametersOf(requireArguments().getSerializable("DESTINATION_KEY")) }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var contextt: Context

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NewMeasurementFragmentBinding {
        return NewMeasurementFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contextt = requireContext();
        initViews()
        subscribeToViewModel()
    }

    private fun initViews() {
        requireBinding.apply {
            toolbar.setUp(getString(R.string.title_new_measurement), null, rightSideButton = RightSideButton.Close {
                viewModel.sendAction(Action.ByUser.OnExitClicked)
            })

            // Gaining focus only reports the click. The picker itself opens when the view model
            // emits ShowAgeSelectionDialog, which is handled in subscribeToViewModel.
            patientAgeInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    viewModel.sendAction(Action.ByUser.OnAgeClicked)
                }
            }

            // Routes overlay taps into a focus request. If the field already has focus, this fires
            // no focus change, which is why showAgePicker clears focus again.
            patientAgeLayoutOverlay.setOnClickListener {
                patientAgeInput.requestFocus();
            }

            patientIdInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Sends on every edit; a null Editable becomes an empty id.
                    viewModel.sendAction(Action.ByUser.OnPatientIdUpdated(s?.toString() ?: ""))
                }
            })

            employeeNameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    viewModel.sendAction(Action.ByUser.OnEmployeeNameUpdated(s?.toString() ?: ""))
                }
            })

            continueButton.setOnClickListener {
                // Null when the field is empty or ageAsInt cannot read it.
                val selectedAge = patientAgeInput.text?.toString()?.ageAsInt
                // Neither radio button checked gives null, so the view model can tell "not chosen"
                // apart from female.
                val isMale = when {
                    maleRadioButton.isChecked -> true

                    femaleRadioButton.isChecked -> false

                    else -> null
                }
                viewModel.sendAction(Action.ByUser.OnContinueClicked(
                    patientAge = selectedAge,
                    isMale = isMale,
                    isIncubationRequired = timerSwitch.isChecked
                ))
            }

            // A tap on the trailing drawable of the patient id field starts the QR scanner
            patientIdInput.setOnTouchListener(object : View.OnTouchListener {
                // Index into compoundDrawables, which Android orders as left, top, right, bottom.
                val DRAWABLE_RIGHT = 2
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN)
                        // A touch counts as hitting the icon when rawX lies within the drawable's
                        // width of the field's right edge. For example, with right = 1000 and an
                        // icon 60 wide, any rawX of 940 or more starts the scan. Returning true
                        // consumes the touch; any other touch returns false so the field behaves
                        // normally.
                        if (event.rawX >= (patientIdInput.getRight()) - patientIdInput.compoundDrawables[DRAWABLE_RIGHT].bounds.width()) {
                            viewModel.sendAction(Action.ByUser.OnScanQRCodeClicked)

                            scanCustomQRCode.launch(ScannerConfig.build {
                                setOverlayStringRes(R.string.qr_scan_patient)
                            })
                            return true
                        }
                    return false
                }
            })
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * registerForActivityResult requires; each scan result arrives in handleResult.
     */
    var scanCustomQRCode = registerForActivityResult(ScanCustomCode(), ::handleResult)

    private fun handleResult(result: QRResult) {

        // Only failure outcomes reach the user as this text; a cancel is reported in the same
        // toast as an error.
        val toastText = when (result) {
            is QRResult.QRSuccess -> result.content.rawValue
            QRResult.QRUserCanceled -> "User canceled"
            QRResult.QRMissingPermission -> "Missing permission"
            is QRResult.QRError -> "${result.exception.javaClass.simpleName}: ${result.exception.localizedMessage}"
        }

        if (result is QRResult.QRSuccess)
            viewModel.sendAction(Action.ByUser.OnPatientQRIdUpdated(result.content.rawValue))
        else
            Toast.makeText(activity, "Some error with QR-Code scan occurred: " + toastText, Toast.LENGTH_LONG).show()

    }

    /**
     * Handles results of a zxing IntentIntegrator scan. parseActivityResult returns null for other
     * requests, and those go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
        if (result != null) {
            // Null contents means the scanner returned no code.
            if (result.contents == null) {
                Toast.makeText(activity, "Result not found", Toast.LENGTH_LONG).show()
            } else {
                // If sending the scanned text throws JSONException, the raw contents are shown in
                // a toast instead.
                try {
                    viewModel.sendAction(Action.ByUser.QRCodeScanned(result.contents.toString()))
                } catch (e: JSONException) {
                    e.printStackTrace()

                    Toast.makeText(activity, result.contents, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    private fun subscribeToViewModel() {
        // Scoped to the view lifecycle so collection stops before the binding is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect { state ->
                with(requireBinding) {
                    // isInvisible keeps the button's space in the layout, so nothing shifts when
                    // it appears.
                    continueButton.isInvisible = !state.canContinue


                    // Any non-blank patientId in state, however it got there, fills and locks the
                    // id, age and sex fields. Nothing here re-enables them if the id later becomes
                    // blank.
                    if (state.patientId.isNotBlank()) {
                        // A null isMale unchecks both buttons.
                        maleRadioButton.isChecked = state.isMale == true
                        femaleRadioButton.isChecked = state.isMale == false

                        patientAgeInput.setText(state.selectedAge)
                        patientIdInput.setTextAvoidingLoop(state.patientId)

                        patientIdInput.isEnabled = false
                        patientAgeInput.isEnabled = false
                        femaleRadioButton.isEnabled = false
                        maleRadioButton.isEnabled = false
                    }

                    // Synced on every emission, independent of the patient id branch.
                    employeeNameInput.setTextAvoidingLoop(state.employeeName)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // exhaustive makes the when fail to compile if a new Signal subtype is left unhandled.
            viewModel.signalFlow.collect { signal ->
                when (signal) {
                    is Signal.ShowAgeSelectionDialog -> showAgePicker(signal.dialogState)

                    is Signal.GeneralError -> {
                        // The dialog is not cancelable, so its button, which sends
                        // OnGenericErrorButtonClicked, is the only way out; the keyboard is hidden
                        // first so it does not cover it.
                        requireBinding.root.hideSoftKeyboard()

                        with(AppDialogs) {
                            showGenericError(requireContext(), isCancelable = false) {
                                viewModel.sendAction(Action.ByUser.OnGenericErrorButtonClicked)
                            }
                        }
                    }
                }.exhaustive
            }
        }
    }

    /**
     * The first callback clears the age field's focus so a later tap can gain focus and send
     * OnAgeClicked again. The second callback forwards the chosen age to the view model.
     */
    private fun showAgePicker(dialogState: AgeSelectionDialogState) {
        with(requireBinding) {
            AgePickerDialog(requireContext()).show(
                dialogState,
                {
                    patientAgeInput.clearFocus()
                },
                { newAge ->
                    viewModel.sendAction(Action.ByUser.OnAgeSelected(newAge))
                }
            )
        }
    }
}
