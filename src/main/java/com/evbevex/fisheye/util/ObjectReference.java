package com.evbevex.fisheye.util;

/**
 * A holder for one object, set from inside an anonymous class.
 */
public class ObjectReference<T> {

    private T value;

    public ObjectReference() {
    }

    public ObjectReference(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
