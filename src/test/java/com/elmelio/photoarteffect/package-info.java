/**
 * Real pixels for every test: decoded assets, drawn views and saved images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.elmelio.photoarteffect;

import org.robolectric.annotation.GraphicsMode;
