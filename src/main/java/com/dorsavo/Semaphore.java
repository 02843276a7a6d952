package com.dorsavo;

/**
 * A counting semaphore with one permit, for writers to the file.
 */
class Semaphore extends java.util.concurrent.Semaphore {

    Semaphore() {
        // One permit means one writer holds it at a time.
        super(1);
    }
}
