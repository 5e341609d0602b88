/*
 * Empty base type that BeaconScanner extends; it adds no members.
 */
package com.belrenia.bealinks.ui2;

public class NearbyBase {
}
