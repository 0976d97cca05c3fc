/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.cysaria.health.doctor.cache;

public class Placeholder {
}
