package com.calvezo.player.source;

/**
 * Descriptive fields of a data source; the app sets none of them yet.
 */
public class Metadata {
}
