/*
 * Static helpers, callable from Java through @JvmStatic, for view visibility, fades, touch and
 * click handling, insets, color tinting, big-endian byte packing, cursor mapping, and RxJava 1 and
 * coroutine plumbing. The Rx helpers are layered: applyIoMainSchedulers and
 * applyIoMainSchedulersSingle move subscription to the IO scheduler and delivery to the main
 * thread, and the subscribe helpers pass errors to OnErrorLogException. executeSingle chains both
 * and registers the result in a CompositeSubscription. The context helpers unwrap ContextWrapper
 * chains until they reach the wanted type. The only shared state is the mutable component field,
 * read by the component getters.
 */
package app.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.annotation.StyleableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.virtuagym.Virtuagym
import app.injection.ComponentInjector
import velrato.android.common.language.Language
import app.client.common.support.color.PrimaryColor
import app.common.data.Session
import app.common.data.WorkStateObserver
import app.common.data.mapper.CursorMapper
import app.common.data.database.query.QueryParams
import app.common.data.database.runner.CursorQueryRunner
import app.common.data.logging.Logger
import app.common.data.rx.OnErrorLogException
import app.core.base.data.time.DateLimit
import app.common.domain.units.LengthUnit
import app.common.domain.units.WeightUnit
import app.common.injection.ComponentProvider
import app.injection.ActivityComponent
import app.injection.AppComponent
import app.injection.ViewComponent
import app.common.injection.module.AppModule
import app.common.injection.module.ContextHolder
import app.common.injection.module.UnitsHolder
import app.common.injection.module.activity.ActivityHolder
import app.common.presentation.ime.ImeAction
import app.common.presentation.formatter.Formatter
import app.common.presentation.formatter.FormatterImpl
import app.common.presentation.widget.LongClickHoldListener
import app.resources.R
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object ViewUtils {
    /**
     * Process-wide provider read by the component getters below; getAppComponent casts it to the
     * application provider type, so that call throws if the field is still null or holds another
     * type.
     */
    @JvmField
    var component: ComponentProvider? = null

    @JvmStatic
    fun tintDrawable(drawable: Drawable, color: Int) {
        // From API Q the BlendMode filter is used and older releases fall back to PorterDuff; in
        // both cases SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the
        // given color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    @JvmStatic
    fun formatNumber(number: Float): String {
        return if (number == number.toInt().toFloat()) {
            String.format(Language.getSupportedDeviceLocale(), "", number.toInt())
        } else {
            String.format(Language.getSupportedDeviceLocale(), "", number)
        }
    }

    /**
     * Returns an array of floats for the given bytes
     *
     * @param bytes the bytes to extract the integer data from
     * @return an array of floats
     */
    @JvmStatic
    fun bytesToFloatArray(bytes: ByteArray?): FloatArray {
        // A null input yields an empty array, so callers never get null back.
        if (bytes == null) {
            return FloatArray(0)
        }
        val intData = ViewUtils.bytesToIntArray(bytes)
        val floatData = FloatArray(intData.size)
        for (i in intData.indices) {
            // Each 32-bit word is read as IEEE 754 bits, not converted numerically; for example
            // the word 0x3F800000 becomes 1.0f.
            floatData[i] = java.lang.Float.intBitsToFloat(intData[i])
        }
        return floatData
    }

    @JvmStatic
    fun bytesToIntArray(bytes: ByteArray?): IntArray {
        if (bytes == null) {
            return IntArray(0)
        }
        // Integer division drops trailing bytes that do not fill a whole word; a 6-byte input
        // gives one value.
        val values = IntArray(bytes.size / 4)
        for (i in values.indices) {
            val idx = i shl 2 // i * 4
            // Bytes are read big-endian. The first byte needs no mask because its sign-extended
            // high bits are shifted out, while the others are masked to stay unsigned. For example
            // [0x00, 0x00, 0x01, 0x02] gives 258.
            values[i] = bytes[idx].toInt() shl 24 or (bytes[idx + 1].toInt() and 0xFF shl 16) or
                    (bytes[idx + 2].toInt() and 0xFF shl 8) or (bytes[idx + 3].toInt() and 0xFF)
        }
        return values
    }

    @JvmStatic
    fun intListToBytes(values: List<Int>?): ByteArray? {
        // A null list passes through as null rather than an empty array, unlike the decoding
        // helpers above.
        return if (values == null) {
            null
        } else ViewUtils.intArrayToBytes(values.toIntArray())
    }

    @JvmStatic
    fun intArrayToBytes(values: IntArray): ByteArray {
        // Inverse of bytesToIntArray: each value takes four bytes, most significant first, so 258
        // is written as [0x00, 0x00, 0x01, 0x02].
        val data = ByteArray(values.size shl 2) // values.length * 4
        for (i in values.indices) {
            val idx = i shl 2 // i * 4
            // toByte keeps only the low 8 bits, so each shift selects one byte of the value.
            data[idx] = (values[i] ushr 24).toByte()
            data[idx + 1] = (values[i] ushr 16).toByte()
            data[idx + 2] = (values[i] ushr 8).toByte()
            data[idx + 3] = values[i].toByte()
        }
        return data
    }

    @JvmStatic
    fun roundToDecimals(number: Float, numDecimals: Int = 1): Float {
        return String.format(Locale.ENGLISH, "%." + numDecimals + "", number)
            .replace(",", ".")
            .toFloat()
    }

    /**
     * Recurses up the hierarchy until we find an activity instance.
     */
    @JvmStatic
    fun getActivity(contextHolder: ContextHolder): Activity {
        // An Activity is itself a ContextWrapper, so the type check happens inside the loop before
        // descending to baseContext.
        var ctx = contextHolder.context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        // Reached once the chain ends at a context that is not a ContextWrapper, such as an
        // application or service base context.
        throw Exception("View is not part of an Activity")
    }

    @JvmStatic
    fun provideActivity(activityHolder: ActivityHolder): Activity {
        return activityHolder.activity
    }

    @JvmStatic
    fun getAppCompatActivity(contextHolder: ContextHolder): AppCompatActivity {
        // Same walk as getActivity, but it stops only at an AppCompatActivity, so a plain Activity
        // in the chain is passed over.
        var ctx = contextHolder.context
        while (ctx is ContextWrapper) {
            if (ctx is AppCompatActivity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        throw Exception("View is not part of an AppCompatActivity")
    }

    @JvmStatic
    fun provideContext(contextHolder: ContextHolder): Context {
        return contextHolder.context
    }

    @JvmStatic
    fun getLifecycle(contextHolder: ContextHolder): Lifecycle {
        // Returns the lifecycle of the first LifecycleOwner in the wrapper chain, which can be a
        // wrapper nearer the view than the activity.
        var ctx = contextHolder.context
        while (ctx is ContextWrapper) {
            if (ctx is LifecycleOwner) {
                return ctx.lifecycle
            }
            ctx = ctx.baseContext
        }
        throw Exception("View is not part of an LifecycleOwner")
    }

    @JvmStatic
    fun getAppComponent(): AppComponent {
        // The cast fails if component has not been assigned an application provider.
        val app = component as Virtuagym.AppComponentProvider
        return ComponentInjector.createApplicationComponent(app.application)
    }

    @JvmStatic
    fun getActivityComponent(activity: FragmentActivity): ActivityComponent {
        val app = component as Virtuagym.AppComponentProvider
        return ComponentInjector.createActivityComponent(activity)
    }

    @JvmStatic
    fun getViewComponent(view: View): ViewComponent {
        val app = component as Virtuagym.AppComponentProvider
        return ComponentInjector.createViewComponent(view)
    }

    @JvmStatic
    fun getLastSyncTimestamp(key: String): DateLimit {
        // A key that was never written reads as 0 milliseconds.
        return DateLimit.fromMillis(
            Virtuagym.context.getSharedPreferences("VelratoApp.LastSync", Context.MODE_PRIVATE).getLong(key, 0L)
        )
    }

    @JvmStatic
    fun getStatusBarHeight(resources: Resources): Int {
        // Looks the platform dimension up by name, so it depends on the framework resource
        // existing. getIdentifier returns 0 when it does not, which keeps the height at 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    @JvmStatic
    fun addStatusbarPadding(toolbar: Toolbar) {
        // Sets the left, right and bottom padding to 0, so any padding from the layout is
        // replaced, not added to.
        toolbar.setPadding(0, getStatusBarHeight(toolbar.resources), 0, 0)
    }

    @JvmStatic
    fun hasBrandAwareColor(attributeSet: AttributeSet?, context: Context): Boolean {
        var hasBrandAwareColor = false
        // When the attribute set is null the block never runs, so the result stays false.
        ViewUtils.withStyledAttributes(attributeSet, context, R.styleable.BrandAwareColor) { typedArray ->
            hasBrandAwareColor = typedArray.hasValue(R.styleable.BrandAwareColor_customColor)
        }
        return hasBrandAwareColor
    }

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        // Devices with a hardware menu key are treated as having no on-screen navigation bar, so 0
        // is returned without a resource lookup.
        return if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
            0
        } else {
            val id: Int = context.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
            if (id > 0) {
                context.resources.getDimensionPixelSize(id)
            } else {
                0
            }
        }
    }

    @JvmStatic
    fun getAbsoluteY(view: View): Int {
        val locationOnScreen = IntArray(2)
        // The first index holds x and the second holds y, measured from the top of the screen
        // rather than the window.
        view.getLocationOnScreen(locationOnScreen)
        return locationOnScreen[1]
    }

    @JvmStatic
    fun getWeightUnit(units: UnitsHolder): WeightUnit {
        return if (Virtuagym.isMetricWeight()) {
            WeightUnit.METRIC
        } else {
            WeightUnit.IMPERIAL
        }
    }

    @JvmStatic
    fun getLengthUnit(units: UnitsHolder): LengthUnit {
        return if (Virtuagym.isMetricLength()) {
            LengthUnit.METRIC
        } else {
            LengthUnit.IMPERIAL
        }
    }

    @JvmStatic
    fun getPluralString(resources: Resources, pluralStringResId: Int, amount: Int): String {
        // amount both selects the plural form and fills the format argument; in English, 3 selects
        // the "other" form with 3 substituted.
        return resources.getQuantityString(pluralStringResId, amount, amount)
    }

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float {
        // If min is greater than max, the result is max.
        return Math.min(Math.max(value, min), max)
    }

    /**
     * Applies an alpha given as a percentage (0 - 100) to the given color.
     */
    @JvmStatic
    fun applyAlphaPercentage(color: Int, @IntRange(from = 0, to = 100) alphaPercentage: Int): Int {
        // The percentage is scaled to 0–255 and rounded, so 50 gives round(127.5) = 128 and 100
        // gives 255.
        return ColorUtils.setAlphaComponent(color, Math.round(alphaPercentage * 2.55f))
    }

    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun makeInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun increaseTouchArea(childView: View) {
        // The cast throws if the child has not been attached to a parent yet.
        val parentView = childView.parent as View
        // Posted so the hit rect is read after the pending layout pass, when the child has real
        // bounds.
        parentView.post {
            val delegateArea = Rect()
            childView.getHitRect(delegateArea)
            // The margin is 100 raw pixels on each side, not density-independent, so the extra
            // area shrinks on denser screens.
            delegateArea.top -= 100 // extend the touch area
            delegateArea.bottom += 100 // extend the touch area
            delegateArea.left -= 100 // extend the touch area
            delegateArea.right += 100 // extend the touch area
            // Give the delegate to the parent view
            val expandedArea = TouchDelegate(delegateArea, childView)
            // A parent holds a single TouchDelegate, so calling this for two children of the same
            // parent keeps only the last one.
            parentView.touchDelegate = expandedArea
        }

    }
    /**
     * Utility method that retrieves the bottom inset of a WindowInsets object,
     * for all supported versions of the system.
     */
    @JvmStatic
    fun getBottomInset(insets: WindowInsets): Int {
        // From API Q the tappable element insets are used; older releases read the deprecated
        // system window inset instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            insets.tappableElementInsets.bottom
        else
            @Suppress("deprecation") insets.systemWindowInsetBottom
    }

    @JvmStatic
    fun observeWorkState(
        workInfos: LiveData<List<WorkInfo>>,
        onSuccess: () -> Unit,
        onError: ((error: SyncWorker.SyncError) -> Unit)? = null,
        onInProgress: ((workInfo: WorkInfo) -> Unit)? = null
    ) {
        // observeForever is not bound to a lifecycle, so the observer stays registered until
        // something removes it.
        workInfos.observeForever(
            WorkStateObserver(
                workInfos,
                onSuccess,
                onError,
                onInProgress,
            )
        )
    }

    @JvmStatic
    fun linkScrollViewElevation(scrollView: NestedScrollView, view: View) {
        // setOnScrollChangeListener replaces any earlier listener, whereas the RecyclerView
        // variant adds one alongside existing listeners.
        scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                applyToolbarElevation(view, scrollY, scrollView.context)
            }
        )
    }

    @JvmStatic
    fun linkRecyclerViewElevation(recyclerView: RecyclerView, view: View) {
        // Total vertical scroll distance of the list
        var scrolledPixels = 0
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(scrolledView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView reports only deltas, so the captured counter keeps a running total
                // of dy since the listener was added and feeds that total in as the scroll
                // position.
                scrolledPixels += dy
                applyToolbarElevation(view, scrolledPixels, scrolledView.context)
            }
        })
    }

    @JvmStatic
    fun inflateView(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean = false): View {
        // The parent is always passed so its layout params apply to the inflated root, even when
        // attachToRoot is false.
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot)
    }

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel; 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (dp.toFloat() * density + 0.5).toInt()
    }

    @JvmStatic
    fun <Key> incrementCount(counts: MutableMap<Key, Int>, key: Key, incrementBy: Int) {
        val currentValue = counts[key]
        // A missing key starts at incrementBy rather than at 0 plus one.
        counts[key] = if (currentValue != null) currentValue + incrementBy else incrementBy
    }

    @JvmStatic
    fun parseColorOrDefault(hexColor: String?, defaultColor: Int): Int {
        // Null or empty input returns the default without calling the parser.
        return if (hexColor.isNullOrEmpty() || hexColor == "") {
            defaultColor
        } else {
            try {
                Color.parseColor(hexColor)
            } catch (e: Exception) {
                // Color.parseColor throws IllegalArgumentException for unknown names or malformed
                // hex; the value is logged and the default is used instead.
                Logger.logError("Invalid color for parsing hexColor code color given: $hexColor")
                defaultColor
            }
        }
    }

    @JvmStatic
    fun provideSession(appModule: AppModule): Session {
        return appModule.session()
    }

    @JvmStatic
    fun provideFormatter(appModule: AppModule): Formatter {
        return FormatterImpl(appModule.context)
    }

    @JvmStatic
    fun fadeIn(view: View, duration: Long = 200) {
        // The view becomes visible when the animation starts, but alpha is not reset first, so a
        // view already at alpha 1 shows no fade.
        view.animate().alpha(1f).withStartAction { show(view) }.duration = duration
    }

    @JvmStatic
    fun fadeOutToGone(view: View, duration: Long = 200) {
        // Visibility changes only in the end action, so the view keeps taking layout space and
        // touches while it fades.
        view.animate().alpha(0f).withEndAction { gone(view) }.duration = duration
    }

    @JvmStatic
    fun fadeOutToInvisible(view: View, duration: Long = 200) {
        view.animate().alpha(0f).withEndAction { makeInvisible(view) }.duration = duration
    }

    @JvmStatic
    fun addCircleRipple(button: View) {
        val outValue = TypedValue()
        // resolveRefs is true so resourceId points at the drawable and not at an intermediate
        // attribute reference.
        button.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        button.setBackgroundResource(outValue.resourceId)
    }

    @JvmStatic
    fun <T> mapCursor(cursor: Cursor, mapper: CursorMapper<T>): MutableList<T> {
        return mapNotNullCursor(cursor) { mapper.map(it) }
    }

    @JvmStatic
    fun <T> mapNotNullCursor(cursor: Cursor, transform: (Cursor) -> T?): MutableList<T> {
        val result: ArrayList<T> = arrayListOf()
        // Iteration starts after the cursor's current position; a fresh cursor sits before the
        // first row.
        while (cursor.moveToNext()) {
            try {
                val mappedValue = transform(cursor)
                if (mappedValue != null) {
                    result.add(mappedValue)
                }
            } catch (e: Exception) {
                // A row whose transform throws is logged and skipped, and the loop continues with
                // the next row.
                Logger.log(e.message)
            }
        }
        // The cursor is closed here, so callers must not reuse it after mapping.
        cursor.close()
        return result;
    }

    @JvmStatic
    suspend fun queryCursorSuspend(queryParams: QueryParams): Cursor = CursorQueryRunner(queryParams).execute()

    /**
     * Suspends until the given single emits its value.
     */
    @JvmStatic
    suspend fun <T> awaitSingle(single: Single<T>): T = supervisorScope {
        // Success resumes with the value and an error resumes by throwing it, so callers can use
        // an ordinary try/catch.
        suspendCancellableCoroutine<T> { continuation ->
            val subscription = single.subscribe(
                Action1<T> { continuation.resume(it) },
                Action1<Throwable> { continuation.resumeWithException(it) }
            )
            // Cancelling the coroutine unsubscribes from the Single, so a late emission no longer
            // resumes the continuation.
            continuation.invokeOnCancellation { subscription.unsubscribe() }
        }
    }

    @JvmStatic
    fun setOnClickListenerWithClickGuard(view: View, listener: (clickedView: View) -> Unit) {
        setOnClickListenerWithGuard(view, listener, 500)
    }

    /**
     * Sets onclick listener, but guards against being called twice in a short timeframe.
     */
    @JvmStatic
    fun setOnClickListenerWithGuard(
        view: View,
        listener: (clickedView: View) -> Unit,
        delayMilliseconds: Int
    ) {
        // The view is made unclickable before the listener runs, so further taps within the window
        // are ignored.
        view.setOnClickListener { clickedView ->
            view.isClickable = false
            listener(clickedView)
            // Clickability comes back after the delay whatever the listener did; with the 500 ms
            // default, a second tap 300 ms later is dropped.
            view.postDelayed({ view.isClickable = true }, delayMilliseconds.toLong())
        }
    }

    @JvmStatic
    fun setOnLongClickHoldListener(button: View, listener: (view: View) -> Unit, initialDelay: Int = 500, repeatDelay: Int = 200, holdOnScroll: Boolean = false) {
        button.setOnTouchListener(LongClickHoldListener(initialDelay, repeatDelay, { listener(it) }, holdOnScroll))
    }

    @JvmStatic
    fun disableCopyPaste(editText: EditText) {
        editText.customSelectionActionModeCallback = object : ActionMode.Callback {
            // Returning false here stops the selection action mode from starting, so no copy or
            // paste menu appears.
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
        // Turning off long click and selection keeps the selection handles and the long-press menu
        // from showing.
        editText.isLongClickable = false
        editText.setTextIsSelectable(false)
    }

    /**
     * Tints the button of a checkbox or radio button with the club's primary colour.
     */
    @JvmStatic
    fun applyBrandTint(button: CompoundButton) {
        // A single-color state list applies the brand color to every state, checked or not.
        button.buttonTintList = ColorStateList.valueOf(PrimaryColor(button.context).color)
    }

    @JvmStatic
    fun setTextStyle(textView: TextView, style: Int) {
        // Typeface.create derives the requested style from the current family, so the font family
        // is kept.
        textView.typeface = Typeface.create(textView.typeface, style)
    }

    @JvmStatic
    fun setHtmlText(textView: TextView, textWithHtml: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // COMPACT mode separates block-level elements with single line breaks.
            textView.text = Html.fromHtml(textWithHtml, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            textView.text = Html.fromHtml(textWithHtml)
        }
    }

    @JvmStatic
    fun <T> diffItemCallback(
        itemEquals: (oldItem: T, newItem: T) -> Boolean,
        isSameContent: ((oldItem: T, newItem: T) -> Boolean)? = null,
    ): DiffUtil.ItemCallback<T> {
        // When no content comparison is given, contents count as the same when the items are
        // equal.
        return object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = itemEquals(oldItem, newItem)

            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
                isSameContent?.invoke(oldItem, newItem) ?: (oldItem == newItem)
        }
    }

    @JvmStatic
    fun doOnKeyboardDone(textView: TextView, action: () -> Unit) {
        val imeAction = ImeAction.DONE
        // This replaces any existing editor action listener, so calling both doOnKeyboardDone and
        // doOnKeyboardNext on one view keeps only the last. Returning false for other actions lets
        // the default handling run.
        textView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == imeAction.id) {
                action()
                true
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun doOnKeyboardNext(textView: TextView, action: () -> Unit) {
        val imeAction = ImeAction.NEXT
        // Same single listener slot as doOnKeyboardDone; only the NEXT action is consumed.
        textView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == imeAction.id) {
                action()
                true
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun applyToolbarElevation(toolbar: View, pixelsScrolled: Int, context: Context) {
        val maxElevation: Float = context.resources.getDimension(R.dimen.toolbar_elevation)
        val transitionLength: Float = context.resources.getDimension(R.dimen.keyline1)
        // Elevation ramps linearly up to the maximum over the keyline distance; with a 16 px
        // keyline and a 4 px maximum, 8 px of scroll gives 2 px.
        toolbar.elevation = if (pixelsScrolled.toFloat() < transitionLength) {
            maxElevation * (pixelsScrolled.toFloat() / transitionLength)
        } else {
            maxElevation
        }
    }

    /**
     * Applies the default IO thread and main waiting thread scheduling to an observable.
     */
    @JvmStatic
    fun <T> applyIoMainSchedulers(observable: Observable<T>): Observable<T> {
        // subscribeOn moves subscription and upstream work onto the IO pool, and observeOn moves
        // delivery to the main thread.
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> applyIoMainSchedulersSingle(single: Single<T>): Single<T> {
        return single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs all singles in parallel on the IO thread and emits their results on the main thread.
     */
    @JvmStatic
    fun <I> runParallelOnBackgroundReturnOnMain(singles: List<Single<I>>): Single<List<I>> {
        // An empty input returns an empty list right away instead of going through zip.
        if (singles.isEmpty()) {
            return Single.just<List<I>>(mutableListOf())
        }
        // Results keep the order of the input list. The first failing Single fails the whole
        // result.
        @Suppress("UNCHECKED_CAST")
        return Single.zip(singles) { results -> results.map { it as I } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> executeSingle(
        executeIn: CompositeSubscription,
        single: Single<T>,
        onSuccess: (value: T) -> Unit = { /* Ignored */ }
    ) {
        // Registering in the composite means unsubscribing or clearing it cancels the pending
        // work; errors go to OnErrorLogException and never reach onSuccess.
        executeIn.add(subscribeSingleWithCallback(applyIoMainSchedulersSingle(single), onSuccess))
    }

    @JvmStatic
    fun <T> subscribeOnEvent(event: PublishSubject<T>, onNext: Action1<T>): Subscription {
        // A PublishSubject delivers only items emitted after subscription, and subscribeOn makes
        // that subscription asynchronous, so events emitted right after this call can be missed.
        return applyIoMainSchedulers(event).subscribe(onNext, OnErrorLogException())
    }

    @JvmStatic
    fun <T> subscribeOnNext(observable: Observable<T>, onNext: () -> Unit): Subscription {
        return observable.subscribe(Action1<T> { onNext() }, OnErrorLogException())
    }

    @JvmStatic
    fun <T> subscribeOnSuccess(observable: Observable<T>, onSuccess: () -> Unit): Subscription {
        // onSuccess runs on completion and not per item, so a stream that never completes never
        // triggers it.
        return observable.subscribe(Action1<T> { }, OnErrorLogException(), Action0 { onSuccess.invoke() })
    }

    @JvmStatic
    fun <T> subscribeSingleWithCallback(
        single: Single<T>,
        onSuccess: (value: T) -> Unit
    ): Subscription {
        return single.subscribe(
            Action1<T> { onSuccess(it) },
            OnErrorLogException()
        )
    }

    @JvmStatic
    fun <T> subscribeWithAction(single: Single<T>, onSuccess: Action1<in T>): Subscription {
        return single.subscribe(onSuccess, OnErrorLogException())
    }

    @JvmStatic
    fun <T> subscribeIgnoreSuccess(single: Single<T>): Subscription {
        return single.subscribe(Action1<T> { }, OnErrorLogException())
    }

    @JvmStatic
    fun runDelayed(action: () -> Unit, delayMs: Long): Subscription {
        // take(1) makes sure the stream completes after one tick, which is what drives
        // subscribeOnSuccess.
        val timer = Observable
            .timer(delayMs, TimeUnit.MILLISECONDS)
            .take(1)
        // The action runs on the main thread after the delay; unsubscribing the returned
        // Subscription first cancels it.
        return subscribeOnSuccess(applyIoMainSchedulers(timer)) { action() }
    }

    /**
     * Runs the action on the styled attributes of the given attribute set and recycles them afterwards.
     */
    @JvmStatic
    fun withStyledAttributes(attributeSet: AttributeSet?, context: Context, @StyleableRes attrs: IntArray, action: (typedArray: TypedArray) -> Unit) {
        // A null attribute set skips the action entirely, so callers see no attributes at all.
        if (attributeSet == null) return
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            attrs,
            0, 0
        )

        // Recycling in finally returns the TypedArray even if the action throws, so the action
        // must not keep the array after it returns.
        try {
            action.invoke(typedArray)
        } finally {
            typedArray.recycle()
        }
    }
}
