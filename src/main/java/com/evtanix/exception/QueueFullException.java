package com.evtanix.exception;

/**
 * Thrown when no instance id is free for a component that wants to talk to the server.
 */
public class QueueFullException extends Exception {

    public QueueFullException(String message) {
        super(message);
    }
}
