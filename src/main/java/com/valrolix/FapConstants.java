/*
 * Declares no constants or methods, so implementing it adds nothing.
 */
package com.valrolix;

public interface FapConstants {
}
