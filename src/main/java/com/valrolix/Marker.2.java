package com.valrolix;

public interface Marker {}
