/*
 * Base for fragments that hold a ViewBinding only between onCreateView and onDestroyView, report a
 * screen view to analytics and apply a transition chosen by a ScreenTransition argument.
 * onCreateView asks the subclass for the binding and returns its root. onViewCreated then reads
 * the arguments for the transition and tracks a ScreenView event under screenTag. onDestroyView
 * clears the binding and logs the teardown. Subclasses that override onViewCreated must call super
 * to keep the transition and the tracking.
 */
package co.dx365.dxcore.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.viewbinding.ViewBinding

import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.ui.ext.configure
import co.dx365.dxcore.ui.transitions.ScreenTransition

import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.google.android.material.transition.MaterialFade
import com.google.android.material.transition.MaterialFadeThrough
import com.google.android.material.transition.MaterialSharedAxis

import org.koin.android.ext.android.inject

/**
 * Base fragment to inherit in all app's fragments
 */
abstract class BaseFragment<viewBinding : ViewBinding> : Fragment() {

    private val dxAnalytic: DxAnalytic by inject()

    private var bindingInternal: viewBinding? = null
    /**
     * Throws IllegalArgumentException when the binding is null, which is before onCreateView and
     * after onDestroyView.
     */
    val requireBinding get() = requireNotNull(bindingInternal)
    /**
     * Null-returning access for code that may run when no view exists.
     */
    protected val binding: viewBinding? get() = bindingInternal

    /**
     * Sent as the screen name of the ScreenView analytics event.
     */
    protected abstract val screenTag: String

    /**
     * Final so that no subclass can skip storing the binding; subclasses supply it through
     * onCreateViewBinding.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingInternal = onCreateViewBinding(inflater, container)
        return requireBinding.root
    }

    abstract fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): viewBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because the ContainerTransform case reads requireBinding, which exists only
        // after onCreateView.
        setupTransition()
        dxAnalytic.trackEvent(DxEvent.ScreenView(screenTag))
    }

    override fun onDestroyView() {
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance stays alive, for example on the back stack.
        bindingInternal = null

        appLogger.logEvent(
            BaseFragment::class.java.name,
            UnclassifiedEvent.Info("Fragment ${this::class.simpleName} onDestroyView()", null)
        )
        super.onDestroyView()
    }

    private fun setupTransition() {
        // Only a ScreenTransition stored under "SCREEN_TRANSITION_KEY" is used; a missing key or a
        // value of another type becomes null and leaves the default transitions.
        when (val transitionCfg: ScreenTransition? =
            arguments?.getSerializable("SCREEN_TRANSITION_KEY") as? ScreenTransition) {
            null, is ScreenTransition.None -> Unit
            is ScreenTransition.ContainerTransform -> {
                // The container transform pairs shared elements by transitionName, so the root
                // takes the name carried by the argument.
                requireBinding.root.transitionName = transitionCfg.transitionName
                sharedElementEnterTransition = MaterialContainerTransform().configure()
                sharedElementReturnTransition = MaterialContainerTransform().configure()
            }
            is ScreenTransition.FadeThrough -> {
                enterTransition = MaterialFadeThrough()
                // Enters with a fade-through but returns with an elevation scale.
                returnTransition = MaterialElevationScale(false)
            }
            is ScreenTransition.Fade -> {
                enterTransition = MaterialFade()
                returnTransition = MaterialFade()
            }
            is ScreenTransition.Slide -> {
                enterTransition = Slide(Gravity.END)
                returnTransition = Slide(Gravity.END)
            }
            is ScreenTransition.SharedAxisZ -> {
                enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
                returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
            }
        }
    }
}
