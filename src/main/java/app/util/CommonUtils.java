/*
 * Static helpers for building and formatting strings, integer and float arithmetic, view
 * visibility and resource lookups, cursor column reads, SharedPreferences writes, request
 * configuration, JSON writes and Rx wrappers. The class declares no fields, so it keeps no state
 * between calls. Many helpers pair an Android or library call with a Kotlin Intrinsics null check,
 * and the caller supplies the failure message; a failing check throws before any later step runs.
 * StringBuilder helpers either create a new builder or append to the caller's, and in the second
 * case the caller's builder keeps the added text.
 */
package app.util;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import velrato.android.common.presentation.widget.text.BrandAwareTextView;
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import measurement.store.ValueStore;
import measurement.store.ValueSupplier;
import metadata.proto.ProtoMessage;
import metadata.proto.serial.flags.BooleanStore;
import metadata.types.model.Part;
import metrics.session.Session;

import platform.core.client.base.util.math.ext.NumberExtensions;
import platform.core.client.feature.data.remote.api.ApiClient;
import platform.core.client.feature.model.entity.json.RequestPayload;
import platform.core.common.data.request.RequestBuilder;
import platform.core.common.data.request.execution.RequestExecutor;
import platform.core.common.data.subscriber.DefaultSubscriber;
import app.core.base.data.time.DateLimit;
import platform.core.common.database.function.Tuple;
import platform.core.common.database.sql.SqlExecutor;
import platform.core.common.database.sql.mapper.ResultMapper;
import app.common.image.ImageLoader;
import app.common.image.ImageRequest;
import app.common.image.ImageSize;
import platform.core.common.ui.resource.ItemSource;

import reactive.Entry;
import reactive.internal.util.Value;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.operators.SingleFromObservable;

import text.markup.Node;

public class CommonUtils {
    /**
     * Adds offset to the string's hashCode and then multiplies, both in int arithmetic, so
     * overflow wraps silently. Example: a hash of 10, offset 3 and multiplier 31 give (10 + 3) *
     * 31 = 403. A null str throws NullPointerException.
     */
    public static int hashScaled(String str, int offset, int multiplier) {
        return (str.hashCode() + offset) * multiplier;
    }

    /**
     * Compares the element of the allocation's own Type against element, so the result comes from
     * Element.isCompatible rather than from an identity comparison.
     */
    public static boolean isCompatibleElement(Allocation allocation, Element element) {
        return allocation.getType().getElement().isCompatible(element);
    }

    /**
     * The null check covers only receiver, with msg as the failure text; the returned builder is
     * always new and empty and holds nothing from the TextView.
     */
    public static StringBuilder newEmptyBuilder(TextView receiver, String msg) {
        Intrinsics.checkNotNullExpressionValue(receiver, msg);
        return new StringBuilder();
    }

    /**
     * imageView is checked as an expression value and receiver as a parameter, each with its own
     * message; only imageView gets newVisibility, and nothing changes if either check throws.
     */
    public static void setImageVisibility(ImageView imageView, String receiverMsg, ImageView receiver, String msg, int newVisibility) {
        Intrinsics.checkNotNullExpressionValue(imageView, receiverMsg);
        Intrinsics.checkNotNullParameter(receiver, msg);
        imageView.setVisibility(newVisibility);
    }

    public static void setTextVisibility(TextView textView, String receiverMsg, TextView receiver, String msg, int newVisibility) {
        Intrinsics.checkNotNullExpressionValue(textView, receiverMsg);
        Intrinsics.checkNotNullParameter(receiver, msg);
        textView.setVisibility(newVisibility);
    }

    public static void setLayoutVisibility(ConstraintLayout constraintLayout, String receiverMsg, ConstraintLayout receiver, String msg, int newVisibility) {
        Intrinsics.checkNotNullExpressionValue(constraintLayout, receiverMsg);
        Intrinsics.checkNotNullParameter(receiver, msg);
        constraintLayout.setVisibility(newVisibility);
    }

