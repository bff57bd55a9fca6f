package app.myplan.signals

import android.graphics.Bitmap
import app.common.core.AnalyticsInteractor
import rx.subjects.PublishSubject

class MyPlanSignals : AnalyticsInteractor() {
    companion object {
        @JvmField
        val voidSignal: PublishSubject<Void> = PublishSubject.create()

        @JvmField
        val bitmapSignal: PublishSubject<Bitmap> = PublishSubject.create()
    }
}
