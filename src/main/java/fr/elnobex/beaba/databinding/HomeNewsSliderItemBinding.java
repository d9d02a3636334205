/*
 * Binds the home news slider item layout to typed fields: a ConstraintLayout root that holds a
 * TabLayout and a ViewPager. Both inflate overloads inflate the layout and then pass its root to
 * bind. Callers with an already inflated view can call bind directly. bind looks up each child by
 * resource id and throws if one is absent, so an instance exists only once every view has been
 * found.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.beaba.R;

public final class HomeNewsSliderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout clHomeNewsSliderItem;

  @NonNull
  public final TabLayout tlHomeNewsSliderItem;

  @NonNull
  public final ViewPager vpHomeNewsSliderItem;

  private HomeNewsSliderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHomeNewsSliderItem, @NonNull TabLayout tlHomeNewsSliderItem,
      @NonNull ViewPager vpHomeNewsSliderItem) {
    this.rootView = rootView;
    this.clHomeNewsSliderItem = clHomeNewsSliderItem;
    this.tlHomeNewsSliderItem = tlHomeNewsSliderItem;
    this.vpHomeNewsSliderItem = vpHomeNewsSliderItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewsSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewsSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the view is added afterwards, and
    // the parent still supplies layout params during inflation.
    View root = inflater.inflate(R.layout.home_news_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewsSliderItemBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
    // lookup.
    ConstraintLayout clHomeNewsSliderItem = (ConstraintLayout) rootView;

    int id;
    // Every failed lookup jumps to one shared error path. id always holds the last id tried, so
    // the exception names the first missing view.
    missingId: {
      id = R.id.tl_home_news_slider_item;
      // ViewBindings.findChildViewById searches the views below the root, not the root itself.
      TabLayout tlHomeNewsSliderItem = ViewBindings.findChildViewById(rootView, id);
      if (tlHomeNewsSliderItem == null) {
        break missingId;
      }

      id = R.id.vp_home_news_slider_item;
      ViewPager vpHomeNewsSliderItem = ViewBindings.findChildViewById(rootView, id);
      if (vpHomeNewsSliderItem == null) {
        break missingId;
      }

      return new HomeNewsSliderItemBinding((ConstraintLayout) rootView, clHomeNewsSliderItem,
          tlHomeNewsSliderItem, vpHomeNewsSliderItem);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
