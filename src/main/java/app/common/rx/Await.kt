package app.common.rx

import app.ui.extensions.ViewUtils
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Suspends until the source, run on the IO scheduler, emits its single value.
 */
suspend fun <T> await(source: Observable<T>): T = ViewUtils.awaitSingle(source.subscribeOn(Schedulers.io()).toSingle())
