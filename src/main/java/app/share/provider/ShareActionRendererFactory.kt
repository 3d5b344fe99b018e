/*
 * Supplies share renderers: each createRenderer call builds a new DefaultActionRenderer holding a
 * new ShareRendererState.
 */
package app.share.provider

import app.renderer.ActionRendererFactory
import app.renderer.core.ActionRenderer
import app.renderer.core.DefaultActionRenderer
import app.share.renderer.ShareRendererState

class ShareActionRendererFactory : ActionRendererFactory() {

    override fun createRenderer(): ActionRenderer {
        return DefaultActionRenderer(ShareRendererState())
    }
}
