/*
 * Shows the license agreement screen. After the view is created it sets up the toolbar and the
 * license text. The back button calls the view model's onBackClicked instead of handling
 * navigation itself, and the body text comes from the view model's licenseText property.
 */
package co.dx365.dxcare.feature.settings.license.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.settings.R
import co.dx365.dxcare.feature.settings.databinding.FragmentLicenseAgreementBinding
import co.dx365.dxcare.feature.settings.license.domain.LicenseViewModel
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class LicenseAgreementFragment : BaseFragment<FragmentLicenseAgreementBinding>() {
    override val screenTag: String = ModuleName.LICENSE_AGREEMENT_FRAGMENT.tag

    /**
     * Koin resolves this lazily on first access and scopes it to this fragment's lifecycle.
     */
    private val viewModel by viewModel<LicenseViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentLicenseAgreementBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the base class's onViewCreated, so any setup done there is already in place.
        initViews()
    }

    private fun initViews() = with(requireBinding) {
        toolbar.setUp(
            title = getString(R.string.title_license_agreement),
            onBackClick = { viewModel.onBackClicked() },
            rightSideButton = null
        )

        // Without LinkMovementMethod, link spans in the license text would display but would not
        // respond to taps.
        licenseText.movementMethod = LinkMovementMethod.getInstance()
        licenseText.text = viewModel.licenseText
    }
}
