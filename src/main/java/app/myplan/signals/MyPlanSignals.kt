package app.myplan.signals

import android.graphics.Bitmap
import app.common.core.AnalyticsInteractor

class MyPlanSignals : AnalyticsInteractor() {
    companion object {
        @JvmField
        val voidSignal: v2.z.a<Void> = v2.z.a.r()

        @JvmField
        val bitmapSignal: v2.z.a<Bitmap> = v2.z.a.r()
    }
}
