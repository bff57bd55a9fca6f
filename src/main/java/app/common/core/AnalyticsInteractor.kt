package app.common.core

open class AnalyticsInteractor
