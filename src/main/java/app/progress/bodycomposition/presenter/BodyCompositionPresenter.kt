/*
 * Loads the latest body measurement on a background thread and shows it through
 * BodyCompositionView: chart slices and list rows in the measurement's composition order, the
 * weight and an animated water circle. attach must run before resume; pause cancels the load and a
 * pending circle resize. Slice taps map back by index to the same composition and weight, which
 * show stores as shared state.
 */
package app.progress.bodycomposition.presenter

import android.app.Activity
import androidx.core.content.ContextCompat
import app.common.domain.units.WeightUnit
import app.progress.bodycomposition.model.BodyCompositionListAdapterItem
import app.progress.bodycomposition.model.BodyCompositionPart
import app.progress.bodycomposition.model.BodyMeasurement
import app.progress.bodycomposition.model.BodyMeasurementRepository
import app.progress.bodycomposition.view.chart.PieChartItem
import app.ui.extensions.ViewUtils
import com.github.mikephil.charting.highlight.Highlight
import rx.Observable
import rx.subscriptions.CompositeSubscription
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject

/**
 * Shows the body composition of the user's latest measurement: a chart and a list of its parts,
 * and the water percentage in the circle inside the chart.
 */
class BodyCompositionPresenter @Inject constructor(
    private val repository: BodyMeasurementRepository,
    private val weightUnit: WeightUnit,
    private val activity: Activity
) {
    /**
     * Set by attach; calling resume, pause or a chart method before it throws.
     */
    private lateinit var view: BodyCompositionView
    private val subscriptions = CompositeSubscription()
    /**
     * Kept from the last shown measurement so a selected slice's index finds its part; slices are
     * built from it in the same order.
     */
    private var composition: List<Pair<BodyCompositionPart, Float>> = emptyList()
    private var weight = 0F
    /**
     * One instance, so pause can remove exactly the post that show made.
     */
    private val resizeWaterProgress = Runnable { view.resizeWaterProgress() }

    fun attach(view: BodyCompositionView) {
        this.view = view
    }

    /** Loads the latest measurement each time, so one stored while the screen was away shows. */
    fun resume() {
        val latest = Observable.fromCallable { repository.getLatest() }
        subscriptions.add(ViewUtils.applyIoMainSchedulers(latest).subscribe { show(it) })
    }

    /** Drops a load still under way; the callout goes, as the chart is drawn anew on resume. */
    fun pause() {
        // clear unsubscribes but, unlike unsubscribe, leaves the composite open for the next
        // resume's load.
        subscriptions.clear()
        activity.window.decorView.removeCallbacks(resizeWaterProgress)
        view.hideCallOut()
    }

    fun resetChart() {
        view.hideCallOut()
        view.showChart(pieChartItems())
    }

    fun onPieChartItemSelected(highlight: Highlight, position: FloatArray) {
        // Slice index equals composition index. Example: 80 kg with fat 25 at index 0 makes the
        // callout show 25 percent and 20 kg.
        val percentage = composition[highlight.x.toInt()].second
        view.setCalloutPrimaryValue(formatPercentage(percentage))
        view.setCalloutSecondaryValue(formatWeight(weight * percentage / 100))
        view.showCallOut(position[0], position[1])
    }

    fun onPieChartItemSelectionLost() {
        view.hideCallOut()
    }

    private fun show(measurement: BodyMeasurement?) {
        // A null measurement gives no parts and a weight of 0.
        composition = measurement?.composition ?: emptyList()
        weight = measurement?.weight ?: 0F
        view.hideCallOut()
        // Parts that are all unmeasured also land here, yet the weight and water still show below.
        if (composition.isEmpty()) {
            view.hideChart()
            view.showInfo()
        } else {
            view.hideInfo()
            view.showChart(pieChartItems())
        }
        view.showList(composition.map { (part, percentage) ->
            BodyCompositionListAdapterItem(color(part), activity.getString(part.nameResId), formatPercentage(percentage), formatWeight(weight * percentage / 100))
        })
        // Without a measurement, the weight and water circle are left untouched.
        if (measurement == null) {
            return
        }
        view.setWeightText(formatWeight(weight))
        // The circle is sized from the chart's diameter: a post on the window runs after its layout.
        activity.window.decorView.post(resizeWaterProgress)
        // Reset before animating, so each shown measurement animates from the reset state.
        view.resetWaterProgress()
        val water = measurement.water
        // An unmeasured water value hides the circle yet still animates it to 0.
        if (water == null) view.hideWaterProgress() else view.showWaterPercentage(water)
        view.animateWaterProgress(water ?: 0F)
    }

    private fun pieChartItems() = composition.map { (part, percentage) -> PieChartItem(percentage, color(part)) }

    private fun color(part: BodyCompositionPart) = ContextCompat.getColor(activity, part.colorResId)

    private fun formatPercentage(percentage: Float) = activity.getString(R.string.percentage, percentage)

    private fun formatWeight(kilograms: Float) = if (weightUnit == WeightUnit.METRIC) {
        activity.getString(R.string.weight_kg, kilograms)
    } else {
        // Imperial: kilograms turn to pounds, so 20 kg shows as about 44.09 lbs.
        activity.getString(R.string.weight_lbs, kilograms * POUNDS_PER_KILOGRAM)
    }

    interface BodyCompositionView {
        fun showList(listData: List<BodyCompositionListAdapterItem>)
        fun showWaterPercentage(percentage: Float)
        fun resizeWaterProgress()
        fun setWeightText(weightText: String)
        fun hideWaterProgress()
        fun resetWaterProgress()
        fun animateWaterProgress(percentage: Float)
        fun setCalloutPrimaryValue(value: String)
        fun setCalloutSecondaryValue(value: String?)
        fun showInfo()
        fun hideInfo()
        fun showChart(pieChartItems: List<PieChartItem>)
        fun hideChart()
        fun showCallOut(x: Float, y: Float)
        fun hideCallOut()
    }

    private companion object {
        const val POUNDS_PER_KILOGRAM = 2.20462F
    }
}
