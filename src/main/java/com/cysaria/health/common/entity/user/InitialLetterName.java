/*
 * Lets lists group and sort items by a single section letter.
 */
package com.cysaria.health.common.entity.user;

/**
 * Something listed under the initial letter of its name (A to Z, or "#").
 */
public interface InitialLetterName {
    String getInitialLetter();
}
