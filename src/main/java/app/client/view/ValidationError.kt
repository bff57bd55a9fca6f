package o0.l.a

/** A failed validation: a form returns one when any of its fields is wrong. */
class n(val message: String)
