package com.belrenia.bealinks.exception;

/**
 * Checked exception carrying only a message describing a failed request.
 */
public class RequestErrorException extends Exception {
    public RequestErrorException(String message) {
        super(message);
    }
}
