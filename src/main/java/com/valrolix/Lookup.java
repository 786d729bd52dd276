package com.valrolix;

/**
 * Looks up entries by key.
 */
public interface Lookup {

  LookupTable.ResultEntry lookup(String key);

}
