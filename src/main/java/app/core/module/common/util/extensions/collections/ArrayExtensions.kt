package app.core.module.common.util.extensions.collections

/** The size when this is a collection, else [default]. */
fun Iterable<*>.sizeOrDefault(default: Int): Int = if (this is Collection<*>) size else default
