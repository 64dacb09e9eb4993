/*
 * Shows the terms as rendered Markdown and lets the user continue only while the agreement switch
 * is on. onViewCreated wires the views first, then collects the view model's state for the
 * lifetime of the view; each state picks the text for the device language and renders it. Pressing
 * continue sends the agreement action to the view model.
 */
package co.dx365.dxcare.feature.onboarding.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.onboarding.R
import co.dx365.dxcare.feature.onboarding.databinding.FragmentOnboardingBinding
import co.dx365.dxcare.feature.onboarding.domain.Action
import co.dx365.dxcare.feature.onboarding.domain.OnboardingViewModel
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import io.noties.markwon.Markwon
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingFragment : BaseFragment<FragmentOnboardingBinding>() {
    override val screenTag = ModuleName.ONBOARDING.tag

    private val viewModel: OnboardingViewModel by viewModel()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentOnboardingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        viewModel.stateFlow.onEach { state ->
            val agreementText = getLocaleValue(state.agreements) ?: ""
            requireBinding.licenseTextView.setText(
                Markwon.create(requireContext()).toMarkdown(agreementText)
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun initViews() {
        with(requireBinding) {
            // The continue button mirrors the switch, so it is enabled only while the switch is
            // on.
            agreeSwitch.setOnCheckedChangeListener { _, isChecked ->
                continueButton.isEnabled = isChecked
            }
            continueButton.setOnClickListener { viewModel.sendAction(Action.OnUserAgreed) }

            // Both start off; setting isChecked to false fires the listener only if the switch was
            // checked, so the button is disabled explicitly.
            continueButton.isEnabled = false
            agreeSwitch.isChecked = false

            toolbar.setUp(
                title = getString(R.string.onboarding_title),
                onBackClick = null,
                rightSideButton = null,
            )
            // Lets links in the rendered Markdown respond to taps.
            licenseTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Russian device languages get the ru text, and any other language falls back to English, so a
     * German locale returns agreements[Locale.ENGLISH]. Lookups use language-only Locale keys, so
     * a map key that carries a country would not match.
     */
    private fun getLocaleValue(
        agreements: Map<Locale, String>,
        locale: Locale = Locale.getDefault()
    ) = if (locale.language == "ru") agreements[Locale("ru")] else agreements[Locale.ENGLISH]
}
