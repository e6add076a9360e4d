/*
 * Wraps a short array in an object; the array reference is stored as given, not copied.
 */
package com.ralvatia.widget;

public class ShortArrayHolder
{

    ShortArrayHolder(short as[])
    {
        data = as;
    }

    short data[];
}
