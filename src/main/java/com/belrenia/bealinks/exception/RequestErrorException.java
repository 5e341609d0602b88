package com.belrenia.bealinks.exception;

/**
 * Unchecked exception carrying only a message describing a failed request.
 */
public class RequestErrorException extends RuntimeException {
    public RequestErrorException(String message) {
        super(message);
    }
}
