/*
 * Checks that the CFS value's name resource resolves, in the test application's resources, to its
 * English label.
 */
package app.medicalinfo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChronicDiseaseTest {
    @Test
    fun labelComesFromTheAppResources() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Chronic fatigue syndrome", context.getString(ChronicDisease.CFS.nameResId))
    }
}
