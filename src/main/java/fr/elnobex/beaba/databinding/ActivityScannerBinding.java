/*
 * Holds direct references to the barcode scanner screen's overlay, camera preview and toolbar,
 * found once in the inflated activity_scanner layout. Both inflate() forms build the view tree and
 * hand its root to bind(). bind() looks up each view by id and builds the binding only if all
 * three are present. Otherwise it throws, naming the first id it could not find.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.module.barcode.common.CameraSourcePreview;
import fr.elnobex.beaba.ui.component.module.barcode.common.GraphicOverlay;

public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GraphicOverlay barCodeOverlay;

  @NonNull
  public final CameraSourcePreview cameraSourcePreview;

  @NonNull
  public final Toolbar scannerToolBar;

  private ActivityScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull GraphicOverlay barCodeOverlay, @NonNull CameraSourcePreview cameraSourcePreview,
      @NonNull Toolbar scannerToolBar) {
    this.rootView = rootView;
    this.barCodeOverlay = barCodeOverlay;
    this.cameraSourcePreview = cameraSourcePreview;
    this.scannerToolBar = scannerToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attach set to false, so the returned view
    // is the layout root that bind() expects; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up at that moment, so a break out of the block still
    // knows which view was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order: overlay, then camera preview, then toolbar. When several are
      // absent, only the first missing one is reported.
      id = R.id.bar_code_overlay;
      GraphicOverlay barCodeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (barCodeOverlay == null) {
        break missingId;
      }

      id = R.id.camera_source_preview;
      CameraSourcePreview cameraSourcePreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraSourcePreview == null) {
        break missingId;
      }

      id = R.id.scanner_tool_bar;
      Toolbar scannerToolBar = ViewBindings.findChildViewById(rootView, id);
      if (scannerToolBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityScannerBinding((ConstraintLayout) rootView, barCodeOverlay,
          cameraSourcePreview, scannerToolBar);
    }
    // getResourceName yields the id's readable resource name, so the message shows a layout name
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
