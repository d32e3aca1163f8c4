package com.alrorix.android.media;

/**
 * Drawable manager of the adapters; they only create it.
 */
public class DrawableManager {
}
