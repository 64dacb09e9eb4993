/*
 * Gives typed access to the views of one PDF page layout: six header TextViews, four column
 * guidelines, a barrier, a plain tableHeader view and a LinearLayout rowsContainer. Callers either
 * inflate the page or bind an existing view. bind resolves the children by id in alphabetical
 * order of field name and fails with the name of the first absent id. The root ConstraintLayout is
 * exposed both through getRoot and as the pdfLayout field, so the two always refer to the same
 * object.
 */
package co.dx365.dxcare.feature.export.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.export.pdf.R;

public final class LayoutPdfPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageHeader;

  @NonNull
  public final Guideline column1;

  @NonNull
  public final Guideline column2;

  @NonNull
  public final Guideline column3;

  @NonNull
  public final Guideline column4;

  @NonNull
  public final TextView deviceHeader;

  @NonNull
  public final TextView employeeHeader;

  @NonNull
  public final TextView genderHeader;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final TextView patientIdHeader;

  /**
   * Same instance as rootView; bind takes it by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout pdfLayout;

  @NonNull
  public final TextView requestReceivedHeader;

  @NonNull
  public final LinearLayout rowsContainer;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View tableHeader;

  /**
   * Called only from bind once every lookup has succeeded; rootView and pdfLayout receive the same
   * object.
   */
  private LayoutPdfPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ageHeader,
      @NonNull Guideline column1, @NonNull Guideline column2, @NonNull Guideline column3,
      @NonNull Guideline column4, @NonNull TextView deviceHeader, @NonNull TextView employeeHeader,
      @NonNull TextView genderHeader, @NonNull Barrier headerBarrier,
      @NonNull TextView patientIdHeader, @NonNull ConstraintLayout pdfLayout,
      @NonNull TextView requestReceivedHeader, @NonNull LinearLayout rowsContainer,
      @NonNull View tableHeader) {
    this.rootView = rootView;
    this.ageHeader = ageHeader;
    this.column1 = column1;
    this.column2 = column2;
    this.column3 = column3;
    this.column4 = column4;
    this.deviceHeader = deviceHeader;
    this.employeeHeader = employeeHeader;
    this.genderHeader = genderHeader;
    this.headerBarrier = headerBarrier;
    this.patientIdHeader = patientIdHeader;
    this.pdfLayout = pdfLayout;
    this.requestReceivedHeader = requestReceivedHeader;
    this.rowsContainer = rowsContainer;
    this.tableHeader = tableHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the page root has no container-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so bind always receives the page root rather than the parent. A
    // true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.layout_pdf_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id assignment precedes its lookup so that, after a break, id names the view that was
      // absent. For example, if deviceHeader and rowsContainer were both missing, only
      // deviceHeader would be reported, because it is checked first.
      id = R.id.ageHeader;
      TextView ageHeader = ViewBindings.findChildViewById(rootView, id);
      if (ageHeader == null) {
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

      id = R.id.deviceHeader;
      TextView deviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceHeader == null) {
        break missingId;
      }

      id = R.id.employeeHeader;
      TextView employeeHeader = ViewBindings.findChildViewById(rootView, id);
      if (employeeHeader == null) {
        break missingId;
      }

      id = R.id.genderHeader;
      TextView genderHeader = ViewBindings.findChildViewById(rootView, id);
      if (genderHeader == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.patientIdHeader;
      TextView patientIdHeader = ViewBindings.findChildViewById(rootView, id);
      if (patientIdHeader == null) {
        break missingId;
      }

      // The root is cast here instead of looked up, because findChildViewById searches only the
      // root's descendants and would never return the root itself. This cast runs between lookups.
      // A root that is not a ConstraintLayout therefore throws ClassCastException here, but only
      // if the nine earlier lookups all succeeded.
      ConstraintLayout pdfLayout = (ConstraintLayout) rootView;

      id = R.id.requestReceivedHeader;
      TextView requestReceivedHeader = ViewBindings.findChildViewById(rootView, id);
      if (requestReceivedHeader == null) {
        break missingId;
      }

      id = R.id.rowsContainer;
      LinearLayout rowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowsContainer == null) {
        break missingId;
      }

      id = R.id.tableHeader;
      View tableHeader = ViewBindings.findChildViewById(rootView, id);
      if (tableHeader == null) {
        break missingId;
      }

      // The root is cast again and passed as both rootView and pdfLayout.
      return new LayoutPdfPageBinding((ConstraintLayout) rootView, ageHeader, column1, column2,
          column3, column4, deviceHeader, employeeHeader, genderHeader, headerBarrier,
          patientIdHeader, pdfLayout, requestReceivedHeader, rowsContainer, tableHeader);
    }
    // Runs only after a break. The resource name of the last assigned id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
