package app.client.view

/** A failed validation: a form returns one when any of its fields is wrong. */
class ValidationError(val message: String)
