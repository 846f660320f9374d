// Stand-in for xUtils (com.lidroid.xutils): inject(activity) binds the activity's @OnRadioGroupCheckedChange methods
// as listeners of the RadioGroups that they name.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    public static void inject(final Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                OnRadioGroupCheckedChange on = method.getAnnotation(OnRadioGroupCheckedChange.class);
                if (on == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : on.value()) {
                    View view = activity.findViewById(id);
                    if (view instanceof RadioGroup) {
                        ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                try {
                                    method.invoke(activity, group, checkedId);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause() instanceof RuntimeException
                                            ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
