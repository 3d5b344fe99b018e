/*
 * Supplies BaseBootstrap with an empty-text fragment and an independent carousel transformer.
 */
package app.bootstrap

import app.bootstrapping.BaseBootstrap
import app.carousel.CarouselTransformer
import app.ui.EmptyTextFragment

class DefaultBootstrap : BaseBootstrap(EmptyTextFragment(), CarouselTransformer.INDEPENDENT)
