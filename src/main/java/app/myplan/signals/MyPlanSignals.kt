/*
 * Exposes shared RxJava PublishSubjects as Java static fields; subscribers receive only items
 * emitted after they subscribe.
 */
package app.myplan.signals

import android.graphics.Bitmap
import rx.subjects.PublishSubject

class MyPlanSignals {
    companion object {
        @JvmField
        val voidSignal: PublishSubject<Void> = PublishSubject.create()

        @JvmField
        val bitmapSignal: PublishSubject<Bitmap> = PublishSubject.create()
    }
}
