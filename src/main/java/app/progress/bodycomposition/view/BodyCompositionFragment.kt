/*
 * Renders the body composition screen as the passive view of BodyCompositionPresenter, which fills
 * a list, a pie chart, a callout and a water percentage circle by calling the view methods here.
 * Injection runs in onCreate, the layout is inflated in onCreateView, and onViewCreated wires the
 * chart-center click and window insets before attaching to the presenter. Chart selections go back
 * to the presenter through the listener set in showChart, and resume and pause are forwarded to
 * it. Every view method dereferences view with !!, so the presenter must call them only while the
 * fragment's view exists.
 */
package app.progress.bodycomposition.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.highlight.Highlight
import velrato.android.common.presentation.progress.detail.view.graph.CallOut
import velrato.android.common.presentation.widget.percentagecircle.PercentageCircle
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.BodyCompositionChart
import velrato.android.virtuagym.pro.roeprofa.R
import velrato.android.common.extensions.TappableBottomPaddingListener
import app.injection.ComponentInjector
import app.progress.bodycomposition.model.BodyCompositionListAdapterItem
import app.progress.bodycomposition.presenter.BodyCompositionPresenter
import app.progress.bodycomposition.presenter.BodyCompositionPresenter.BodyCompositionView
import app.progress.bodycomposition.view.chart.ChartListener
import app.progress.bodycomposition.view.chart.PieChartItem
import app.progress.bodycomposition.view.list.BodyCompositionAdapter
import velrato.android.virtuagym.pro.roeprofa.R.id as ViewIds
import java.util.Locale
import javax.inject.Inject

class BodyCompositionFragment : Fragment(), BodyCompositionView {

    @Inject
    lateinit var presenter: BodyCompositionPresenter

    override fun showList(listData: List<BodyCompositionListAdapterItem>) {
        // A new layout manager and adapter are built on each call, replacing any earlier list.
        // Nested scrolling is turned off so the list scrolls with the enclosing NestedScrollView.
        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = BodyCompositionAdapter(listData)
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun showWaterPercentage(percentage: Float) {
        // The %% gives a literal percent sign and the default locale picks the decimal separator.
        // For example, 62.345 in an English locale becomes "62.3 % " followed by the water string.
        val waterText = String.format(Locale.getDefault(), "%.1f %% %s", percentage, this.getString(R.string.water))

        with(view!!.findViewById<PercentageCircle>(ViewIds.water)) {
            caption = waterText
            captionView.visibility = View.VISIBLE
        }
    }

    override fun resizeWaterProgress() {
        with(view!!.findViewById<PercentageCircle>(ViewIds.water)) {
            // The circle is sized to sit inside the chart: the chart diameter is truncated to Int,
            // then reduced by 10. For example, 300.7 becomes 300 and then 290.
            diameter = view!!.findViewById<BodyCompositionChart>(ViewIds.chart).getDiameter().toInt() - 10
        }
    }

    override fun setWeightText(weightText: String) {
        view!!.findViewById<PercentageCircle>(ViewIds.water).text = weightText
    }

    override fun hideWaterProgress() {
        // GONE hides the caption and frees its space, undoing the VISIBLE set in
        // showWaterPercentage.
        view!!.findViewById<PercentageCircle>(ViewIds.water).captionView.visibility = View.GONE
    }

    override fun resetWaterProgress() {
        with(view!!.findViewById<PercentageCircle>(ViewIds.water)) {
            // Sets the transparent, empty state that animateWaterProgress fades in from.
            alpha = 0F
            progress = 0
        }
    }

    override fun animateWaterProgress(percentage: Float) {
        with(view!!.findViewById<PercentageCircle>(ViewIds.water)) {
            visibility = View.VISIBLE
            showFluid = true
            // Only alpha is animated, from 0 to 1 over 600 ms. Each tick looks the view up again
            // with safe calls, so a tick that arrives after the fragment's view is gone does
            // nothing.
            ValueAnimator.ofFloat(0F, 1F).apply {
                duration = 600
                addUpdateListener {
                    view?.findViewById<RelativeLayout>(ViewIds.water)?.apply {
                        alpha = it.animatedValue as Float
                    }
                }
                start()
            }

            // Progress jumps to its value at once instead of animating. Math.round rounds half up,
            // so 62.5 gives 63 and 62.4 gives 62.
            progress = Math.round(percentage)
        }
    }

    override fun setCalloutPrimaryValue(value: String) {
        view!!.findViewById<CallOut>(ViewIds.callout).primaryValue = value
    }

    override fun setCalloutSecondaryValue(value: String?) {
        view!!.findViewById<CallOut>(ViewIds.callout).secondaryValue = value
    }

    override fun showInfo() {
        view!!.findViewById<TextView>(ViewIds.info).visibility = View.VISIBLE
    }

    override fun hideInfo() {
        view!!.findViewById<TextView>(ViewIds.info).visibility = View.GONE
    }

    override fun showChart(pieChartItems: List<PieChartItem>) {
        with(view!!.findViewById<BodyCompositionChart>(ViewIds.chart)) {
            visibility = View.VISIBLE
            // Alpha is restored because hideChart only zeroes it. The listener is replaced on each
            // call and forwards highlights and deselection to the presenter.
            alpha = 1F
            setItems(pieChartItems, true)
            listener = object : ChartListener {
                override fun onHighlight(highlight: Highlight, position: FloatArray) {
                    presenter.onPieChartItemSelected(highlight, position)
                }

                override fun onNothingSelected() {
                    presenter.onPieChartItemSelectionLost()
                }
            }
        }
    }

    override fun hideChart() {
        // Visibility is left unchanged, so the chart stays in the layout and keeps its size while
        // hidden.
        view!!.findViewById<BodyCompositionChart>(ViewIds.chart).alpha = 0F
    }

    override fun showCallOut(x: Float, y: Float) {
        with(view!!.findViewById<CallOut>(ViewIds.callout)) {
            calculatePositionAccordingToFullWidthOfChart(x, y)
            visibility = View.VISIBLE
        }
    }

    override fun hideCallOut() {
        // INVISIBLE keeps the callout's space, so hiding it does not shift the layout.
        view!!.findViewById<CallOut>(ViewIds.callout).visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must be injected here, before onViewCreated uses it.
        ComponentInjector.getFragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_body_composition, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(ViewIds.chart_center).setOnClickListener { presenter.resetChart() }

        with(view.findViewById<NestedScrollView>(ViewIds.scroll_view)) {
            setOnApplyWindowInsetsListener(TappableBottomPaddingListener(this))
        }

        // Attaching comes last, so the listeners and insets are already in place when the
        // presenter starts calling back.
        presenter.attach(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

}
