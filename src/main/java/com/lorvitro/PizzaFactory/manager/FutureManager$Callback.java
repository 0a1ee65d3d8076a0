/*
 * The default callback for FutureManager actions. customAction passes the result through
 * unchanged, while success and failure are only logged together with Msg. Subclasses override
 * these three hooks.
 */
package com.lorvitro.PizzaFactory.manager;

import roboguice.util.Ln;

public class FutureManager$Callback<T> {
    public String Msg;
    public Object[] Obj;

    public FutureManager$Callback() { 
        super();
        Msg = "";
    }
    public FutureManager$Callback(String msg) {
        super();
        Msg = msg;
    }

    public String getMsg() { return Msg; }
    public Object[] getObjs() { return Obj; }

    public T customAction(T result) { return result; }
    public void onSuccess(T result) {
        Ln.d(this.getMsg() + " - Finished without error");
    }
    public void onFailure(Throwable t) {
        Ln.e("Network error: " + Msg + " " + t.toString());
    }
}
