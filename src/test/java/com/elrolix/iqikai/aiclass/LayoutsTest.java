/*
 * Checks under Robolectric that each listed view binding inflates its layout, and that every
 * public instance field it exposes holds a non-null view that the inflated root finds by its id.
 * Only the classes in the array are checked, so a new layout is covered only once its binding is
 * added there.
 */
package com.elrolix.iqikai.aiclass;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import com.elrolix.iqikai.aiclass.databinding.ActivityClassroomBinding;
import com.elrolix.iqikai.aiclass.databinding.ActivityMain2Binding;
import com.elrolix.iqikai.aiclass.databinding.ActivityMain3Binding;
import com.elrolix.iqikai.aiclass.databinding.ActivityMainBinding;
import com.elrolix.iqikai.aiclass.databinding.ActivityOfflineClassroomBinding;
import com.elrolix.iqikai.aiclass.databinding.ActivityRedirectBinding;
import com.elrolix.iqikai.aiclass.databinding.YinsixieyiBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndBindsEveryField() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        Class<?>[] bindings = {ActivityClassroomBinding.class, ActivityMainBinding.class,
                ActivityMain2Binding.class, ActivityMain3Binding.class, ActivityOfflineClassroomBinding.class,
                ActivityRedirectBinding.class, YinsixieyiBinding.class};
        for (Class<?> type : bindings) {
            // Each binding declares a static inflate(LayoutInflater), so one reflective call
            // serves every class, and the receiver is null because the method is static.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = binding.getRoot();
            for (Field field : type.getFields()) {
                // Static members are skipped, and every remaining public field is cast to View, so
                // a non-view instance field would fail the test with a ClassCastException.
                if (!Modifier.isStatic(field.getModifiers())) {
                    View view = (View) field.get(binding);
                    assertNotNull(type.getSimpleName() + "." + field.getName(), view);
                    // assertSame requires the root to return this exact object, so the test fails
                    // if the id is shared with a view found earlier in the tree.
                    assertSame(view, root.findViewById(view.getId()));
                }
            }
        }
    }
}
