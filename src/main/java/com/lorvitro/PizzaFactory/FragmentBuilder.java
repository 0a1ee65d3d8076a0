package com.lorvitro.PizzaFactory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Collects a fragment's arguments; build() sets them on the fragment and returns it.
 */
public class FragmentBuilder {

    private final Fragment fragment;
    private final Bundle args;

    public FragmentBuilder(Fragment fragment) {
        this(fragment, null);
    }

    /**
     * Starts from a copy of extras, so later puts do not change the caller's bundle.
     */
    public FragmentBuilder(Fragment fragment, Bundle extras) {
        this.fragment = fragment;
        this.args = extras != null ? new Bundle(extras) : new Bundle();
    }

    public FragmentBuilder putInt(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    /**
     * Adds every entry of args; an entry with a key already present replaces it.
     */
    public FragmentBuilder setArgs(Bundle args) {
        this.args.putAll(args);
        return this;
    }

    public Fragment build() {
        fragment.setArguments(args);
        return fragment;
    }
}
