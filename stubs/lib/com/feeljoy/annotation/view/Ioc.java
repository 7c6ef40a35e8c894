// Stands in for the com.feeljoy view injector: binds @ViewInject fields by reflection.
package com.feeljoy.annotation.view;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Ioc {

    /**
     * Binds every @ViewInject field of owner (its own class and its app superclasses) to the view
     * with that id under root, and sets the named click method (one View parameter) as listener.
     */
    public static void initInjectedView(Object owner, View root) {
        for (Class<?> c = owner.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (inject.click().length() > 0) {
                    view.setOnClickListener(new MethodClickListener(owner, findMethod(owner.getClass(), inject.click())));
                }
            }
        }
    }

    private static boolean isOwnClass(Class<?> c) {
        if (c == null || c == Object.class) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.");
    }

    private static Method findMethod(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, View.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalArgumentException("no method " + name + "(View)");
    }

    private static class MethodClickListener implements View.OnClickListener {
        private final Object mOwner;
        private final Method mMethod;

        MethodClickListener(Object owner, Method method) {
            mOwner = owner;
            mMethod = method;
        }

        @Override
        public void onClick(View v) {
            try {
                mMethod.invoke(mOwner, v);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