    public static StringBuilder newBuilderWith(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newStringBuilderChar(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * The subtraction happens before the multiply: base 10, count 4, multiplier 3 and offset 2
     * give (10 - 4) * 3 + 2 = 20. Int overflow wraps.
     */
    public static int scaleOffset(int base, int count, int multiplier, int offset) {
        return ((base - count) * multiplier) + offset;
    }

    /**
     * Appends to the caller's builder, so the returned string includes any text it already held,
     * and the builder keeps the appended text afterwards.
     */
    public static String appendStringChar(StringBuilder receiver, String str, char c) {
        receiver.append(str);
        receiver.append(c);
        return receiver.toString();
    }

    /**
     * The division is done in float, so a zero denominator gives infinity or NaN here instead of
     * throwing; what rounding then returns is up to NumberExtensions.roundToInt. Example: 1 / 4 *
     * 100 = 25.0, which rounds to 25.
     */
    public static int scaleRatio(float numerator, float denominator, float multiplier) {
        return NumberExtensions.roundToInt((numerator / denominator) * multiplier);
    }

    /**
     * Integer division truncates toward zero, and a zero divisor throws ArithmeticException.
     * Example: total 100, count 3, size 20 and divisor 2 give (100 - 60) / 2 = 20; total 101 gives
     * 41 / 2 = 20, and the remainder is dropped.
     */
    public static int computeRatio(int count, int size, int total, int divisor) {
        return (total - (count * size)) / divisor;
    }

    /**
     * Java evaluates the multiply before the divide, which keeps precision: value 7, multiplier 3,
     * divisor 2 and offset 1 give 21 / 2 + 1 = 11, whereas dividing first would give 3 * 3 + 1 =
     * 10. A zero divisor throws ArithmeticException.
     */
    public static int scaleDivideOffset(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * Computes (a - b) * t + c in float. Example: a 10, b 4, t 0.5 and c 1 give 6 * 0.5 + 1 = 4.
     */
    public static float lerp(float a, float b, float t, float c) {
        return ((a - b) * t) + c;
    }

    /**
     * Only receiver is null-checked; the Intent is built from activity and clazz, so receiver has
     * no effect on the result.
     */
    public static Intent createIntentFromActivity(Activity receiver, String msg, Activity activity, Class<?> clazz) {
        Intrinsics.checkNotNullParameter(receiver, msg);
        return new Intent(activity, clazz);
    }

    /**
     * Int addition wraps on overflow, so Integer.MAX_VALUE, 1, 0 and 0 give Integer.MIN_VALUE.
     */
    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static StringBuilder newBuilderWithChar(String str, char c) {
        return new StringBuilder().append(str).append(c);
    }

    /**
     * The put runs before valueSupplier.get(), so the supplier is called after key already maps to
     * l in the store, and its result is returned unchanged.
     */
    public static Object putAndGet(Long l, ValueStore receiver, String key, ValueSupplier valueSupplier) {
        receiver.put(key, l);
        return valueSupplier.get();
    }

    /**
     * Checks list for null as an expression value and then returns a fresh empty list; the
     * elements of list are not copied into it.
     */
    public static ArrayList newArrayListChecked(List list, String str) {
        Intrinsics.checkNotNullExpressionValue(list, str);
        return new ArrayList<>();
    }

    /**
     * Differs from newArrayListChecked only in using the parameter form of the null check, and it
     * likewise returns a new empty list.
     */
    public static ArrayList newArrayListFromList(List list, String str) {
        Intrinsics.checkNotNullParameter(list, str);
        return new ArrayList<>();
    }

    /**
     * The check runs before unboxing, so a null stored at position fails in Intrinsics with msg
     * instead of failing in the unboxing conversion.
     */
    public static boolean getBooleanValue(BooleanStore receiver, int position, String msg) {
        Boolean bool = receiver.get(position);
        Intrinsics.checkNotNullExpressionValue(bool, msg);
        return bool;
    }

    /**
     * Order matters on failure: the key/value pair is set on receiver before `before` is checked,
     * so a null `before` leaves receiver modified but not started, and startAsync runs only once
     * the check passes.
     */
    public static void configureAndRun(RequestBuilder receiver, String key, String value, RequestBuilder before, String msg) {
        receiver.set(key, value);
        Intrinsics.checkNotNullExpressionValue(before, msg);
        receiver.startAsync();
    }

    /**
     * initialCapacity only sizes the builder and does not appear in the text; a negative value
     * throws NegativeArraySizeException. The long is appended in decimal between header and
     * footer.
     */
    public static StringBuilder newStringBuilderMixed(int initialCapacity, String msgHeader, long value, String msgFooter) {
        return new StringBuilder(initialCapacity).append(msgHeader).append(value).append(msgFooter);
    }

    /**
     * The value goes through the adapter first and the name is written afterwards, so under
     * JsonWriter's name-then-value protocol this name labels the next value the caller writes, not
     * z.
     */
    public static void writeBooleanJson(boolean z, JsonAdapter jsonAdapter, JsonWriter jsonWriter, String name) throws IOException {
        jsonAdapter.toJson(jsonWriter, Boolean.valueOf(z));
        jsonWriter.name(name);
    }

    /**
     * Java string concatenation renders a null String as "null". For example, "w=", 3, " h=", 4
     * give "w=3 h=4".
     */
    public static String concatTwoInts(String str, int i, String str2, int i2) {
        return str + i + str2 + i2;
    }

    public static String joinWithInt(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    public static String joinMixedFour(int capacity, String text1, int value, String text2) {
        return new StringBuilder(capacity).append(text1).append(value).append(text2).toString();
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when columnName is absent, and the
     * cursor must be positioned on a row; a null from getString fails the Intrinsics check with
     * str.
     */
    public static String getStringColumn(Cursor cursor, String columnName, String str) {
        String string = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        Intrinsics.checkNotNullExpressionValue(string, str);
        return string;
    }

    public static String joinMixedFive(int capacity, String text1, int value1, String text2, int value2) {
        return new StringBuilder(capacity).append(text1).append(value1).append(text2).append(value2).toString();
    }

    public static StringBuilder newBuilderTwo(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static String joinTwoStrings(int capacity, String text1, String text2) {
        return new StringBuilder(capacity).append(text1).append(text2).toString();
    }

    /**
     * The boolean is appended as "true" or "false" ahead of msg, and the caller's builder keeps
     * the added text.
     */
    public static String appendBoolean(StringBuilder receiver, boolean z, String msg) {
        receiver.append(z);
        receiver.append(msg);
        return receiver.toString();
    }

    public static String concatIntAndString(String str, int i, String str2) {
        return str + i + str2;
    }

    /**
     * Reads the column as a long and passes that number to factory.fromMillis; the column lookup
     * throws IllegalArgumentException if columnName is missing.
     */
    public static DateLimit getLongColumnAs(Cursor cursor, String columnName, DateLimit.Companion factory) {
        return factory.fromMillis(cursor.getLong(cursor.getColumnIndexOrThrow(columnName)));
    }

    /**
     * msg is only the failure text for the calendar check; the value passed to factory.fromMillis
     * is the calendar's getTimeInMillis.
     */
    public static DateLimit fromCalendar(Calendar calendar, String msg, DateLimit.Companion factory) {
        Intrinsics.checkNotNullExpressionValue(calendar, msg);
        return factory.fromMillis(calendar.getTimeInMillis());
    }

    /**
     * action is passed as the first subscribe argument and a DefaultSubscriber as the second; each
     * call creates a new DefaultSubscriber.
     */
    public static void subscribeDefault(Observable receiver, Action1 action) {
        receiver.subscribe(action, new DefaultSubscriber());
    }

    /**
     * Whatever source.get returns for value is appended through StringBuilder.append, and the
     * result also contains any text already in after.
     */
    public static String appendFromSource(ItemSource source, int value, StringBuilder after) {
        after.append(source.get(value));
        return after.toString();
    }

    public static String appendLongString(StringBuilder builder, long j, String str) {
        builder.append(j);
        builder.append(str);
        return builder.toString();
    }

    /**
     * Each call wraps request in a new RequestExecutor and returns the Observable from its
     * execute().
     */
    public static Observable executeAction(RequestBuilder.Request request) {
        return new RequestExecutor(request).execute();
    }

    /**
     * setInt has to run before build so that the built request carries value; the mapper receives
     * the built request, and its Observable is returned.
     */
    public static Observable mapRequest(RequestBuilder builder, int value, ResultMapper mapper) {
        builder.setInt(value);
        return mapper.map(builder.build());
    }

    /**
     * Builds a request from payload with value set, checks the built request with msg, and only
     * then passes it to apiClient.send, so a null build result never reaches send.
     */
    public static Observable requestWithPayload(ApiClient apiClient, RequestPayload payload, int value, String msg) {
        RequestBuilder builder = apiClient.newRequestBuilder(payload);
        builder.setInt(value);
        RequestBuilder.Request request = builder.build();
        Intrinsics.checkNotNullExpressionValue(request, msg);
        return apiClient.send(request);
    }

    public static void writeLongJson(long j, JsonAdapter jsonAdapter, JsonWriter jsonWriter, String name) throws IOException {
        jsonAdapter.toJson(jsonWriter, Long.valueOf(j));
        jsonWriter.name(name);
    }

    /**
     * Sets the key/value pair first and then the delay; unlike configureRequestLong, the long goes
     * to setDelay rather than setTimeout.
     */
    public static void configureRequestWithDelay(RequestBuilder receiver, String key, String value, long delay) {
        receiver.set(key, value);
        receiver.setDelay(delay);
    }

    /**
     * Because String.valueOf turns a null str into "null", a null contributes 4 instead of
     * throwing. Example: "abc" with value 2 gives 5.
     */
    public static int lengthPlus(String str, int value) {
        return String.valueOf(str).length() + value;
    }

    /**
     * Only entry is null-checked; the tuple pairs second with text, and entry is not stored.
     */
    public static Tuple createPair(Entry entry, String msg, Entry second, String text) {
        Intrinsics.checkNotNullParameter(entry, msg);
        return new Tuple<>(second, text);
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatFive(String str, int i, String str2, int i2, String str3) {
        return str + i + str2 + i2 + str3;
    }

    public static void configureRequestLong(RequestBuilder receiver, String key, String value, long delay) {
        receiver.set(key, value);
        receiver.setTimeout(delay);
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * The Part is appended through its toString, or as "null" when part is null.
     */
    public static StringBuilder newBuilderWithObject(String before, Part part, String msg) {
        return new StringBuilder().append(before).append(part).append(msg);
    }

    /**
     * begin and end run back to back on session before the iterator is created, so nothing runs
     * inside that span; a null keys list throws only after end has already run.
     */
    public static Iterator iterateWith(Session session, String group, List keys) {
        session.begin(group);
        session.end();
        return keys.iterator();
    }

    /**
     * The simple name appears twice: for a class Foo, with msg " vs " and msgSecond ".", the
     * builder gains "Foo vs Foo.". An anonymous class has an empty simple name.
     */
    public static String appendClassNames(Class<?> receiver, StringBuilder receiver2, String msg, String msgSecond) {
        receiver2.append(receiver.getSimpleName());
        receiver2.append(msg);
        receiver2.append(receiver.getSimpleName());
        receiver2.append(msgSecond);
        return receiver2.toString();
    }

    /**
     * Boxes the column's long; the column lookup throws IllegalArgumentException when columnName
     * is missing.
     */
    public static Long getLongColumn(Cursor cursor, String columnName) {
        return Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(columnName)));
    }

    public static void setBrandTextVisibility(BrandAwareTextView brandAwareTextView, String receiverMsg, BrandAwareTextView receiver, String msg, int newVisibility) {
        Intrinsics.checkNotNullExpressionValue(brandAwareTextView, receiverMsg);
        Intrinsics.checkNotNullParameter(receiver, msg);
        brandAwareTextView.setVisibility(newVisibility);
    }

    public static void configureRequest(RequestBuilder receiver, String key, String value, int timeout) {
        receiver.set(key, value);
        receiver.setTimeout(timeout);
    }

    /**
     * Unlike configureRequest, this also builds the request, and set and setTimeout run first so
     * that the built request carries both.
     */
    public static RequestBuilder.Request configureAndBuild(RequestBuilder receiver, String key, String value, int timeout) {
        receiver.set(key, value);
        receiver.setTimeout(timeout);
        return receiver.build();
    }

    /**
     * value only sizes the StringBuilder and is not logged; the logged message is append,
     * msgSecond and msgFooter joined, written at warning level under tag.
     */
    public static void logWarningMulti(int value, String append, String msgSecond, String msgFooter, String tag) {
        Log.w(tag, new StringBuilder(value).append(append).append(msgSecond).append(msgFooter).toString());
    }

    public static void writeIntJson(int i, JsonAdapter jsonAdapter, JsonWriter jsonWriter, String name) throws IOException {
        jsonAdapter.toJson(jsonWriter, Integer.valueOf(i));
        jsonWriter.name(name);
    }

    public static String appendIntString(StringBuilder builder, int i, String str) {
        builder.append(i);
        builder.append(str);
        return builder.toString();
    }

    /**
     * Same steps as configureAndRun, but it ends with start instead of startAsync; bld is modified
     * before receiver is checked.
     */
    public static void configureAndStart(RequestBuilder bld, String key, String value, RequestBuilder receiver, String str) {
        bld.set(key, value);
        Intrinsics.checkNotNullExpressionValue(receiver, str);
        bld.start();
    }

    /**
     * substring throws StringIndexOutOfBoundsException when start is negative, end exceeds the
     * length or start exceeds end, and in that case nothing is appended. Example: "abcdef" with 1
     * and 3 appends "bc" followed by str.
     */
    public static void appendSubstring(String receiver, int start, int end, StringBuilder builder, String str) {
        String substring = receiver.substring(start, end);
        builder.append(substring);
        builder.append(str);
    }

    public static String joinThreeStrings(int capacity, String text1, String text2, String text3) {
        return new StringBuilder(capacity).append(text1).append(text2).append(text3).toString();
    }

    public static String joinFourStrings(int capacity, String text1, String text2, String text3, String text4) {
        return new StringBuilder(capacity).append(text1).append(text2).append(text3).append(text4).toString();
    }

    /**
     * Arrays.copyOf trims or pads args to count: with args {"a", "b", "c"} and count 2, only "a"
     * and "b" reach format; a larger count pads with nulls, and a negative count throws
     * NegativeArraySizeException. Formatting uses the default locale.
     */
    public static String formatArgs(Object[] args, int count, String format, String msg) {
        String format2 = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkExpressionValueIsNotNull(format2, msg);
        return format2;
    }

    /**
     * findViewById returns null when no view in the hierarchy has id, and the first check then
     * throws before setVisibility; the second check tests the same view again with msg.
     */
    public static void setViewVisibility(View view, int id, String receiverMsg, String msg, int newVisibility) {
        View findViewById = view.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(findViewById, receiverMsg);
        Intrinsics.checkNotNullParameter(findViewById, msg);
        findViewById.setVisibility(newVisibility);
    }

    public static String joinWithLong(int capacity, String text, long value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    /**
     * Unlike formatArgs, number formatting follows locale, so "%.1f" with 1.5 gives "1,5" under
     * Locale.GERMANY; args is trimmed or padded to count in the same way.
     */
    public static String formatArgsLocale(Object[] args, int count, Locale locale, String format, String msg) {
        String format2 = String.format(locale, format, Arrays.copyOf(args, count));
        Intrinsics.checkExpressionValueIsNotNull(format2, msg);
        return format2;
    }

    public static String appendThreeStrings(StringBuilder builder, String str, String str2, String str3) {
        builder.append(str);
        builder.append(str2);
        builder.append(str3);
        return builder.toString();
    }

    /**
     * The executed statement is the builder's whole content, including any text the caller placed
     * there before data and whereClause, which are appended verbatim.
     */
    public static void appendAndExecuteSql(StringBuilder builder, String data, String whereClause, SQLiteDatabase receiver) {
        builder.append(data);
        builder.append(whereClause);
        SqlExecutor.execute(receiver, builder.toString());
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background; each
     * call opens and applies its own editor.
     */
    public static void putStringPreference(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void putIntPreference(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void putBooleanPreference(SharedPreferences sharedPreferences, String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static StringBuilder newStringBuilderFour(int initialCapacity, String msgHeader, String msgMiddle, String msgFooter, String extra) {
        return new StringBuilder(initialCapacity).append(msgHeader).append(msgMiddle).append(msgFooter).append(extra);
    }

    public static Intent createIntentFromContext(Context receiver, String msgHeader, Context context, Class<?> clazz) {
        Intrinsics.checkNotNullParameter(receiver, msgHeader);
        return new Intent(context, clazz);
    }

    public static String appendIntChar(StringBuilder builder, int i, char c) {
        builder.append(i);
        builder.append(c);
        return builder.toString();
    }

    public static void appendWithChar(StringBuilder receiver, String str, char c, String str2) {
        receiver.append(str);
        receiver.append(c);
        receiver.append(str2);
    }

    public static void putLongPreference(SharedPreferences sharedPreferences, String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * The list is appended through its toString, which for standard list types gives bracketed,
     * comma-separated elements such as "[1, 2]".
     */
    public static String concatList(StringBuilder receiver, List<? extends Object> data, String msgFooter) {
        receiver.append(data);
        receiver.append(msgFooter);
        return receiver.toString();
    }

    /**
     * Stores receiver's timestamp as a boxed Long under key, replacing any value that values
     * already holds for key.
     */
    public static void putLongValue(DateLimit receiver, ContentValues values, String key) {
        values.put(key, Long.valueOf(receiver.getTimestamp()));
    }

    /**
     * Resources.getString throws Resources.NotFoundException for an unknown id; the two checks
     * guard the view and the returned string, each with its own message.
     */
    public static String getViewString(View receiver, String msgHeader, int value, String msgFooter) {
        Intrinsics.checkNotNullExpressionValue(receiver, msgHeader);
        String string = receiver.getResources().getString(value);
        Intrinsics.checkNotNullExpressionValue(string, msgFooter);
        return string;
    }

    /**
     * setDefaults is applied before the builder is returned, so callers start from the defaulted
     * state.
     */
    public static RequestBuilder createDefaultRequest() {
        RequestBuilder bld = new RequestBuilder();
        bld.setDefaults();
        return bld;
    }

    public static void formatFragment(String str, Fragment fragment) {
        // The concatenated text is not used.
        String text = str + fragment;
    }

    public static void logWarningPair(int value, String append, String msgSecond, String tag) {
        Log.w(tag, new StringBuilder(value).append(append).append(msgSecond).toString());
    }

    public static StringBuilder newBuilderMixed(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static String appendTwoStrings(StringBuilder builder, String str, String str2) {
        builder.append(str);
        builder.append(str2);
        return builder.toString();
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static void appendThreePartsVoid(StringBuilder builder, String str, String str2, String str3) {
        builder.append(str);
        builder.append(str2);
        builder.append(str3);
    }

    public static String joinWithChar(String str, char c, String str2) {
        return str + c + str2;
    }

    public static String concatIntString(String str, int i) {
        return str + i;
    }

    /**
     * prepare runs before setDimension on the request that load returns, and that same request is
     * returned for further calls.
     */
    public static ImageRequest executeWithConfig(ImageLoader receiver, String url, ImageSize imageSize, int dimension) {
        ImageRequest load = receiver.load(url, imageSize);
        load.prepare();
        load.setDimension(dimension);
        return load;
    }

    /**
     * Removes key in its own editor and applies it asynchronously, like the put helpers.
     */
    public static void removePreference(SharedPreferences preferences, String key) {
        preferences.edit().remove(key).apply();
    }

    public static String concatObject(String str, Object obj) {
        return str + obj;
    }

    /**
     * Returns a new Bundle holding only the mapping from str to str2.
     */
    public static Bundle newStringBundle(String str, String str2) {
        Bundle data = new Bundle();
        data.putString(str, str2);
        return data;
    }

    /**
     * Appends a space and then the view's toString, adapter, layout manager and context with
     * labels; a missing adapter or layout manager prints as "null".
     */
    public static String appendExceptionLabel(RecyclerView receiver, StringBuilder after) {
        after.append(" " + receiver + ", adapter:" + receiver.getAdapter() + ", layout:" + receiver.getLayoutManager() + ", context:" + receiver.getContext());
        return after.toString();
    }

    public static String appendFourStrings(StringBuilder builder, String str, String str2, String str3, String str4) {
        builder.append(str);
        builder.append(str2);
        builder.append(str3);
        builder.append(str4);
        return builder.toString();
    }

    /**
     * getString throws Resources.NotFoundException when i is not a string resource, and str is the
     * failure text if the result is null.
     */
    public static String getActivityString(Activity activity, int i, String str) {
        String string = activity.getResources().getString(i);
        Intrinsics.checkNotNullExpressionValue(string, str);
        return string;
    }

    public static String getScheduleEventString(ScheduleEventDetailActivity scheduleEventDetailActivity, int i, String str) {
        String string = scheduleEventDetailActivity.getResources().getString(i);
        Intrinsics.checkNotNullExpressionValue(string, str);
        return string;
    }

    public static void appendFourPartsVoid(StringBuilder builder, String str, String str2, String str3, String str4) {
        builder.append(str);
        builder.append(str2);
        builder.append(str3);
        builder.append(str4);
    }

    /**
     * The check guards receiver; getText() is then converted to a String copy of the current
     * contents.
     */
    public static String getEditTextValue(EditText receiver, String msg) {
        Intrinsics.checkNotNullExpressionValue(receiver, msg);
        return receiver.getText().toString();
    }

    /**
     * AnimatorSet.setDuration throws IllegalArgumentException for a negative duration, and the
     * returned set has no child animators yet.
     */
    public static AnimatorSet createAnimatorSet(long duration) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        return set;
    }

    /**
     * Each subscription to the returned Single runs func through SingleFromObservable.
     */
    public static Single toFuture(Observable.OnSubscribe func) {
        return Single.create(new SingleFromObservable<>(func));
    }

    /**
     * value only sizes the builder; the logged text is append followed by value2 in decimal.
     */
    public static void logWarningWithInts(int value, String append, int value2, String tag) {
        Log.w(tag, new StringBuilder(value).append(append).append(value2).toString());
    }

    public static void appendLongTail(StringBuilder receiver, String msg, String str, long value) {
        receiver.append(msg);
        receiver.append(str);
        receiver.append(value);
    }

    /**
     * Only emissions downstream of observeOn move to the Android main thread; the thread the
     * upstream work runs on is unchanged.
     */
    public static Observable observeOnMain(Observable receiver, String str) {
        Observable observable = receiver.observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, str);
        return observable;
    }

    /**
     * first seeds the builder and second is merged on top, so swapping the arguments changes which
     * side wins wherever mergeFrom overwrites fields.
     */
    public static ProtoMessage mergeProtos(ProtoMessage first, ProtoMessage second) {
        ProtoMessage.Builder merge = ProtoMessage.newBuilder(first);
        merge.mergeFrom(second);
        return merge.build();
    }

    public static Value boxValue(Integer value, String str) {
        Value v = new Value<>(value);
        Intrinsics.checkNotNullExpressionValue(v, str);
        return v;
    }

    public static String joinWithLongAndSuffix(int capacity, String text1, long value, String text2) {
        return new StringBuilder(capacity).append(text1).append(value).append(text2).toString();
    }

    /**
     * The Node is built from str and parse is called on it right away; the result of parse is what
     * callers receive.
     */
    public static Node parseNode(String str) {
        return new Node(str).parse();
    }

    public static String concatLong(String str, long j) {
        return str + j;
    }

    /**
     * The Type is appended through its toString, so a Class prints as "class" or "interface"
     * followed by its name.
     */
    public static String concatType(String str, Type type) {
        return str + type;
    }
}
