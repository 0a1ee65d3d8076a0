package com.lorvitro.PizzaFactory.widget_v3;

/**
 * Implemented by views that can be transformed to a selected view.
 */
public interface IHighlightable {

    /**
     * Configure the view to be in a highlight or non-highlighted state
     *
     * @param selected Whether or not the view should be highlighted
     */
    void setHighlighted(boolean selected);
}
