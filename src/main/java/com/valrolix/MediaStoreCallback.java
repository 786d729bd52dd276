/*
 * Empty callback interface; it declares no methods for implementers to provide.
 */
package com.valrolix;

public interface MediaStoreCallback {}
