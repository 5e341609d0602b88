/*
 * An empty package-private class with no members or behaviour.
 */
package com.belrenia.bealinks.listener;

class Reserved {

}
