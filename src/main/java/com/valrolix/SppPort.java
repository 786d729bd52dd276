package com.valrolix;

public interface SppPort {}
