package components

/** [app.components.ComponentAttacher] under the name the beacon feature uses. */
typealias ComponentFeature<T> = app.components.ComponentAttacher<T>
