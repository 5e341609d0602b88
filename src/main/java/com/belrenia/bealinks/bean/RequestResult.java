package com.belrenia.bealinks.bean;

/**
 * Data part of a reply whose only meaning is its result code; the server sends no fields the app
 * reads.
 */
public class RequestResult {
}
