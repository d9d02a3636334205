/*
 * Binds the notebook layout, whose root is itself a ViewPager. bind looks up only the TabLayout
 * child by id and reuses the root as vpMyNoteBook, so getRoot and vpMyNoteBook return the same
 * object. If the tab view is absent, bind throws naming its id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.beaba.R;

public final class FragmentMyNotebookBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final TabLayout tabMyNoteBook;

  @NonNull
  public final ViewPager vpMyNoteBook;

  private FragmentMyNotebookBinding(@NonNull ViewPager rootView,
      @NonNull TabLayout tabMyNoteBook, @NonNull ViewPager vpMyNoteBook) {
    this.rootView = rootView;
    this.tabMyNoteBook = tabMyNoteBook;
    this.vpMyNoteBook = vpMyNoteBook;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is this layout's root rather than the parent.
    // Attaching, when requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyNotebookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // The only lookup, so on a break id is always R.id.tab_my_note_book.
      id = R.id.tab_my_note_book;
      TabLayout tabMyNoteBook = ViewBindings.findChildViewById(rootView, id);
      if (tabMyNoteBook == null) {
        break missingId;
      }

      // The root doubles as the pager. The cast throws ClassCastException if the root is not a
      // ViewPager.
      ViewPager vpMyNoteBook = (ViewPager) rootView;

      return new FragmentMyNotebookBinding((ViewPager) rootView, tabMyNoteBook, vpMyNoteBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
