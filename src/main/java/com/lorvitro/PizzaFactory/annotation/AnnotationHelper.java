/*
 * Uses reflection on the activity's own declared methods to wire annotated methods to view events
 * and to find or call methods by name. bindAnnotatedListeners reads OnClick and OnChecked, finds
 * each listed view through a ViewLocator, and installs listeners that reflectively invoke the
 * annotated method. getCallbackNames collects the names of methods tagged with a given OnCallback
 * id. hasMethodReturning and invokeMethod look up a method by name and one argument type. Every
 * method uses the constructor's activity as both method source and call target, and reflection
 * errors are logged or become false or null instead of propagating.
 */
package com.lorvitro.PizzaFactory.annotation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvitro.PizzaFactory.ViewLocator;
import com.lorvitro.PizzaFactory.base.BaseActivity;

import java.lang.reflect.Method;

import roboguice.util.Ln;

public class AnnotationHelper {
    /**
     * Set once by the constructor; the same instance is scanned for methods and passed as the
     * receiver of every reflective call.
     */
    BaseActivity _baseActivity;

    public AnnotationHelper(final BaseActivity baseActivity) {
        _baseActivity = baseActivity;
    }

    // bind underlying view event methods to annotated methods. Currently supports the following events:
    // onClick
    // onChecked
    public final void bindAnnotatedListeners() {
        ViewLocator viewLocator = new ViewLocator(_baseActivity);

        // getDeclaredMethods lists private methods of the concrete class but not inherited ones,
        // so annotated handlers declared in a superclass are never bound.
        final Method methods[] = _baseActivity.getClass().getDeclaredMethods();

        for (final Method method : methods) {
            // Captured by the listeners below so the argument list is chosen at event time.
            final Class<?> parameterTypes[] = method.getParameterTypes();
            // onClick event
            final OnClick onClickAnnotation = method.getAnnotation(OnClick.class);
            if (onClickAnnotation != null) {
                try {
                    int eventViewIds[] = onClickAnnotation.values();
                    // A non-empty values() takes precedence. For example, values={} with value=5
                    // binds only id 5, and if neither is set the id -1 is looked up.
                    if (eventViewIds.length == 0)
                        eventViewIds = new int[]{onClickAnnotation.value()};

                    // parentId not implemented yet; such methods are skipped entirely
                    if (onClickAnnotation.parentId() != -1)
                        continue;

                    // Lets private handler methods be invoked from the anonymous listener.
                    method.setAccessible(true);

                    for (final int id : eventViewIds) {
                        // Any exception in this loop is caught at the outer handler, so ids after
                        // the failing one are not bound for this method.
                        final View underlyingEventView = (View) viewLocator.findView(id);

                        underlyingEventView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                try {
                                    // Click handlers may take no arguments or the clicked view.
                                    // Other signatures make invoke throw, which is only logged.
                                    if (parameterTypes.length == 0)
                                        method.invoke(_baseActivity);
                                    else
                                        method.invoke(_baseActivity, v);
                                } catch (final Exception e) {
                                    Ln.e(e);
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    Ln.e(e);
                }
            }

            // onChecked event
            final OnChecked onCheckedAnnotation = method.getAnnotation(OnChecked.class);
            if (onCheckedAnnotation != null) {
                try {

                    int eventViewIds[] = onCheckedAnnotation.values();

                    if (eventViewIds.length == 0)
                        eventViewIds = new int[]{onCheckedAnnotation.value()};

                    // parentId not implemented yet
                    if (onCheckedAnnotation.parentId() == -1) {
                        method.setAccessible(true);

                        for (final int id : eventViewIds) {
                            // A view that is not a CheckBox throws ClassCastException here,
                            // handled by the outer catch.
                            final CheckBox checkBoxEventView = (CheckBox) viewLocator.findView(id);

                            checkBoxEventView
                                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                        @Override
                                        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                                            try {
                                                // With no parameters nothing is passed. With one
                                                // parameter, CompoundButton gets buttonView, View
                                                // gets the captured checkbox, and anything else gets
                                                // the boxed isChecked. With two, e.g. f(View v,
                                                // boolean b), the first argument is buttonView only
                                                // when declared as CompoundButton, otherwise the
                                                // checkbox.
                                                if (parameterTypes.length == 0)
                                                    method.invoke(_baseActivity);
                                                else if (parameterTypes.length == 1)
                                                    if (parameterTypes[0] == CompoundButton.class)
                                                        method.invoke(_baseActivity, buttonView);
                                                    else if (parameterTypes[0] == View.class)
                                                        method.invoke(_baseActivity, checkBoxEventView);
                                                    else
                                                        method.invoke(_baseActivity, isChecked);
                                                else if (parameterTypes[0] == CompoundButton.class)
                                                    method.invoke(_baseActivity, buttonView, isChecked);
                                                else
                                                    method.invoke(_baseActivity, checkBoxEventView, isChecked);
                                            } catch (final Exception e) {
                                                Ln.e(e);
                                            }
                                        }
                                    });
                        }
                    }

                } catch (final Exception e) {
                    Ln.e(e);
                }
            }
        }
    }

    public final String[] getCallbackNames(int callbackId) {
        // Fixed buffer of 16 names; matches beyond that are never collected.
        final String[] onCallbackCandidates = new String[16];
        int currentCount = 0;

        final Method methods[] = _baseActivity.getClass().getDeclaredMethods();

        for (final Method method : methods) {

            final OnCallback onCallbackAnnotation = method.getAnnotation(OnCallback.class);
            if (onCallbackAnnotation != null) {
                if (onCallbackAnnotation.value() == callbackId)
                    onCallbackCandidates[currentCount++] = method.getName();
                // Once 16 matches are stored, the full buffer is returned without scanning the
                // remaining methods.
                if (currentCount >= 16)
                    return onCallbackCandidates;
            }

        }

        // Trims to the match count. For example, 3 matches give a length-3 array and no matches
        // give an empty one.
        final String tmpCandidates[] = new String[currentCount];
        for (int i = 0; i < currentCount; i++)
            tmpCandidates[i] = onCallbackCandidates[i];

        return tmpCandidates;
    }

    public final boolean hasMethodReturning(final Class<?> returnType, final String methodName,
                                            final Class<?> argType) {
        final Class<BaseActivity> curActivityClass = (Class<BaseActivity>) _baseActivity.getClass();

        try {
            // Matches the exact name and parameter type declared on the concrete class. A missing
            // method throws and is reported as false.
            final java.lang.reflect.Method method = curActivityClass.getDeclaredMethod(methodName, argType);
            // Requires the identical Class object, so boolean.class and Boolean.class do not match
            // each other.
            if (method.getReturnType() == returnType)
                if (method != null)
                    return true;
            return false;
        } catch (final Exception e) {
            return false;
        }
    }

    public final <T> Object invokeMethod(final String methodName, final Class<T> argType, final T argInstance) {
        final Class<BaseActivity> curActivityClass = (Class<BaseActivity>) _baseActivity.getClass();

        try {
            // Same exact lookup as hasMethodReturning; setAccessible then permits calling private
            // methods.
            final java.lang.reflect.Method method = curActivityClass.getDeclaredMethod(methodName, argType);
            method.setAccessible(true);

            // Primitive results come back boxed, and a void method yields null.
            return method.invoke(_baseActivity, argInstance);
        } catch (final Exception ex) {
            Ln.e(ex);
        }

        // Also reached when lookup or invocation fails, so null does not tell a failure apart from
        // a void or null-returning method.
        return null;
    }

}
