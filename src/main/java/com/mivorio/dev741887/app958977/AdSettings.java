/*
 * Holds the placement values that a banner request can name.
 */
package com.mivorio.dev741887.app958977;

public class AdSettings {
    /**
     * Where a banner stands; a banner loaded without one takes the network's default.
     */
    public enum Placement {
        CONTENT
    }
}
