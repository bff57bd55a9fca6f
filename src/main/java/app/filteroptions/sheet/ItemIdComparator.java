/*
 * Decides whether two filter options are the same item by comparing their ids with ==. The
 * adapter's diff callback uses its single shared instance.
 */
package app.filteroptions.sheet;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ItemIdComparator extends Lambda<Boolean> implements Function2<FilterOptionItem, FilterOptionItem, Boolean>
{
    public static final ItemIdComparator INSTANCE;

    static {
        INSTANCE = new ItemIdComparator();
    }

    public ItemIdComparator() {
        super(2);
    }

    @Override
    public final Boolean invoke(final FilterOptionItem first, final FilterOptionItem second) {
        return first.id == second.id;
    }
}
