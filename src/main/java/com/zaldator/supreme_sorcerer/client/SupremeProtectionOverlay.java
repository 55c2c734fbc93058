/*
 * No state or behavior; the private constructor prevents creating instances.
 */
package com.zaldator.supreme_sorcerer.client;

public final class SupremeProtectionOverlay {
    private SupremeProtectionOverlay() {}
}
