/*
 * Computes the great-circle distance between two points with the haversine formula on a sphere of
 * radius 6378137, rounded to four decimals; the parameters take longitude before latitude.
 */
package com.belrenia.bealinks.util;

public class GeoDistance {
  private static double toRadians(double angleIn10thofaDegree) {
    return (angleIn10thofaDegree * Math.PI) / 180;
  }

  public static double distanceBetween(double longitude1, double latitude1,
                                       double longitude2, double latitude2) {
    double R = 6378137;
    double lat1 = toRadians(latitude1);
    double lat2 = toRadians(latitude2);
    double lon1 = toRadians(longitude1);
    double lon2 = toRadians(longitude2);
    double d = 2 * R
            * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2)
            + Math.cos(lat1) * Math.cos(lat2)
            * Math.pow(Math.sin((lon1 - lon2) / 2), 2)));
    // Rounding example: 1234.56789 becomes 12345679, then 1234.5679.
    long r = Math.round(d * 10000);
    return (r + 0l) / 10000.0;
  }
}
