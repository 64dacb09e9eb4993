/*
 * Binds a layout whose root is an IndicationColorView, with no child lookups. bind checks for null
 * and casts the root, and both the root field and indicationColorView refer to that same object.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.dx365.dxcare.feature.settings.igloo.R;
import co.dx365.dxcare.feature.settings.igloo.color.ui.IndicationColorView;

public final class ItemIndicationColorBinding implements ViewBinding {
    @NonNull
    private final IndicationColorView rootView;

    @NonNull
    public final IndicationColorView indicationColorView;

    private ItemIndicationColorBinding(@NonNull IndicationColorView rootView,
            @NonNull IndicationColorView indicationColorView) {
        this.rootView = rootView;
        this.indicationColorView = indicationColorView;
    }

    @Override
    @NonNull
    public IndicationColorView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIndicationColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIndicationColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters; attaching happens below only when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_indication_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIndicationColorBinding bind(@NonNull View rootView) {
        // Needed because, with no child lookup, the cast below would otherwise pass a null
        // straight into the binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws a ClassCastException if the root is any other view type.
        IndicationColorView indicationColorView = (IndicationColorView) rootView;

        return new ItemIndicationColorBinding((IndicationColorView) rootView, indicationColorView);
    }
}
