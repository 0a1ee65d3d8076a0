package com.lorvitro.PizzaFactory.base;

import roboguice.fragment.RoboDialogFragment;

/**
 * Base of the app's dialog fragments: injected members and views, as RoboDialogFragment gives.
 */
public abstract class BaseDialogFragment extends RoboDialogFragment {
}
