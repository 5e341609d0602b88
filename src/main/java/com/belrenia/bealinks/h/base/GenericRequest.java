package com.belrenia.bealinks.h.base;

import com.belrenia.bealinks.http.CachedListRequest;

/**
 * 通用Request
 */
public abstract class GenericRequest<T> extends CachedListRequest<T> {
}
