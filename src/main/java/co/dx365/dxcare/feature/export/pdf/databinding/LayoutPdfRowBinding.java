/*
 * Gives typed access to the views of one table-row layout: four TextViews, a divider, a barrier
 * and four column guidelines inside a ConstraintLayout root. inflate creates a fresh row and hands
 * it to bind. bind resolves ten children by id and returns a binding only when all of them are
 * present. Otherwise it throws a NullPointerException naming the first missing id in lookup order.
 * Each instance wraps exactly one row view, so each inflated row needs its own binding.
 */
package co.dx365.dxcare.feature.export.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.export.pdf.R;

public final class LayoutPdfRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Guideline column1;

  @NonNull
  public final Guideline column2;

  @NonNull
  public final Guideline column3;

  @NonNull
  public final Guideline column4;

  @NonNull
  public final View tableDivider;

  @NonNull
  public final TextView testInterpretation;

  @NonNull
  public final TextView testName;

  @NonNull
  public final TextView testReference;

  @NonNull
  public final TextView testResult;

  /**
   * Only bind calls this, after all ten lookups have returned views, so every field is non-null.
   */
  private LayoutPdfRowBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Guideline column1, @NonNull Guideline column2, @NonNull Guideline column3,
      @NonNull Guideline column4, @NonNull View tableDivider,
      @NonNull TextView testInterpretation, @NonNull TextView testName,
      @NonNull TextView testReference, @NonNull TextView testResult) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.column1 = column1;
    this.column2 = column2;
    this.column3 = column3;
    this.column4 = column4;
    this.tableDivider = tableDivider;
    this.testInterpretation = testInterpretation;
    this.testName = testName;
    this.testReference = testReference;
    this.testResult = testResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root layout params from the XML are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while leaving
    // attachment to the next step. For a LinearLayout parent, those are LinearLayout params. bind
    // then gets the row root rather than the parent.
    View root = inflater.inflate(R.layout.layout_pdf_row, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflating: it only looks up children of an existing view. Calling it twice on the same
   * view yields two bindings over the same child views.
   */
  @NonNull
  public static LayoutPdfRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById returns null for this first id. The
      // error then names barrier even though the real problem is the root.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.column1;
      Guideline column1 = ViewBindings.findChildViewById(rootView, id);
      if (column1 == null) {
        break missingId;
      }

      id = R.id.column2;
      Guideline column2 = ViewBindings.findChildViewById(rootView, id);
      if (column2 == null) {
        break missingId;
      }

      id = R.id.column3;
      Guideline column3 = ViewBindings.findChildViewById(rootView, id);
      if (column3 == null) {
        break missingId;
      }

      id = R.id.column4;
      Guideline column4 = ViewBindings.findChildViewById(rootView, id);
      if (column4 == null) {
        break missingId;
      }

      id = R.id.tableDivider;
      View tableDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableDivider == null) {
        break missingId;
      }

      id = R.id.testInterpretation;
      TextView testInterpretation = ViewBindings.findChildViewById(rootView, id);
      if (testInterpretation == null) {
        break missingId;
      }

      id = R.id.testName;
      TextView testName = ViewBindings.findChildViewById(rootView, id);
      if (testName == null) {
        break missingId;
      }

      id = R.id.testReference;
      TextView testReference = ViewBindings.findChildViewById(rootView, id);
      if (testReference == null) {
        break missingId;
      }

      id = R.id.testResult;
      TextView testResult = ViewBindings.findChildViewById(rootView, id);
      if (testResult == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a non-ConstraintLayout root, and is checked
      // only after all ten lookups succeed.
      return new LayoutPdfRowBinding((ConstraintLayout) rootView, barrier, column1, column2,
          column3, column4, tableDivider, testInterpretation, testName, testReference, testResult);
    }
    // If a row layout lacked testName, for example, id would still hold the testName id here, and
    // the message would end with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
