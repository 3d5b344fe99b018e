package app.target

/** Something a loaded resource is delivered to. */
interface LoadTarget<T>
