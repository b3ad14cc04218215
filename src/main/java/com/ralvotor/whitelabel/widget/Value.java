/*
 * Keeps one process-wide integer count, starting at zero, in a single eagerly created instance
 * returned by getInstance.
 */
package com.ralvotor.whitelabel.widget;

/**
 * Singleton class
 */
public class Value {
    private static Value instance = new Value();

    private int count = 0;

    private Value() {

    }

    public static Value getInstance() {
        return instance;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
