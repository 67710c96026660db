/*
 * Holds constants only, with a private constructor so no instance is ever made.
 */
package com.mivorio.dev438479.app416066.ads;

public final class MivorioConfiguration {

    /** The ad unit of the photo screen's banner. */
    public static final String CONTENT_AD_UNIT_ID = "content_banner";

    private MivorioConfiguration() {
    }
}
