/*
 * Binds the device id screen to its view model. Koin resolves the view model with the navigation
 * argument as its parameter. The view model's id fills the text view, and the toolbar's back
 * action and the copy button forward to it. Everything is read once in onViewCreated, and nothing
 * is observed afterwards.
 */
package co.dx365.dxcare.feature.settings.igloo.udi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.settings.igloo.R
import co.dx365.dxcare.feature.settings.igloo.databinding.DeviceIdFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.udi.domain.DeviceIdViewModel
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Shows the reader's device id with a button that copies it.
 */
class DeviceIdFragment : BaseFragment<DeviceIdFragmentBinding>() {

    /**
     * Resolved lazily, on first use in onViewCreated. requireArguments throws if the fragment has
     * no arguments, and the Serializable under DESTINATION_KEY is passed as the only Koin
     * parameter.
     */
    private val viewModel: DeviceIdViewModel by viewModel {
        parametersOf(requireArguments().getSerializable("DESTINATION_KEY"))
    }

    override val screenTag: String = ModuleName.DEVICE_ID_FRAGMENT.tag

    override fun onCreateViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ) = DeviceIdFragmentBinding.inflate(layoutInflater, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding) {
            toolbar.setUp(
                title = getString(R.string.device_id_title),
                onBackClick = { viewModel.onBackClicked() },
                null,
            )
            deviceIdTextView.text = viewModel.deviceId
            copyButton.setOnClickListener { viewModel.onCopyClicked() }
        }
    }
}
