package ev

/** The product's router under the name the product classes use. */
typealias Router = app.routing.Router
