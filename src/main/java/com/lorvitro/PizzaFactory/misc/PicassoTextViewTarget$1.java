/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.lorvitro.PizzaFactory.misc;

class PicassoTextViewTarget$1
{
}
