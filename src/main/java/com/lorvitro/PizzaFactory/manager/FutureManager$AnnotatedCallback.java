/*
 * A callback whose three hooks are resolved by reflection at construction time. For each callback
 * name the annotation helper lists for msg_idx, it records which names the helper reports as
 * methods matching the result class or Throwable. Later it invokes the recorded method in place of
 * the inherited default.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.annotation.AnnotationHelper;

import roboguice.util.Ln;

public class FutureManager$AnnotatedCallback<T> extends FutureManager$Callback<T> {
    Class<T> _klass;
    AnnotationHelper _annotation;
    String _custom = null;
    String _success = null;
    String _failure = null;

    public FutureManager$AnnotatedCallback(AnnotationHelper annotation, Class<T> klass, int msg_idx){
        _annotation = annotation;
        _klass = klass;

        // When several names match the same hook, the last one in the list wins, because each
        // match overwrites the field.
        for(String cb : _annotation.getCallbackNames(msg_idx)) {
            if(_annotation.hasMethodReturning(_klass, cb,_klass))
                _custom= cb;
            if(_annotation.hasMethodReturning(void.class, cb, _klass))
                _success= cb;
            if(_annotation.hasMethodReturning(void.class, cb, Throwable.class))
                _failure = cb;
        }
    }

    @Override
    public T customAction(T result) {
        T v = result;
        if(_custom != null) {
            v = (T) _annotation.invokeMethod(_custom, _klass, result);
        } else try {
            v = super.customAction(result);
        } catch (Exception e) {
            Ln.e(e);
        }

        return v;
    }
    public void onSuccess(T result) {
        if(_success != null) {
            _annotation.invokeMethod(_success, _klass, result);
        } else super.onSuccess(result);
    }
    public void onFailure(Throwable t) {
        if(_failure != null) {
            _annotation.invokeMethod(_failure, Throwable.class, t);
        } else super.onFailure(t);
    }
}
