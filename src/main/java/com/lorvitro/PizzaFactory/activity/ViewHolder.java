/*
 * Per-row cache kept as the row view's tag by MessageAdapter.
 */
package com.lorvitro.PizzaFactory.activity;

import android.view.View;

import com.lorvitro.PizzaFactory.ShoutViewBinder;

class ViewHolder
{
    ShoutViewBinder viewBinder;
    View removeButton;
}
