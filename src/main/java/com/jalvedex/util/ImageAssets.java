package com.jalvedex.util;

/** Images shipped beside these classes; images[0] is the close image. */
public final class ImageAssets {
    /**
     * A relative name, resolved in ImageLoader's package, com/jalvedex/util.
     */
    public static final String[] images = {"close.png"};
}
