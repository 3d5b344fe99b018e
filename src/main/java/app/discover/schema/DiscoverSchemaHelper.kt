/*
 * Declares a SchemaHelper subclass for the discover schema, with no members of its own.
 */
package app.discover.schema

import persistence.SchemaHelper

class DiscoverSchemaHelper : SchemaHelper()
