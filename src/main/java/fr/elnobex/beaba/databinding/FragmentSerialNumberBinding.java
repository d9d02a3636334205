/*
 * Wraps the serial-number screen; the binding declares no child views, so it holds only its
 * LinearLayoutCompat root. inflate inflates the layout unattached, adds it to the parent when
 * asked, and passes the root to bind, which checks it for null and casts it.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class FragmentSerialNumberBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    private FragmentSerialNumberBinding(@NonNull LinearLayoutCompat rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSerialNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_serial_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSerialNumberBinding bind(@NonNull View rootView) {
        // With no child lookups that could fail, a null root is the only missing-view case,
        // reported with the parameter name instead of a resource name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayoutCompat throws ClassCastException here.
        return new FragmentSerialNumberBinding((LinearLayoutCompat) rootView);
    }
}
