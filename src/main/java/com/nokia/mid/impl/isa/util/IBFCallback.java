package com.nokia.mid.impl.isa.util;

/**
 * Callback declarations are part of public API to make interface to BFJSR226 library.
 */
public interface IBFCallback {
    /**
     * Call back that returns integer. In case of non-native call method
     * can return Int but throw RuntimeException just as in case of calling directly BFJSR226.
     */
    interface ReturnInt {

        /**
         * Runs the wrapped operation and returns its int result; failures surface as
         * RuntimeException.
         */
        int call() throws RuntimeException;
    }

    /**
     * Call back that returns short. In case of non-native call method
     * can return short but throw RuntimeException just as in case of calling directly BFJSR226.
     */
    interface ReturnShort {

        /**
         * Same contract as ReturnInt, but yields a short.
         */
        short call() throws RuntimeException;
    }

    /**
     * Call back that returns float. In case of non-native call method
     * can return Float but throw RuntimeException just as in case of calling directly BFJSR226.
     */
    interface ReturnFloat {

        /**
         * Same contract as ReturnInt, but yields a float.
         */
        float call() throws RuntimeException;
    }

    /**
     * Call back that returns Object. In case of non-native call method
     * can return Object but throw RuntimeException just as in case of calling directly BFJSR226.
     */
    interface ReturnObject {

        /**
         * Same contract as ReturnInt, but yields an Object reference.
         */
        Object call() throws RuntimeException;
    }

    /**
     * Call back that doesn't return any value. In case of non-native call method
     * can not return anything but throw RuntimeException just as in case of calling directly BFJSR226.
     */
    interface ReturnVoid {

        /**
         * Runs the wrapped operation for its side effects; only a RuntimeException reports
         * failure.
         */
        void call() throws RuntimeException;
    }
}
