package app.common.injection.module

import app.common.domain.units.LengthUnit
import app.common.domain.units.WeightUnit
import app.ui.extensions.ViewUtils
import dagger.Module
import dagger.Provides

/**
 * Provides the units the user chose for weights and lengths.
 */
@Module
class UnitsHolder {
    /**
     * Unscoped: each injection asks again.
     */
    @Provides
    fun weightUnit(): WeightUnit = ViewUtils.getWeightUnit(this)

    @Provides
    fun lengthUnit(): LengthUnit = ViewUtils.getLengthUnit(this)
}
